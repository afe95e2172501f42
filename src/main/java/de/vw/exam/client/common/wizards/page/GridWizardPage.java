package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.FieldDecorator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page whose content lies in a grid of columns (three by default). The page listens to the modifications of
 * its fields: each one runs {@link #checkConstraint(ModifyEvent)}, which shows what is wrong, and the page is complete
 * when the check passes.
 */
public abstract class GridWizardPage extends WizardPage implements ModifyListener {

	private final int numColumns;
	private String helpId;

	/**
	 * @param pageName
	 *            the page's name
	 */
	protected GridWizardPage(final String pageName) {
		this(pageName, 3);
	}

	/**
	 * @param pageName
	 *            the page's name
	 * @param numColumns
	 *            the number of columns of the grid
	 */
	protected GridWizardPage(final String pageName, final int numColumns) {
		super(pageName);
		this.numColumns = numColumns;
	}

	@Override
	public void createControl(final Composite parent) {
		final Composite grid = new Composite(parent, SWT.NONE);
		grid.setLayout(new GridLayout(numColumns, false));
		createPageContent(grid);
		setControl(grid);
		if (helpId != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(grid, helpId);
		}
	}

	/**
	 * Creates the page's fields.
	 *
	 * @param grid
	 *            the composite with the grid layout
	 */
	protected abstract void createPageContent(Composite grid);

	/**
	 * Checks the page's input and shows what is wrong.
	 *
	 * @param e
	 *            the modification that led to the check, null if there is none
	 * @return whether the input is complete and valid
	 */
	protected abstract boolean checkConstraint(ModifyEvent e);

	/** Runs the check; the page is complete when it passes. */
	@Override
	public void modifyText(final ModifyEvent e) {
		final boolean ok = checkConstraint(e);
		if (ok) {
			setErrorMessage(null);
		}
		setPageComplete(ok);
	}

	/**
	 * Shows the result of a single check.
	 *
	 * @param status
	 *            the result
	 * @return whether it is not an error
	 */
	protected boolean updatePageStatus(final IStatus status) {
		if (status == null || status.isOK()) {
			setErrorMessage(null);
			return true;
		}
		if (status.getSeverity() == IStatus.ERROR) {
			setErrorMessage(status.getMessage());
			return false;
		}
		setMessage(status.getMessage(), toMessageType(status));
		return true;
	}

	/**
	 * Shows the more severe of two results; the completeness of the page stays as it is.
	 *
	 * @param status
	 *            a result
	 * @param second
	 *            another result, may be null
	 */
	protected void setPageStatus(final IStatus status, final IStatus second) {
		IStatus shown = status;
		if (second != null && (shown == null || second.getSeverity() > shown.getSeverity())) {
			shown = second;
		}
		setErrorMessage(null);
		if (shown == null || shown.isOK()) {
			setMessage(null);
		} else if (shown.getSeverity() == IStatus.ERROR) {
			setErrorMessage(shown.getMessage());
		} else {
			setMessage(shown.getMessage(), toMessageType(shown));
		}
	}

	/**
	 * Shows a result and sets the completeness of the page.
	 *
	 * @param status
	 *            the result
	 * @param complete
	 *            whether the page is complete
	 */
	protected void setPageStatus(final IStatus status, final boolean complete) {
		setPageStatus(status, (IStatus) null);
		setPageComplete(complete);
	}

	/**
	 * Shows an error.
	 *
	 * @param message
	 *            what is wrong
	 */
	protected void setPageErrorStatus(final String message) {
		setErrorMessage(message);
	}

	private static int toMessageType(final IStatus status) {
		return status.getSeverity() == IStatus.WARNING ? IMessageProvider.WARNING : IMessageProvider.INFORMATION;
	}

	/**
	 * Marks a field as required.
	 *
	 * @param control
	 *            the field
	 */
	protected void decorateFieldAsRequired(final Control control) {
		FieldDecorator.decorateFieldAsRequired(control);
	}

	/** @return the number of columns of the page's grid */
	protected int getNumColumns() {
		return numColumns;
	}

	/**
	 * @param composite
	 *            a composite with a grid layout
	 * @return the number of its columns
	 */
	protected int getNumColumns(final Composite composite) {
		return ((GridLayout) composite.getLayout()).numColumns;
	}

	/**
	 * Fills one cell with an empty label.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createFiller(final Composite parent) {
		new Label(parent, SWT.NONE).setLayoutData(new GridData());
	}

	/**
	 * Adds a horizontal line over all columns.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createSeparator(final Composite parent) {
		final Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, getNumColumns(parent), 1));
	}

	/**
	 * @param id
	 *            the help context of the page
	 */
	public void setHelp(final String id) {
		helpId = id;
	}
}
