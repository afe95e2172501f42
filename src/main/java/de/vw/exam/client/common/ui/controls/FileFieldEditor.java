package de.vw.exam.client.common.ui.controls;

import java.io.File;

import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * A field for a file path with a "Browse..." button that opens a file dialog to open or to save a file.
 */
public class FileFieldEditor extends StringButtonFieldEditor {

	private final int style;

	private String[] filterExtensions;

	/**
	 * @param name
	 *            the name of the preference the field stands for
	 * @param labelText
	 *            the label in front of the field
	 * @param parent
	 *            the composite the field goes into
	 * @param style
	 *            SWT.OPEN or SWT.SAVE: the kind of the file dialog
	 */
	public FileFieldEditor(final String name, final String labelText, final Composite parent, final int style) {
		init(name, labelText);
		this.style = style;
		setChangeButtonText("Browse...");
		createControl(parent);
	}

	/**
	 * @param extensions
	 *            the file name patterns the file dialog offers, e.g. "*.xmmdl"
	 */
	public void setFilterExtensions(final String[] extensions) {
		filterExtensions = extensions;
	}

	@Override
	protected String changePressed() {
		final FileDialog dialog = new FileDialog(getShell(), style);
		if (filterExtensions != null) {
			dialog.setFilterExtensions(filterExtensions);
		}
		final File current = new File(getStringValue());
		if (!getStringValue().isEmpty()) {
			dialog.setFilterPath(current.getParent());
			dialog.setFileName(current.getName());
		}
		final String path = dialog.open();
		return path == null ? null : path.trim();
	}
}
