package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A {@link NameContainerDescriptionWizardPage} that also asks for the Python type of the new member and, if wanted,
 * its default value: a literal of an enum for the type ENUM, else a text.
 *
 * @param <T>
 *            the type of the parent
 */
public class NameContainerDescriptionWithTypeValueWizardPage<T extends ModelElementTO>
		extends NameContainerDescriptionWizardPage<T> {

	private final boolean withDefaultValue;
	private EnumCCombo<PythonType> type;
	private Label defaultValueLabel;
	private Text defaultValueText;
	private ElementSelector literalSelector;

	/**
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 * @param containerKind
	 *            the kind of the parent
	 * @param withDefaultValue
	 *            whether the page asks for a default value
	 */
	public NameContainerDescriptionWithTypeValueWizardPage(final String pageName, final IStructuredSelection selection,
			final ElementKind containerKind, final boolean withDefaultValue) {
		super(pageName, selection, containerKind);
		this.withDefaultValue = withDefaultValue;
	}

	/** Creates the description fields, then the type and the default value. */
	@Override
	protected void createDescriptionPart(final Composite parent) {
		super.createDescriptionPart(parent);
		final Label label = new Label(parent, SWT.NONE);
		label.setText("Type:");
		type = new EnumCCombo<>(parent, PythonUtil.getSupportedPythonTypes(), true, SWT.BORDER);
		type.getCcombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		type.setSelected(PythonType.STRING);
		decorateFieldAsRequired(type.getCcombo());
		if (withDefaultValue) {
			type.getCcombo().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					createValuePart(parent);
				}
			});
			createValuePart(parent);
		}
	}

	private void createValuePart(final Composite parent) {
		if (defaultValueText != null) {
			defaultValueLabel.dispose();
			defaultValueText.dispose();
			defaultValueLabel = null;
			defaultValueText = null;
		}
		if (literalSelector != null) {
			literalSelector.dispose();
			literalSelector = null;
		}
		if (getPyType() == PythonType.ENUM) {
			literalSelector = new ElementSelector(ElementKind.ENUM_LITERAL, false) {
				@Override
				protected String getLabel() {
					return "Default Literal";
				}
			};
			literalSelector.createPartControl(parent);
		} else {
			defaultValueLabel = new Label(parent, SWT.NONE);
			defaultValueLabel.setText("Default Value:");
			defaultValueText = new Text(parent, SWT.BORDER);
			defaultValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		parent.layout(true, true);
	}

	/** @return the chosen type */
	public PythonType getPyType() {
		return type == null || type.getCcombo().isDisposed() ? null : type.getSelected();
	}

	/** @return the default value entered, null for the type ENUM or without a default value */
	public String getDefaultValue() {
		return defaultValueText == null || defaultValueText.isDisposed() ? null : defaultValueText.getText();
	}

	/** @return the picked default literal, null if there is none */
	public LiteralTO getDefaultEnumLiteral() {
		return literalSelector == null ? null : (LiteralTO) literalSelector.getSelectedElement();
	}
}
