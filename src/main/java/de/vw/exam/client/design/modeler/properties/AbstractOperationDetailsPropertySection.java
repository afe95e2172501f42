/*
 * Property section for operations that shows the operation signature in a table, and below it a
 * separate "Default Step Text" section with a rich-text editor and a "Document Step In Report"
 * checkbox. synchModelToWidgets fills the widgets from the properties and records snapshots of the
 * text and checkbox state. synchWidgetsToModel compares the widgets against those snapshots and
 * writes only real changes back to the properties, then advances the snapshots. synchNullToWidgets
 * clears widgets and snapshots. The checkbox is editable only when the element is an operation
 * declaration or implementation.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.common.properties.providers.ExpandedReferencingStringLabelProvider;
import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTableViewer;
import de.vw.exam.client.common.ui.id.viewer.ITypedIdItem;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.base.OperationDeclarationTO;
import de.vw.exam.shared.ws1.base.OperationImplementationTO;
import de.vw.exam.shared.ws1.properties.OperationDetailsPropertiesTO;

import java.util.Collection;
import java.util.Objects;

import javax.swing.text.BadLocationException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/** Operation/Operation details property view. */
public abstract class AbstractOperationDetailsPropertySection extends AbstractDetailsPropertySection<OperationDetailsPropertiesTO> {

    /** Header of this section. */
    private Section defaultStepTextSection;

    /** Default step text. */
    private RichTextCompositeWithToolBar defaultStepText;

    /** Operation signature. */
    private BaseTypedIdTableViewer signatureViewer;

    /**
     * Snapshot of the step text as last synchronised. null after synchNullToWidgets and treated as
     * "" when compared.
     */
    private String defaultStepTextAtBegin = null;

    private Button defaultDocInReport;

    /**
     * Snapshot of the checkbox state as last synchronised. Used to tell whether the user toggled
     * it.
     */
    private boolean defaultDocInReportAtBegin;

    @Override
    protected String getSectionTitle() {
        return "Signature";
    }

    @Override
    protected int getSectionCompositeNumColumns() {
        return 1;
    }

    /** @return Returns the section grid data. */
    @Override
    protected GridData getSectionGridData() {
        // Fills the width but does not grab extra vertical space, leaving height to the
        // default-step-text section.
        return new GridData(SWT.FILL, SWT.FILL, true, false);
    }

    @Override
    protected void createSectionCompositeControls(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
        final ExpandedReferencingStringLabelProvider labelProvider = new ExpandedReferencingStringLabelProvider();
        this.signatureViewer = new BaseTypedIdTableViewer(clientArea, SWT.FLAT) {
            @Override
            protected Collection<TextSegment> getTypedIdRegions(final ITypedIdItem item, final int columnIdx) {
                // Returns the regions the shared label provider currently holds. Item and column
                // are ignored, so the regions follow the provider's state and not the cell asked
                // about.
                return labelProvider.getTypedIdRegions();
            }
        };

        this.signatureViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        this.signatureViewer.setContentProvider(new TableCollectionContentProvider());
        this.signatureViewer.setLabelProvider(labelProvider);

        // Get the header for this section.
                this.defaultStepTextSection = factory.createSection(getForm().getBody(), ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
                // The section is created on the form body, not on clientArea, so it shows as its
                // own titled section beneath the signature section.
                this.defaultStepTextSection.setText("Default Step Text");

                // Having the layout data assigned to the section is sufficient
                final GridData sectionGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
                this.defaultStepTextSection.setLayoutData(sectionGridData);

                // Create a composite that will hold the content of the section.
                final Composite sectionClientArea = factory.createComposite(this.defaultStepTextSection);
                this.defaultStepTextSection.setClient(sectionClientArea);
                sectionClientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

                // If you want several columns, then you must set the desired columns.
                final GridLayout layout = new GridLayout();
                sectionClientArea.setLayout(layout);

                // Makes sure the composite has the same background (especially color)
                // as the one that builds up the frame.
                factory.paintBordersFor(sectionClientArea);

        // Default Step Text:
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Keeps the editor at least 100 pixels tall even when the form is short.
        gd.minimumHeight = 100;
        this.defaultStepText = new RichTextCompositeWithToolBar(sectionClientArea, gd);
        this.defaultStepText.setData("org.eclipse.swtbot.widget.key", "DefaultStepText:");
        addWidget(this.defaultStepText);

        // Doc In Report
        this.defaultDocInReport = factory.createButton(sectionClientArea, "Document Step In Report", SWT.CHECK);
        this.addWidget(this.defaultDocInReport);
    }

    @Override
    protected RichTextBoxComposite[] getRichTextControls() {
        return new RichTextBoxComposite[] { this.defaultStepText };
    }

    @Override
    protected void enableDisableControls(final boolean readOnly) {
        this.defaultStepText.setReadOnly(readOnly);
        // Any other element type gets a disabled checkbox whatever readOnly says, so
        // synchWidgetsToModel never writes that flag for it.
        if (getElement() instanceof OperationDeclarationTO || getElement() instanceof OperationImplementationTO) {
            this.defaultDocInReport.setEnabled(!readOnly);
        } else {
            this.defaultDocInReport.setEnabled(false);
        }
    }

    @Override
    protected boolean synchWidgetsToModel(final Widget trigger) {

        boolean changed = false;
        String rtf = this.defaultStepText.getRtf();

        // Null on either side becomes "", so after synchNullToWidgets an empty editor (null or "")
        // counts as unchanged.
        rtf = rtf == null ? "" : rtf;
        this.defaultStepTextAtBegin = this.defaultStepTextAtBegin == null ? "" : this.defaultStepTextAtBegin;

        // Read-only editors are never written back. Identical RTF strings skip the costlier
        // plain-text check.
        if (!this.defaultStepText.isReadOnly() && !Objects.equals(this.defaultStepTextAtBegin, rtf)) {
            boolean plainTextEqual;
            try {
                // RTF strings that differ only in formatting but have the same plain text count as
                // equal and are not written. A BadLocationException counts as different, so the
                // text is saved.
                plainTextEqual = new RichTextConverter().checkForEqualPlainText(rtf, this.defaultStepTextAtBegin);
            } catch (final BadLocationException e) {
                plainTextEqual = false;
                e.getMessage();
            }
            if (!plainTextEqual) {
                // The snapshot advances with the write, so a second call without further edits
                // reports no change.
                this.properties.setDefaultStepText(rtf);
                this.defaultStepTextAtBegin = rtf;
                changed = true;
            }
        }

        // Writing the negated snapshot equals writing the current selection. For example, a
        // snapshot of false with the box ticked writes true and makes the snapshot true.
        if (this.defaultDocInReport.isEnabled() && this.defaultDocInReport.getSelection() != this.defaultDocInReportAtBegin) {
            this.properties.setDefaultDocInReport(!this.defaultDocInReportAtBegin);
            this.defaultDocInReportAtBegin = !this.defaultDocInReportAtBegin;
            changed = true;
        }

        return changed;
    }

    @Override
    protected void synchModelToWidgets() {
        // The snapshot uses emptyRichText2emptyString while the editor gets the raw text through
        // notNull, so the snapshot and the editor content may differ in form.
        this.defaultStepTextAtBegin = emptyRichText2emptyString(this.properties.getDefaultStepText());
        this.defaultStepText.setRtf(notNull(this.properties.getDefaultStepText()));
        // The table gets a one-element array holding the signature, so it shows a single row.
        this.signatureViewer.setInput(new Object[] { this.properties.getSignature() });

        this.defaultDocInReportAtBegin = this.properties.isDefaultDocInReport();
        this.defaultDocInReport.setSelection(this.defaultDocInReportAtBegin);
    }

    @Override
    protected void synchNullToWidgets() {
        // The snapshot goes back to null, which the next comparison treats as "".
        this.defaultStepTextAtBegin = null;
        this.defaultStepText.setRtf("");
        this.signatureViewer.setInput(null);

        this.defaultDocInReportAtBegin = false;
        this.defaultDocInReport.setSelection(false);
    }
}
