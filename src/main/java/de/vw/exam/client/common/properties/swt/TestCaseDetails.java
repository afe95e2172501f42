package de.vw.exam.client.common.properties.swt;

import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.shared.ws1.basetypes.ImplementationPriority;
import de.vw.exam.shared.ws1.basetypes.RiskEvaluation;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The test case fields for a property section or a wizard page: each a label and a field that spans the other columns
 * of the parent's grid.
 */
public class TestCaseDetails {

	private final boolean readOnly;

	private final boolean withSyncId;

	private final boolean withExternalBaselineId;

	private PropertyStyleTypedIdStyledText testCaseId;

	private PropertyStyleTypedIdStyledText syncId;

	private PropertyStyleTypedIdStyledText externalBaselineId;

	private PropertyStyleTypedIdStyledText version;

	private EnumCCombo<ImplementationPriority> implementationPriority;

	private EnumCCombo<RiskEvaluation> riskEvaluation;

	private EnumCCombo<TestCaseState> testCaseState;

	private PropertyStyleTypedIdStyledText testCaseStateComment;

	private PropertyStyleTypedIdStyledText functionalRequirement;

	/**
	 * @param readOnly
	 *            whether the text fields cannot be edited
	 * @param withSyncId
	 *            whether to show the sync ID
	 * @param withExternalBaselineId
	 *            whether to show the external baseline ID
	 */
	public TestCaseDetails(final boolean readOnly, final boolean withSyncId, final boolean withExternalBaselineId) {
		this.readOnly = readOnly;
		this.withSyncId = withSyncId;
		this.withExternalBaselineId = withExternalBaselineId;
	}

	/**
	 * Makes the fields.
	 *
	 * @param textStyle
	 *            the text fields' SWT style
	 * @param comboStyle
	 *            the combo boxes' SWT style
	 */
	public void createTestCaseDetailsControls(final Composite parent, final TabbedPropertySheetWidgetFactory factory,
			final int textStyle, final int comboStyle) {
		final int style = textStyle | (readOnly ? SWT.READ_ONLY : 0);
		testCaseId = createText(parent, factory, "Test Case ID:", style);
		if (withSyncId) {
			syncId = createText(parent, factory, "Sync ID:", style);
		}
		if (withExternalBaselineId) {
			externalBaselineId = createText(parent, factory, "External Baseline ID:", style);
		}
		version = createText(parent, factory, "Version:", style);
		implementationPriority = createCombo(parent, factory, "Implementation Priority:", ImplementationPriority.VALUES,
				comboStyle);
		riskEvaluation = createCombo(parent, factory, "Risk Evaluation:", RiskEvaluation.VALUES, comboStyle);
		testCaseState = createCombo(parent, factory, "Test Case State:", TestCaseState.VALUES, comboStyle);
		testCaseStateComment = createText(parent, factory, "State Comment:", style);
		functionalRequirement = createText(parent, factory, "Functional Requirement:", style);
	}

	/** Makes a label and a text field spanning the other columns. */
	static PropertyStyleTypedIdStyledText createText(final Composite parent,
			final TabbedPropertySheetWidgetFactory factory, final String label, final int style) {
		factory.createLabel(parent, label);
		final PropertyStyleTypedIdStyledText text = new PropertyStyleTypedIdStyledText(parent, style);
		text.setLayoutData(AdminCaseDetails.span(parent));
		return text;
	}

	private <T> EnumCCombo<T> createCombo(final Composite parent, final TabbedPropertySheetWidgetFactory factory,
			final String label, final List<T> values, final int style) {
		factory.createLabel(parent, label);
		final EnumCCombo<T> combo = new EnumCCombo<>(parent, values, true, style | SWT.FLAT);
		factory.adapt(combo.getCcombo(), false, false);
		combo.getCcombo().setData("FormWidgetFactory.drawBorder", "textBorder");
		combo.getCcombo().setLayoutData(AdminCaseDetails.span(parent));
		combo.getCcombo().setEnabled(!readOnly);
		return combo;
	}

	/** @return the test case ID field */
	public PropertyStyleTypedIdStyledText getTestCaseId() {
		return testCaseId;
	}

	/** @return the sync ID field, null if it is not shown */
	public PropertyStyleTypedIdStyledText getSyncId() {
		return syncId;
	}

	/** @return the external baseline ID field, null if it is not shown */
	public PropertyStyleTypedIdStyledText getExternalBaselineId() {
		return externalBaselineId;
	}

	/** @return the version field */
	public PropertyStyleTypedIdStyledText getVersion() {
		return version;
	}

	/** @return the implementation priority combo */
	public EnumCCombo<ImplementationPriority> getImplementationPriority() {
		return implementationPriority;
	}

	/** @return the risk evaluation combo */
	public EnumCCombo<RiskEvaluation> getRiskEvaluation() {
		return riskEvaluation;
	}

	/** @return the test case state combo */
	public EnumCCombo<TestCaseState> getTestCaseState() {
		return testCaseState;
	}

	/** @return the state comment field */
	public PropertyStyleTypedIdStyledText getTestCaseStateComment() {
		return testCaseStateComment;
	}

	/** @return the functional requirement field */
	public PropertyStyleTypedIdStyledText getFunctionalRequirement() {
		return functionalRequirement;
	}
}
