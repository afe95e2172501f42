package de.vw.exam.client.common.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * A modal dialog that edits an input and hands back a result: {@link #launch(Object)} opens it and, when the user
 * closes it with OK, returns {@link #returnObjectAfterClose()}. Each dialog class has its own settings, kept across
 * sessions.
 */
public abstract class EditDialog extends Dialog {

	/** The settings where there is no plug-in to keep them (outside OSGi). */
	private static final IDialogSettings NO_PLUGIN_SETTINGS = new DialogSettings("EditDialog");

	private IDialogSettings settings;

	/** Creates the dialog on the active shell. */
	protected EditDialog() {
		super(Display.getDefault().getActiveShell());
	}

	/**
	 * Opens the dialog and waits until it is closed.
	 *
	 * @param input
	 *            what the dialog edits
	 * @return the result of {@link #returnObjectAfterClose()} if the dialog was closed with OK, else null
	 */
	public Object launch(final Object input) {
		setBlockOnOpen(true);
		return open() == OK ? returnObjectAfterClose() : null;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		createDialogContents(area);
		loadIndividualSettings();
		return area;
	}

	@Override
	public boolean close() {
		saveIndividualSettings();
		return super.close();
	}

	/**
	 * Creates the dialog's controls.
	 *
	 * @param parent
	 *            the dialog area
	 */
	protected abstract void createDialogContents(Composite parent);

	/** Reads the dialog's own settings, after its controls are created. */
	protected abstract void loadIndividualSettings();

	/** Writes the dialog's own settings, when it closes. */
	protected abstract void saveIndividualSettings();

	/** @return the dialog's result, asked for after the dialog was closed with OK */
	protected abstract Object returnObjectAfterClose();

	/** @return the settings of this dialog class, kept across sessions */
	protected IDialogSettings getCurrentDialogSettings() {
		if (settings == null) {
			final Bundle bundle = FrameworkUtil.getBundle(getClass());
			final IDialogSettings root = bundle == null ? NO_PLUGIN_SETTINGS
					: PlatformUI.getDialogSettingsProvider(bundle).getDialogSettings();
			settings = DialogSettings.getOrCreateSection(root, getClass().getName());
		}
		return settings;
	}
}
