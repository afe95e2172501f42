/* Stand-in for the EXAM model server (not to be had): its Modeler service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The Modeler service of the stand-in server.
 */
class StubModeler implements Modeler {

	private final StubModel model;

	StubModeler(final StubModel model) {
		this.model = model;
	}

	/** @return the model's element with the TO's ID */
	private StubModel.Element element(final ModelElementTO to) throws ExamException {
		final StubModel.Element e = model.get(to.getId());
		if (e == null) {
			throw new ExamException("No element with ID " + to.getId());
		}
		return e;
	}

	@Override
	public PackageTO getRootPackage() {
		synchronized (model) {
			return (PackageTO) model.browserTO(model.root());
		}
	}

	@Override
	public List<BrowserElementTO> getChildren(final ModelElementTO parent) throws ExamException {
		synchronized (model) {
			return model.children(element(parent).id()).stream().map(model::browserTO).collect(Collectors.toList());
		}
	}

	@Override
	public BrowserElementTO getParent(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final StubModel.Element parent = model.get(element(element).parent());
			return parent == null ? null : model.browserTO(parent);
		}
	}

	@Override
	public List<BrowserElementTO> findById(final List<String> ids) {
		return find(ids, model::get);
	}

	@Override
	public List<BrowserElementTO> findByUuid(final List<String> uuids) {
		return find(uuids, model::byUuid);
	}

	private List<BrowserElementTO> find(final List<String> keys, final Function<String, StubModel.Element> lookup) {
		synchronized (model) {
			return keys.stream().map(lookup).filter(Objects::nonNull).map(model::browserTO)
					.collect(Collectors.toList());
		}
	}

	@Override
	public List<BrowserElementTO> findByFullname(final String fullname) {
		final String regex = fullname.chars().mapToObj(c -> c == '*' ? ".*" : c == '?' ? "."
				: Pattern.quote(String.valueOf((char) c))).collect(Collectors.joining());
		final Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		synchronized (model) {
			return model.all().stream().filter(e -> e.parent() != null && p.matcher(model.fullname(e)).matches())
					.map(model::browserTO).collect(Collectors.toList());
		}
	}
}
