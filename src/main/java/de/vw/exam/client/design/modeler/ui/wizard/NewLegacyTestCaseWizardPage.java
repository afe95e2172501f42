package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionStepTextWizardPage;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A custom page needed for a new LegacyTestCase or LegacyAdminCase.
 */
public class NewLegacyTestCaseWizardPage extends
		NamePackageDescriptionStepTextWizardPage {

	/* button for the SD selection */
	private Button sdButton;
	/* button for the AD selection */
	private Button adButton;

	/**
	 * Constructor for NewLegacyTestCaseWizardPage.
	 */
	public NewLegacyTestCaseWizardPage(IStructuredSelection selection) {
		super("Create a new LegacyTestCase", selection);
	}

	/**
	 * The calls run in this order, so the diagram choice is placed between the name part and the
	 * separator before the description.
	 */
	@Override
	protected void createPageContent(Composite parent) {
		/* create controls contained on the intermediate page in order */
		createNamePart(parent);
		createDiagramPart(parent);
		createSeparator(parent);
		createDescriptionPart(parent);
	}

	/**
	 * Creates the container for the radio buttons to select the Diagram
	 * (SD or AD) type.
	 * @param parent the composite on which the radio buttons will be drawn
	 */
	private void createDiagramPart(Composite parent) {
		// A filler cell comes before the diagram composite, which spans two columns of the parent
		// grid.
		createFiller(parent);
		Composite diagramTypeComp = new Composite(parent, SWT.NONE);
		// The composite has three columns, and each radio button spans all three, so the two
		// buttons stack vertically.
		diagramTypeComp.setLayout(new GridLayout(3, false));
		diagramTypeComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));
		/* draw the SD button */
		sdButton = new Button(diagramTypeComp, SWT.RADIO);
		sdButton.setText("With SequenceDiagram");
		sdButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
				3, 1));
		/* draw the AD button */
		adButton = new Button(diagramTypeComp, SWT.RADIO);
		adButton.setText("With ActivityDiagram");
		adButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
				3, 1));

		/* we have to default to one button... */
		sdButton.setSelection(true);
	}

	/**
	 * Gets whether the SD or the AD radio button is selected.
	 * @return <code>SD</code> for a SequenceDiagram, <code>AD</code> for an ActivityDiagram
	 */
	public ImplementationDiagramType getDiagramType() {
		// AD is returned only when the button exists, is not disposed and is selected. Every other
		// state gives SD, which matches the SD default selection.
		if ((adButton != null) && (!adButton.isDisposed())
				&& (adButton.getSelection()))
			return ImplementationDiagramType.AD;
		else
			/* default to SD */
			return ImplementationDiagramType.SD;
	}

}
