package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;

/**
 * A dialog to choose placeholders of the model.
 */
public class PlaceholderSelectionDialog extends ElementSelectionDialog {

	/**
	 * @param multi
	 *            whether several placeholders may be chosen
	 */
	public PlaceholderSelectionDialog(final boolean multi) {
		super(multi);
	}

	@Override
	protected String getTitle() {
		return "Select Placeholder";
	}

	@Override
	protected boolean isShown(final Object element) {
		return element instanceof PackageTO || element instanceof PlaceholderTO;
	}

	@Override
	protected boolean isSelectable(final Object element) {
		return element instanceof PlaceholderTO;
	}
}
