/* Stand-in for the EXAM model server (not to be had): its Softlock service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Softlock;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * The Softlock service of the stand-in server. An element's lock holder is its property {@code lockedBy}, its
 * version the property {@code lockVersion}; this client is the user who runs it.
 */
class StubSoftlock implements Softlock {

	/** The user of this client. */
	static final String USER = System.getProperty("user.name");

	private final StubModel model;

	StubSoftlock(final StubModel model) {
		this.model = model;
	}

	/** @return whether this client may change the element: nobody else holds its lock */
	static boolean isWritable(final StubModel.Element e) {
		return e.get("lockedBy") == null || USER.equals(e.get("lockedBy"));
	}

	/** @return the element's lock version */
	static long lockVersion(final StubModel.Element e) {
		return e.get("lockVersion") == null ? 0 : Long.parseLong(e.get("lockVersion"));
	}

	/** @return the element's lock state */
	static LockedObjectTO state(final StubModel model, final StubModel.Element e) {
		final LockedObjectTO to = model.toTO(e, LockedObjectTO.class);
		to.setWritable(isWritable(e));
		return to;
	}

	@Override
	public LockedObjectTO isLocked(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			return state(model, model.existing(element.getId()));
		}
	}

	@Override
	public LockedObjectTO lock(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = model.existing(element.getId());
			if (e.get("lockedBy") == null) {
				e.set("lockedBy", USER);
			}
			return state(model, e);
		}
	}

	@Override
	public void unlock(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = model.existing(element.getId());
			if (USER.equals(e.get("lockedBy"))) {
				e.set("lockedBy", null);
			}
		}
	}
}
