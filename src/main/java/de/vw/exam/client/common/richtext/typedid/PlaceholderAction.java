package de.vw.exam.client.common.richtext.typedid;

import de.vw.exam.client.common.ui.dialog.PlaceholderSelectionDialog;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts a reference to a placeholder that the user chooses.
 */
public class PlaceholderAction extends TypedIdAction {

	/**
	 * Creates the action.
	 */
	public PlaceholderAction() {
		super("Insert &Placeholder...");
	}

	@Override
	protected List<ModelElementTO> chooseElements() {
		return new PlaceholderSelectionDialog(false).launch(new ArrayList<>());
	}
}
