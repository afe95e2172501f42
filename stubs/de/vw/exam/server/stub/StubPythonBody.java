/* Stand-in for the EXAM model server (not to be had): its PythonBody service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.PythonBody;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PythonBody service of the stand-in server. An operation keeps its body in the property {@code body}, where
 * {@code {{id}}} stands for a reference to the element with that ID; it is shown by the element's name, in quotes for
 * the kinds that Python refers to by a string.
 */
class StubPythonBody implements PythonBody {

	private static final Pattern REFERENCE = Pattern.compile("\\{\\{([^}]+)\\}\\}");

	private final StubModel model;

	StubPythonBody(final StubModel model) {
		this.model = model;
	}

	private StubModel.Element operation(final String id) throws ExamException {
		final StubModel.Element e = model.get(id);
		if (e == null || e.kind() != ElementKind.OPERATION_IMPLEMENTATION) {
			throw new ExamException("No operation with ID " + id);
		}
		return e;
	}

	@Override
	public PBOperationCTO load(final String operationId) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = operation(operationId);
			final PBOperationCTO op = model.toTO(e, PBOperationCTO.class);
			op.setWritable(StubSoftlock.isWritable(e));
			op.setBody(body(e.get("body")));
			return op;
		}
	}

	private ExpandedReferencingStringTO body(final String text) {
		final ExpandedReferencingStringTO body = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		final Matcher m = REFERENCE.matcher(text == null ? "" : text);
		int i = 0;
		while (m.find()) {
			final StubModel.Element target = model.get(m.group(1));
			if (target == null) {
				continue;
			}
			if (m.start() > i) {
				body.getFragments().add(NameUtil.createTextPlainTO(text.substring(i, m.start())));
			}
			final TextReferenceTO ref = TypesMeta.FACTORY.createTextReferenceTO();
			ref.setId(target.id());
			ref.setType(target.kind());
			ref.setName(StubModel.name(target.name()));
			ref.setDisplayText(ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(target.kind())
					? "'" + target.name() + "'" : target.name());
			body.getFragments().add(ref);
			i = m.end();
		}
		if (text != null && i < text.length()) {
			body.getFragments().add(NameUtil.createTextPlainTO(text.substring(i)));
		}
		return body;
	}

	@Override
	public LockedObjectTO save(final PBOperationCTO operation) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = operation(operation.getId());
			if (!StubSoftlock.isWritable(e)) {
				throw new ExamException(e.name() + " is locked by " + e.get("lockedBy"));
			}
			if (operation.getLockVersion() != StubSoftlock.lockVersion(e)) {
				throw new ExamException(e.name() + " was changed by someone else since it was loaded");
			}
			final StringBuilder text = new StringBuilder();
			for (final TextFragmentTO f : operation.getBody().getFragments()) {
				text.append(f instanceof TextReferenceTO ? "{{" + ((TextReferenceTO) f).getId() + "}}"
						: f.getDisplayText());
			}
			e.set("body", text.toString());
			e.set("lockVersion", String.valueOf(StubSoftlock.lockVersion(e) + 1));
			return StubSoftlock.state(model, e);
		}
	}
}
