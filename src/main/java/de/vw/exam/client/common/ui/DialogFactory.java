package de.vw.exam.client.common.ui;

import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.dialog.ModelElementLabelProvider;
import de.vw.exam.client.common.ui.dialog.ModelTreeContentProvider;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Creates the client's dialogs.
 */
public final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * @param shell
	 *            the parent shell
	 * @param validator
	 *            checks the selection, null to accept any
	 * @param kinds
	 *            the kinds of the elements the tree shows
	 * @param multi
	 *            whether several elements can be picked
	 * @param persistenceKey
	 *            the key under which the dialog's size is kept
	 * @return a dialog that picks elements from the model's tree
	 */
	public static ElementTreeSelectionDialog createElementTreeSelectionDialog(final Shell shell,
			final ISelectionStatusValidator validator, final Set<ElementKind> kinds, final boolean multi,
			final String persistenceKey) {
		final ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,
				new ModelElementLabelProvider(), new ModelTreeContentProvider(kinds), persistenceKey);
		if (validator != null) {
			dialog.setValidator(validator);
		}
		dialog.setAllowMultiple(multi);
		return dialog;
	}
}
