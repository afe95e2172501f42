package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page with the name and the descriptions (English and German) of a new element. Subclasses add the element's
 * container and further fields; the page is complete when the name is a valid Python name.
 */
public abstract class AbstractNameDescriptionWizardPage extends GridWizardPage {

	/** The workbench selection the wizard was started with. */
	protected IStructuredSelection selection;

	/** The name field. */
	protected NameText name;

	/** The English description. */
	protected Text description;

	/** The German description. */
	protected Text beschreibung;

	/**
	 * Creates the page and reads its initial data from the selection ({@link #initDataFromSelection}).
	 *
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 */
	protected AbstractNameDescriptionWizardPage(final String pageName, final IStructuredSelection selection) {
		super(pageName);
		this.selection = selection;
		initDataFromSelection(selection);
	}

	/**
	 * Takes the page's initial data from the selection; called by the constructor.
	 *
	 * @param sel
	 *            the workbench selection, may be null
	 */
	protected void initDataFromSelection(final IStructuredSelection sel) {
		// nothing to take by default
	}

	/** Creates the fields and checks them, so that an empty name keeps the page incomplete. */
	@Override
	public void createControl(final Composite parent) {
		super.createControl(parent);
		modifyText(null);
	}

	@Override
	protected void createPageContent(final Composite grid) {
		createNamePart(grid);
		createSeparator(grid);
		createDescriptionPart(grid);
	}

	/**
	 * Creates the name field.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createNamePart(final Composite parent) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText("Name:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		name = new NameText(parent);
		name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, getNumColumns(parent) - 1, 1));
		name.addModifyListener(this);
		decorateFieldAsRequired(name);
		name.setFocus();
	}

	/**
	 * Creates the description fields.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createDescriptionPart(final Composite parent) {
		description = createTextArea(parent, "Description:");
		beschreibung = createTextArea(parent, "Beschreibung:");
	}

	private Text createTextArea(final Composite parent, final String labelText) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		final Text text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(parent) - 1, 1);
		data.heightHint = 3 * text.getLineHeight();
		text.setLayoutData(data);
		return text;
	}

	/** Checks that the name is given and a valid Python name. */
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		return updatePageStatus(ClientChecker.checkNameNotEmpty(getObjectName()))
				&& updatePageStatus(ClientChecker.checkPythonConformName(getObjectName()));
	}

	/** @return the name entered, null before the field exists */
	public String getObjectName() {
		return name == null || name.isDisposed() ? null : name.getText().trim();
	}

	/** @return the English description entered, null without that field */
	public String getObjectDescription() {
		return textOf(description);
	}

	/** @return the German description entered, null without that field */
	public String getObjectBeschreibung() {
		return textOf(beschreibung);
	}

	private static String textOf(final Text text) {
		return text == null || text.isDisposed() ? null : text.getText();
	}

	/**
	 * Puts the name and the descriptions into the data of the element to be created; its container is left as it is.
	 *
	 * @param create
	 *            the data of the new element
	 */
	public void fillCreateElementTO(final CreateElementTO create) {
		create.setName(getObjectName());
		create.setDescription(getObjectDescription());
		create.setBeschreibung(getObjectBeschreibung());
	}
}
