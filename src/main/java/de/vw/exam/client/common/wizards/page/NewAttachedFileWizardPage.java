package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ResultModel;

import java.io.File;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The page of a new element that holds a file: name, package, the local file to upload and the descriptions.
 */
public class NewAttachedFileWizardPage extends NamePackageDescriptionWizardPage {

	/** The field of the local file. */
	protected FileFieldEditor fileEditor;

	/**
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 */
	public NewAttachedFileWizardPage(final String pageName, final IStructuredSelection selection) {
		super(pageName, selection);
	}

	/** Creates the name and package fields, then the file field. */
	@Override
	protected void createNamePart(final Composite parent) {
		super.createNamePart(parent);
		final Composite fileComposite = new Composite(parent, SWT.NONE);
		fileComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, getNumColumns(parent), 1));
		fileEditor = new FileFieldEditor("file", "File:", fileComposite);
		fileEditor.getTextControl(fileComposite).addModifyListener(this);
		decorateFieldAsRequired(fileEditor.getTextControl(fileComposite));
	}

	/** Checks name and package, and that the file exists. */
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		if (!super.checkConstraint(e)) {
			return false;
		}
		final String filename = getFilename();
		return updatePageStatus(new ResultModel(filename == null || filename.isBlank() ? "Please select a file."
				: new File(filename).isFile() ? null : "The file " + filename + " does not exist."));
	}

	/** @return the path of the local file, null before the field exists */
	public String getFilename() {
		return fileEditor == null ? null : fileEditor.getStringValue();
	}
}
