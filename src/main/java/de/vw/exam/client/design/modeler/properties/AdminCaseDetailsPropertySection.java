package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.swt.AdminCaseDetails;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.MainFlowDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/** AdminCase details property view for main flows. */
public class AdminCaseDetailsPropertySection<P extends MainFlowDetailsPropertiesTO> extends AbstractTestFlowDetailsPropertySection<P> {

    /** Duration of a test case (only test cases). */
    private PropertyStyleTypedIdStyledText duration;

    /** Duration as last synchronized with the model. */
    private ExpandedReferencingStringTO durationAtBegin;

    /** AdminCaseProperties. */
    private final AdminCaseDetails acd = new AdminCaseDetails(true);

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.ADMINISTRATIVE_CASE;
    }

    @Override
    protected String getFormTitle() {
        return "AdminCase";
    }

    @Override
    protected void createSectionCompositeControls(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
        // Base controls first, then a separate section on the form body for the admin case
        // details.
        super.createSectionCompositeControls(clientArea, factory);

        createMainFlowDetailsSection(factory);
    }

    /**
     * Create Main Flow Details section.
     *
     * @param factory
     *            Tabbed Property Sheet Widget Factory
     */
    protected void createMainFlowDetailsSection(final TabbedPropertySheetWidgetFactory factory) {

        // Header of this section.
        final Section mainFlowSection = factory.createSection(getForm().getBody(),
                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        // For example "AdminCase Details"; follows getFormTitle() in subclasses.
        mainFlowSection.setText(this.getFormTitle() + " Details");

        // Having the layout data assigned to the section is sufficient
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        mainFlowSection.setLayoutData(gd);

        // Create a composite that will hold the content of the section.
        final Composite clientArea = factory.createComposite(mainFlowSection);
        mainFlowSection.setClient(clientArea);
        clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // If you want several columns, then you must set the desired columns.
        final GridLayout layout = new GridLayout(3, false);
        clientArea.setLayout(layout);

        // Makes sure the composite has the same background (especially color) as the one that builds up the frame.
        factory.paintBordersFor(clientArea);

        createSectionControls(clientArea, factory);
    }

    /**
     * Create AdminCase Details section controls.
     *
     * @param clientArea
     *            Composite holding the content of the section
     * @param factory
     *            Tabbed Property Sheet Widget Factory
     */
    protected void createSectionControls(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
        this.acd.createAdminCaseDetailsControls(clientArea, factory, SWT.NONE);

        // Only the duration field is synchronised by this class; it is registered like the base
        // widgets.
        this.duration = this.acd.getDuration();
        addWidget(this.duration);
    }

    @Override
    protected void enableDisableControls(final boolean readOnly) {
        super.enableDisableControls(readOnly);

        this.duration.setEnabled(!readOnly);
    }

    @Override
    protected boolean synchWidgetsToModel(final Widget trigger) {
        // Base changes are kept; the duration check below can only add to them.
        boolean changed = super.synchWidgetsToModel(trigger);

        final ExpandedReferencingStringTO d = this.duration.toExpandedReferencingStringTO();
        // The baseline is replaced by the widget value before writing, so the next call sees no
        // change until the user edits again.
        if (!TypedIdUtil.equals(this.durationAtBegin, d, true)) {
            changed = true;
            this.durationAtBegin = d;
            this.properties.setDuration(this.durationAtBegin);
        }

        return changed;
    }

    @Override
    protected void synchModelToWidgets() {
        super.synchModelToWidgets();

        // Baseline and display both come from the same model value.
        this.durationAtBegin = this.properties.getDuration();
        this.duration.setDisplayText(this.durationAtBegin);
    }

    @Override
    protected void synchNullToWidgets() {
        super.synchNullToWidgets();

        this.durationAtBegin = null;
        // The cast selects the String overload for clearing.
        this.duration.setDisplayText((String) null);
    }
}
