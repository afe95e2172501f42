/*
 * Collects everything needed to create a new operation argument: the parent operation, where the
 * argument goes among the existing arguments, the passing mechanism, the Python type and a default
 * value whose input control depends on that type. The inherited name section is extended with an
 * operation selector and an "in front of"/"behind" row with a combo of the operation's current
 * arguments, and the description section holds only the mechanism and type combos. Choosing
 * another operation reloads that combo from the server, choosing a type rebuilds the value
 * controls, and choosing a mechanism enables or disables them. The owning wizard reads the results
 * through the public getters while the controls still exist.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.common.ui.controls.EditMultiEnumValueComposite;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.controls.RangeValueComposite;
import de.vw.exam.client.common.wizards.page.AbstractNameDescriptionWizardPage;
import de.vw.exam.client.common.wizards.page.ElementSelector;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class NewArgumentWizardPage extends AbstractNameDescriptionWizardPage {
	private ElementSelector parentSelector;
	/**
	 * Parent operation: first taken from the workbench selection by initDataFromSelection, then
	 * replaced whenever the parent selector reports a different element; may be null.
	 */
	private OperationTO operation;
	/**
	 * Holds the display names of the operation's arguments in server order, so its selection index
	 * combined with the radio buttons gives the insert position.
	 */
	private Combo argumentListCombo;
	private Button behindButton;
	private Button inFrontOfButton;
	/**
	 * Last chosen argument name, kept across refreshes so the same name is reselected when the
	 * newly chosen operation also has it.
	 */
	private String argumentName;
	private EnumCCombo<Mechanism> mechanism;
	private EnumCCombo<PythonType> type;
	private Text defaultValueText; // for primitive types
	private Label defaultValueLabel;
	private RangeValueComposite rangeValueComposite;  // for range type
	private EditMultiEnumValueComposite multiEnumValueComposite; // for multi_enum type
	private ElementSelector enumSelector;  // for enum type
	
	/**
	 * Only passes the title and selection up; the controls are built later through the overridden
	 * create methods.
	 */
	public NewArgumentWizardPage(IStructuredSelection selection) {
		super("Create a new Argument", selection);
	}
	
	@Override
	protected void createNamePart(Composite parent) {
		// The operation selector and the position row come directly after the name field; the
		// position row fills its combo from whatever operation is set at that moment.
		super.createNamePart(parent);
		createContainerPart(parent);
		createOrderPart(parent);
	}
	
	@Override
	protected void createDescriptionPart(Composite parent) {
		// Deliberately does not call super, so this section holds just mechanism and type;
		// creating the type part also creates the first value control.
		createMechanismPart(parent);
		createTypePart(parent);
	}
	
	private void createOrderPart (Composite parent) {
		// The filler sits in the label column, and the row composite spans the remaining two
		// columns.
		createFiller(parent);
		Composite parameterListComp = new Composite(parent, SWT.NONE);
		GridData paramListGD = new GridData (SWT.FILL, SWT.FILL, true, false, 2, 1);
		GridLayout gl = new GridLayout(3, true);
		parameterListComp.setLayoutData(paramListGD);
		parameterListComp.setLayout(gl);
		
		inFrontOfButton = new Button(parameterListComp, SWT.RADIO);
		inFrontOfButton.setText("in front of");
		
		behindButton = new Button(parameterListComp, SWT.RADIO);
		behindButton.setText("behind");
		// With this default, an unchanged page inserts the new argument after the selected one
		// (see getInsertIndex).
		behindButton.setSelection(true);
		
		argumentListCombo = new Combo(parameterListComp, SWT.READ_ONLY | SWT.BORDER);
		argumentListCombo.setBackground(ColorHelper.get("white"));

		// A failed load is only logged; the combo then stays empty and getInsertIndex returns 0.
		try {
			refreshArgumentList(this.operation);
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not read argument list of operation. " + e.getMessage(), e);
		}
	}
	
	private void createMechanismPart (Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Mechanism:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		mechanism = new EnumCCombo<Mechanism>(parent, Mechanism.VALUES, true, SWT.BORDER);
		mechanism.getCcombo().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		mechanism.setSelected(Mechanism.IN);
		mechanism.getCcombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mechanismSelected();				
			}
		});
		
		FieldDecorator.decorateFieldAsRequired(mechanism.getCcombo());
	}
	
	/**
	 * OUT and IN_OUT arguments get no default value, so the value controls are disabled and the
	 * text is cleared; any other selection, null included, enables them.
	 */
	void mechanismSelected() {
		if (mechanism.getSelected() == Mechanism.IN_OUT || mechanism.getSelected() == Mechanism.OUT) {
			/* disable and clear default value TextComposite */
			enableControls(false);
		} else {
			enableControls(true);
		}
	}
	
	/**
	 * Each control is checked for null and disposal because only the set built for the current
	 * type exists. The text is made read-only rather than disabled, so for the ID type it stays
	 * disabled even when enabled here, and text cleared on disabling is not restored on
	 * re-enabling.
	 */
	private void enableControls(boolean enabled){
		if (defaultValueText != null && !defaultValueText.isDisposed()){
			defaultValueText.setEditable(enabled);
			defaultValueLabel.setEnabled(enabled);
			if (!enabled){
				defaultValueText.setText("");
			}
		}
		
		if (enumSelector != null && !enumSelector.isDisposed()){
			enumSelector.setEnabled(enabled);
		}
		
		if (rangeValueComposite != null && !rangeValueComposite.isDisposed()){
			rangeValueComposite.setEnabled(enabled);
		}
		
		if (multiEnumValueComposite != null && !multiEnumValueComposite.isDisposed()) {
			multiEnumValueComposite.setEnabled(enabled);
		}
	}

	/**
	 * Returns true if PythonType.ENUM is currently selected with the Type Combobox
	 * @return true if PythonType.ENUM is currently selected with the Type Combobox
	 */
	private boolean isEnum(){
		return PythonType.ENUM.equals(getArgumentType());
	}

	private void createTypePart(final Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Type:");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		
		// Only the types PythonUtil reports as supported are offered, with STRING preselected, so
		// the page starts with a plain text default field.
		type = new EnumCCombo<PythonType>(parent, PythonUtil.getSupportedPythonTypes(), true, SWT.BORDER);
		type.getCcombo().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		type.setSelected(PythonType.STRING);
		type.getCcombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				typeSelected(parent);
			}
		});
		// The page itself listens, so each type change also runs validation through modifyText.
		type.getCcombo().addModifyListener(this);
		
		FieldDecorator.decorateFieldAsRequired(type.getCcombo());
		
		// create the value controls for the initially selected type
		typeSelected(parent);
	}
	
	/**
	 * Rebuilds the value controls for the selected type: the previous ones are disposed first, and
	 * the new ones are appended to parent and laid out again.
	 */
	protected void typeSelected(final Composite parent){
		PythonType sel = type.getSelected();
		
		/* dispose the value controls of the previously selected type */
		if (defaultValueLabel != null && !defaultValueLabel.isDisposed()){
			defaultValueLabel.dispose();
			defaultValueLabel = null;
		}
		if (defaultValueText != null && !defaultValueText.isDisposed()){
			defaultValueText.dispose();
			defaultValueText = null;
		}
		
		if (rangeValueComposite != null && !rangeValueComposite.isDisposed()){
			rangeValueComposite.dispose();
			rangeValueComposite = null;
		}
		
		if (multiEnumValueComposite != null && !multiEnumValueComposite.isDisposed()) {
			multiEnumValueComposite.dispose();
			multiEnumValueComposite = null;
		}
		
		if (enumSelector != null) {
			enumSelector.dispose();
		}
		
		// ENUM gets a "Default Literal" selector of enum literals, RANGE a composite spanning
		// three columns, MULTI_ENUM a "Values:" label plus an editor spanning two columns and six
		// rows, and every other type a "Default Value:" label with a text field.
		if (PythonType.ENUM.equals(sel)){
			enumSelector = new ElementSelector(ElementKind.ENUM_LITERAL, false){
				@Override
				protected Set<ElementKind> getFilter() {
					Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.ENUM_LITERAL);
					return filter;
				}
				@Override
				protected String getLabel() {
					return "Default Literal";
				}
			};		
			enumSelector.createPartControl(parent);
		} else if (PythonType.RANGE.equals(sel)){
			rangeValueComposite = new RangeValueComposite(parent, this);
			rangeValueComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		} else if (PythonType.MULTI_ENUM.equals(sel)) {
			defaultValueLabel = new Label(parent, SWT.NONE);
			defaultValueLabel.setText("Values:"); 
			defaultValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, true));
			multiEnumValueComposite = new EditMultiEnumValueComposite(parent, this);
			multiEnumValueComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 6));
		} else {
			defaultValueLabel = new Label(parent, SWT.NONE);
			defaultValueLabel.setText("Default Value:"); 
			defaultValueLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			defaultValueText = new Text(parent, SWT.BORDER);
			defaultValueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			defaultValueText.addModifyListener(this);
			// An ID argument takes no typed-in default, so its text field and label are fully
			// disabled.
			if (PythonType.ID.equals(sel)){
				defaultValueText.setEditable(false);
				defaultValueText.setEnabled(false);
				defaultValueLabel.setEnabled(false);
			} else {
				defaultValueText.setEditable(true);
				defaultValueText.setEnabled(true);
				defaultValueLabel.setEnabled(true);
			}			
		}
		mechanismSelected(); // make sure the various controls are properly enabled/disabled depending on the mechanism
		// Needed because controls were created and disposed after the page was first laid out.
		parent.layout(true, true);
		modifyText(null); // check the new value controls, which the type's modify event came too early for
	}	

	/**
	 * Example: if the combo shows "b" and the new operation has arguments a, b, c, then "b" is
	 * selected again; if it has x, y, the last argument "y" is selected. For a null operation the
	 * combo is just emptied, and the remembered name survives.
	 */
	private void refreshArgumentList (OperationTO op) throws ExamException, RemoteException {		
		// Read before removeAll clears the combo; empty text means nothing was chosen, and the
		// previously remembered name is kept.
		String oldSelected = argumentListCombo.getText();
		if (!oldSelected.isEmpty()) {
			argumentName = oldSelected;
		}
		argumentListCombo.removeAll();
		if (op == null) {
			return;
		}
		// Without a connected server the combo stays empty and the failure is only logged.
		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server == null || !server.isConnected()) {
			Log.logger(this).error("No server connection available");
			return;
		}		

		OperationArgumentsPropertiesTO propertiesTO = server.properties().loadOperationArguments(op);
		List<OperationArgumentPropertiesTO> arguments = propertiesTO.getArguments();

		int idxParam = -1;
		for (ArgumentTO arg : arguments) {
			idxParam++;
			// Each name is inserted at its loop position, so combo indices match the server's
			// argument order.
			argumentListCombo.add(arg.getName().getDisplayText(), idxParam);
		}	
		argumentListCombo.setVisibleItemCount(15);
		// After the loop idxParam is the last index, or -1 when the operation has no arguments, in
		// which case argumentName keeps its previous value.
		if (argumentName == null || argumentListCombo.indexOf(argumentName) < 0) {
			if (idxParam >= 0){
				argumentName = arguments.get(idxParam).getName().getDisplayText();
			}
		}
		if (argumentName != null){
			// On a read-only combo, setting the text selects the matching item, which is what
			// getInsertIndex reads.
			argumentListCombo.setText(argumentName);
		}
	}	
	
	/**
	 * Returns the new attribute index, where a new element should be inserted. 
	 * @return The attribute index, where a new element should be inserted
	 */
	public int getInsertIndex(){
		// Example: with arguments a, b, c and "b" (index 1) selected, "behind" gives 2 and "in
		// front of" gives 1; with nothing selected, for example an operation without arguments,
		// the result is 0.
		int idx = argumentListCombo.getSelectionIndex();
		if (idx < 0) {
			idx = 0;
		} else {
			if (idx >= 0) {
				idx = behindButton.getSelection() ? idx + 1 : idx;
			}
		}
		return idx;
	}
	
	/**
	 * Tracks the parent selector, because modifyText copies its selection into operation on every
	 * modify event.
	 */
	public OperationTO getParentElement () {
		return operation;
	}
	
  	void createContainerPart(Composite parent) {
  		// The anonymous subclass adds setContainer, which can only be called within this chained
  		// expression, to set the inherited container field to the preselected operation. Its
  		// filter shows classes, interfaces and operation declarations and implementations so the
  		// user can browse down to an operation.
  		parentSelector = new ElementSelector(ElementKind.OPERATION_IMPLEMENTATION, true, operation){

			@Override
			protected Set<ElementKind> getFilter() {
				Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.IMPLEMENTATION_CLASS, ElementKind.INTERFACE,
						ElementKind.OPERATION_DECLARATION, ElementKind.OPERATION_IMPLEMENTATION);
				return filter;
			}
			
			@Override
			protected ISelectionStatusValidator getValidator() {
				ISelectionStatusValidator validator = new ISelectionStatusValidator() {
					@Override
					public IStatus validate(Object[] sel) {
						// Accepts exactly one selected element, and only if it is an OperationTO;
						// anything else yields an error status carrying the selector's message.
						if (sel == null || sel.length != 1 || !(sel[0] instanceof OperationTO)) {
							return new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(), getMessage());
						}
						return Status.OK_STATUS;
					}
				};
				return validator;
			}
			
			public ElementSelector setContainer(OperationTO container){
				this.container = container;
				return this;
			}
		}.setContainer(operation);
		parentSelector.createPartControl(parent);
		parentSelector.addModifyListener(this);
	}
  	
	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		if (!super.checkConstraint(e)) {
			return false;
		}
		if (!updatePageStatus(ClientChecker.checkParentNotNull(getParentElement()))) {
			return false;
		}
		if (rangeValueComposite != null) {
			String message = rangeValueComposite.check();
			ResultModel m = new ResultModel(message);
			if (!updatePageStatus(m)) {
				return false;
			}
		}
		if (multiEnumValueComposite != null) {
			String message = multiEnumValueComposite.check();
			ResultModel m = new ResultModel(message);
			if (!updatePageStatus(m)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		OperationTO selected = (OperationTO) this.parentSelector.getSelectedElement();
		if (selected != operation) { // another operation: offer its arguments for the position
			operation = selected;
			try {
				refreshArgumentList(operation);
				// The parent composite is laid out again because the combo's preferred width can
				// change with the new names.
				argumentListCombo.getParent().layout(true);
			} catch (ExamException | RemoteException ex) {
				Log.logger(this).error("Could not read argument list of operation. " + ex.getMessage(), ex);
			}
		}
		super.modifyText(e);
	}
	
	@Override
	protected void initDataFromSelection(IStructuredSelection sel) {	
		Object element = selection.getFirstElement();

		/* if element does not extend the ModelElement, we try adapters if available */
		if (element != null && !(element instanceof ModelElementTO)){
			IElementTOAdapter adp = (IElementTOAdapter) ExamAdapterManager.getAdapter(element, IElementTOAdapter.class);
			if (adp != null){
				element = adp.adapt(element);
			}
		}

		if (element instanceof OperationTO) {
			operation = (OperationTO)element;
		}
	}
		
	/**
	 * Returns null once the combo is disposed, as with the mechanism getter below.
	 */
	public PythonType getArgumentType(){
		if (type != null && !type.getCcombo().isDisposed()){
			return type.getSelected();
		}
		return null;
	}
	
	public Mechanism getMechanism () {
		if (mechanism != null && !mechanism.getCcombo().isDisposed()){
			return mechanism.getSelected();
		}
		return null;
	}
	
	/**
	 * The range composite takes priority, then the multi-enum editor, then the text field. For the
	 * ENUM type the result is null, because the literal is read through getDefaultEnumLiteral, and
	 * for OUT or IN_OUT the cleared text gives an empty string.
	 */
	public String getDefaultValue() {
		if (rangeValueComposite != null && !rangeValueComposite.isDisposed()){
			return rangeValueComposite.getValue();			
		} else if (multiEnumValueComposite != null && !multiEnumValueComposite.isDisposed()) {
			return multiEnumValueComposite.getValue();
		} else if (defaultValueText != null && !defaultValueText.isDisposed()){
			return defaultValueText.getText();
		}
		return null;
	}
	
	/**
	 * Null until an enum selector has been created for the ENUM type.
	 */
	public LiteralTO getDefaultEnumLiteral(){
		if (enumSelector != null){
			return (LiteralTO) enumSelector.getSelectedElement();
		}
		return null;
	}
	
	@Override
	public void fillCreateElementTO(CreateElementTO create){
		create.setContainerElementId(getParentElement().getId());
		super.fillCreateElementTO(create);
	}
}
