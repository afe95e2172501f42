/*
 * Extends the admin-case details section with nine test-case fields, each kept as a widget plus a
 * baseline value. createSectionControls builds the widgets through a TestCaseDetails helper, so it
 * must run before the enable and sync methods, which dereference the widget fields.
 * synchModelToWidgets loads properties into the widgets and records each value as its baseline.
 * synchWidgetsToModel compares every widget with its baseline and writes only differing values
 * back to properties, and synchNullToWidgets clears widgets and baselines. saveProperties adds a
 * change notification after the inherited save.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.swt.TestCaseDetails;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ImplementationPriority;
import de.vw.exam.shared.ws1.basetypes.RiskEvaluation;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.properties.TestCaseDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.rmi.RemoteException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class TestCaseDetailsPropertySection
		extends
		AdminCaseDetailsPropertySection<TestCaseDetailsPropertiesTO> {

	/**
	 * Each AtBegin field holds the value last loaded from or written to properties for its paired
	 * widget. synchWidgetsToModel compares against it to detect edits.
	 */
	private ExpandedReferencingStringTO testCaseIdAtBegin;
	private PropertyStyleTypedIdStyledText testCaseId;
	private ExpandedReferencingStringTO syncIdAtBegin;
	private PropertyStyleTypedIdStyledText syncId;
	/**
	 * The only baseline kept as a plain String. It is compared with String.equals rather than
	 * TypedIdUtil.equals.
	 */
	private String externalBaselineIdAtBegin;
	private PropertyStyleTypedIdStyledText externalBaselineId;
	private ExpandedReferencingStringTO testCaseStateCommentAtBegin;
	private PropertyStyleTypedIdStyledText testCaseStateComment;
	private ExpandedReferencingStringTO versionAtBegin;
	private PropertyStyleTypedIdStyledText version;
	private ExpandedReferencingStringTO implementationPriorityAtBegin;
	private EnumCCombo<ImplementationPriority> implementationPriority;
	private ExpandedReferencingStringTO riskEvaluationAtBegin;
	private EnumCCombo<RiskEvaluation> riskEvaluation;
	private ExpandedReferencingStringTO testCaseStateAtBegin;
	private EnumCCombo<TestCaseState> testCaseState;
	private ExpandedReferencingStringTO functionalRequirementAtBegin;
	private PropertyStyleTypedIdStyledText functionalRequirement;

	@Override
	protected String getFormTitle() {
		return "TestCase";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.TEST_CASE;
	}

	@Override
	protected void createSectionControls(Composite clientArea,
			TabbedPropertySheetWidgetFactory factory) {
		super.createSectionControls(clientArea, factory);
		// The test-case controls are created in the same client area, after the superclass
		// controls.
		final TestCaseDetails tcd = new TestCaseDetails(false, true, true);
		tcd.createTestCaseDetailsControls(clientArea, factory, SWT.NONE, SWT.NONE);

		// Each widget is stored in a field and passed to addWidget so that it is known to the
		// section.
		testCaseId = tcd.getTestCaseId();
		addWidget(testCaseId);
		syncId = tcd.getSyncId();
		addWidget(syncId);
		externalBaselineId = tcd.getExternalBaselineId();
		addWidget(externalBaselineId);
		testCaseStateComment = tcd.getTestCaseStateComment();
		addWidget(testCaseStateComment);
		version = tcd.getVersion();
		addWidget(version);
		implementationPriority = tcd.getImplementationPriority();
		// For the three enum combos, the underlying CCombo is registered rather than the
		// EnumCCombo wrapper.
		addWidget(implementationPriority.getCcombo());
		riskEvaluation = tcd.getRiskEvaluation();
		addWidget(riskEvaluation.getCcombo());
		testCaseState = tcd.getTestCaseState();
		addWidget(testCaseState.getCcombo());
		functionalRequirement = tcd.getFunctionalRequirement();
		addWidget(functionalRequirement);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void enableDisableControls(boolean readOnly) {
		// The superclass handles its own controls first. Then all nine test-case widgets get
		// enabled set to the inverse of readOnly, so readOnly true disables every one of them.
		super.enableDisableControls(readOnly);

		final boolean enabled = !readOnly;
		testCaseId.setEnabled(enabled);
		syncId.setEnabled(enabled);
		externalBaselineId.setEnabled(enabled);
		testCaseStateComment.setEnabled(enabled);
		version.setEnabled(enabled);
		implementationPriority.getCcombo().setEnabled(enabled);
		riskEvaluation.getCcombo().setEnabled(enabled);
		testCaseState.getCcombo().setEnabled(enabled);
		functionalRequirement.setEnabled(enabled);
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		// Starts from the superclass result, so the method returns true if either level saw a
		// change. For example, if the superclass returns false and only the version text was
		// edited, the result is true.
		boolean changed = super.synchWidgetsToModel(trigger);

		final ExpandedReferencingStringTO tci = testCaseId
				.toExpandedReferencingStringTO();
		// On a difference, the baseline is updated before the setter runs. A second call without
		// further edits then finds them equal and leaves properties untouched for this field.
		if (!TypedIdUtil.equals(testCaseIdAtBegin, tci, true)) {
			changed = true;
			testCaseIdAtBegin = tci;
			properties.setTestCaseId(testCaseIdAtBegin);
		}

		final ExpandedReferencingStringTO tcy = syncId
				.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(syncIdAtBegin, tcy, true)) {
			changed = true;
			syncIdAtBegin = tcy;
			properties.setSyncId(syncIdAtBegin);
		}

		final String tcb = externalBaselineId.getUiText();
		// tcb is the receiver of equals, so getUiText must not return null. The baseline goes
		// through notNull because it can be null, for example after synchNullToWidgets.
		if (!tcb.equals(notNull(externalBaselineIdAtBegin))) {
			changed = true;
			externalBaselineIdAtBegin = tcb;
			properties.setExternalBaselineId(externalBaselineIdAtBegin);
		}

		final ExpandedReferencingStringTO tcsc = testCaseStateComment
				.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(testCaseStateCommentAtBegin, tcsc, true)) {
			changed = true;
			testCaseStateCommentAtBegin = tcsc;
			properties.setTestCaseStateComment(testCaseStateCommentAtBegin);
		}

		final ExpandedReferencingStringTO v = version
				.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(versionAtBegin, v, true)) {
			changed = true;
			versionAtBegin = v;
			properties.setVersion(versionAtBegin);
		}

		// For the combos, the current value comes from the selected entry as an
		// ExpandedReferencingStringTO. It is compared the same way as the text fields.
		final ExpandedReferencingStringTO ip = implementationPriority
				.getSelectedExpandedReferencingString();
		if (!TypedIdUtil.equals(implementationPriorityAtBegin, ip, true)) {
			changed = true;
			implementationPriorityAtBegin = ip;
			properties.setImplementationPriority(implementationPriorityAtBegin);
		}

		final ExpandedReferencingStringTO re = riskEvaluation
				.getSelectedExpandedReferencingString();
		if (!TypedIdUtil.equals(riskEvaluationAtBegin, re, true)) {
			changed = true;
			riskEvaluationAtBegin = re;
			properties.setRiskEvaluation(riskEvaluationAtBegin);
		}

		final ExpandedReferencingStringTO tcs = testCaseState
				.getSelectedExpandedReferencingString();
		if (!TypedIdUtil.equals(testCaseStateAtBegin, tcs, true)) {
			changed = true;
			testCaseStateAtBegin = tcs;
			properties.setTestCaseState(testCaseStateAtBegin);
		}

		final ExpandedReferencingStringTO fr = functionalRequirement
				.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(functionalRequirementAtBegin, fr, true)) {
			changed = true;
			functionalRequirementAtBegin = fr;
			properties.setFunctionalRequirement(functionalRequirementAtBegin);
		}

		return changed;
	}

	@Override
	protected void synchModelToWidgets() {
		super.synchModelToWidgets();

		// Each baseline is taken from properties before the widget is filled. The next
		// synchWidgetsToModel therefore compares against the loaded value and reports no change
		// unless the user edits.
		testCaseIdAtBegin = properties.getTestCaseId();
		testCaseId.setDisplayText(testCaseIdAtBegin);
		syncIdAtBegin = properties.getSyncId();
		syncId.setDisplayText(syncIdAtBegin);
		externalBaselineIdAtBegin = properties.getExternalBaselineId();
		externalBaselineId.setDisplayText(externalBaselineIdAtBegin);
		testCaseStateCommentAtBegin = properties.getTestCaseStateComment();
		testCaseStateComment.setDisplayText(testCaseStateCommentAtBegin);
		versionAtBegin = properties.getVersion();
		version.setDisplayText(versionAtBegin);
		implementationPriorityAtBegin = properties.getImplementationPriority();
		implementationPriority
				.setSelectedExpandedReferencingString(implementationPriorityAtBegin);
		riskEvaluationAtBegin = properties.getRiskEvaluation();
		riskEvaluation.setSelectedExpandedReferencingString(riskEvaluationAtBegin);
		testCaseStateAtBegin = properties.getTestCaseState();
		testCaseState.setSelectedExpandedReferencingString(testCaseStateAtBegin);
		functionalRequirementAtBegin = properties
				.getFunctionalRequirement();
		functionalRequirement.setDisplayText(functionalRequirementAtBegin);
	}

	@Override
	protected void synchNullToWidgets() {
		super.synchNullToWidgets();

		// Every baseline is reset to null and every widget is emptied. Text widgets get an empty
		// string and combos get no selection.
		testCaseIdAtBegin = null;
		testCaseId.setDisplayText("");
		syncIdAtBegin = null;
		syncId.setDisplayText("");
		externalBaselineIdAtBegin = null;
		externalBaselineId.setDisplayText("");
		testCaseStateCommentAtBegin = null;
		testCaseStateComment.setDisplayText("");
		versionAtBegin = null;
		version.setDisplayText("");
		implementationPriorityAtBegin = null;
		implementationPriority.setSelected(null);
		riskEvaluationAtBegin = null;
		riskEvaluation.setSelected(null);
		testCaseStateAtBegin = null;
		testCaseState.setSelected(null);
		functionalRequirementAtBegin = null;
		functionalRequirement.setDisplayText("");
	}

	@Override
	protected TestCaseDetailsPropertiesTO saveProperties(Properties p)
			throws ExamException, RemoteException {
		// The notification is sent only after the inherited save returns. If it throws
		// ExamException or RemoteException, the exception propagates and no notification is sent.
		final TestCaseDetailsPropertiesTO ret = super.saveProperties(p);
		ElementChangedNotifier.notifyElementModified(getElement());
		return ret;
	}

}
