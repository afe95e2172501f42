package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The page of a new test flow: name, package, its default step text (rich text) and the descriptions.
 */
public class NamePackageDescriptionStepTextWizardPage extends NamePackageDescriptionWizardPage {

	private RichTextCompositeWithToolBar defaultStepText;

	/**
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 */
	public NamePackageDescriptionStepTextWizardPage(final String pageName, final IStructuredSelection selection) {
		super(pageName, selection);
	}

	/** Creates the default step text, then the description fields. */
	@Override
	protected void createDescriptionPart(final Composite parent) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText("DefaultStepText:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(parent) - 1, 1);
		data.heightHint = 80;
		defaultStepText = new RichTextCompositeWithToolBar(parent, data);
		super.createDescriptionPart(parent);
	}

	/** @return the default step text in RTF, null before the field exists */
	public String getDefaultStepText() {
		return defaultStepText == null || defaultStepText.isDisposed() ? null : defaultStepText.getRtf();
	}
}
