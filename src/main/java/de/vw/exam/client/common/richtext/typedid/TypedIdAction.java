package de.vw.exam.client.common.richtext.typedid;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.Action;

/**
 * An action that lets the user choose elements and inserts references to them (typed IDs) into a text, as database
 * text.
 */
public abstract class TypedIdAction extends Action {

	private Consumer<String> target;

	/**
	 * @param text
	 *            the action's label
	 */
	protected TypedIdAction(final String text) {
		super(text);
	}

	/**
	 * @param target
	 *            what inserts the database text of the references into the text
	 */
	public void setTarget(final Consumer<String> target) {
		this.target = target;
	}

	/**
	 * @return the elements the user chose, null or empty if none
	 */
	protected abstract List<ModelElementTO> chooseElements();

	@Override
	public void run() {
		final List<ModelElementTO> elements = chooseElements();
		if (elements != null && !elements.isEmpty() && target != null) {
			target.accept(TypedIdUtil.getDatabaseText(elements));
		}
	}
}
