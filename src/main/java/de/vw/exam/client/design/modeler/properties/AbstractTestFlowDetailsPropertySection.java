/*
 * Shared base for test-flow property sections that adds a "Default Step Text" rich-text editor and
 * a "Document Step In Report" checkbox to a one-column section. Widgets are filled from the typed
 * properties with snapshots of their values. On synchronisation back, only values that differ from
 * the snapshots are written, and the snapshots then move forward. Clearing resets widgets and
 * snapshots, and both controls follow the read-only flag.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.properties.TestFlowDetailsPropertiesTO;

import java.util.Objects;

import javax.swing.text.BadLocationException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Base class for flow details sections.
 */
public abstract class AbstractTestFlowDetailsPropertySection<P extends TestFlowDetailsPropertiesTO>
extends AbstractDetailsPropertySection<P> {

    /** Default step text. */
    private RichTextCompositeWithToolBar defaultStepText;

    /**
     * Text snapshot from the last synchronisation. Null after clearing, compared as "".
     */
    private String defaultStepTextAtBegin = null;

    private Button defaultDocInReport;

    private boolean defaultDocInReportAtBegin;

    @Override
    protected String getSectionTitle() {
        return "Documentation Options";
    }

    @Override
    protected int getSectionCompositeNumColumns() {
        return 1;
    }

    @Override
    protected void createSectionCompositeControls(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
        // Default step text
        final Label label = new Label(clientArea, SWT.NONE);
        label.setText("Default Step Text:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        // Fills the rest of the one-column grid and keeps at least 100 pixels of height for the
        // editor.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.minimumHeight = 100;
        this.defaultStepText = new RichTextCompositeWithToolBar(clientArea, gd);
        this.defaultStepText.setData("org.eclipse.swtbot.widget.key", "DefaultStepText:");
        addWidget(this.defaultStepText);

        // Doc In Report
        this.defaultDocInReport = factory.createButton(clientArea, "Document Step In Report", SWT.CHECK);
        this.addWidget(this.defaultDocInReport);
    }

    @Override
    protected RichTextBoxComposite[] getRichTextControls() {
        return new RichTextBoxComposite[] { this.defaultStepText };
    }

    @Override
    protected void enableDisableControls(final boolean readOnly) {
        this.defaultStepText.setReadOnly(readOnly);
        // Unlike the operation section, the checkbox here is editable whenever the section is.
        this.defaultDocInReport.setEnabled(!readOnly);
    }

    @Override
    protected boolean synchWidgetsToModel(final Widget trigger) {
        boolean changed = false;
        String rtf = this.defaultStepText.getRtf();

        rtf = rtf == null ? "" : rtf;
        // A null editor value or snapshot both become "", so clearing followed by an empty editor
        // is no change.
        this.defaultStepTextAtBegin = this.defaultStepTextAtBegin == null ? "" : this.defaultStepTextAtBegin;

        if (!this.defaultStepText.isReadOnly() && !Objects.equals(this.defaultStepTextAtBegin, rtf)) {
            boolean plainTextEqual;
            try {
                // Same plain text with different formatting means no write. A BadLocationException
                // forces the write.
                plainTextEqual = new RichTextConverter().checkForEqualPlainText(rtf, this.defaultStepTextAtBegin);
            } catch (final BadLocationException e) {
                plainTextEqual = false;
                e.getMessage();
            }
            if (!plainTextEqual) {
                this.properties.setDefaultStepText(rtf);
                this.defaultStepTextAtBegin = rtf;
                changed = true;
            }
        }

        // Only an enabled checkbox is synchronised. Writing the negated snapshot equals the
        // current selection, and flipping the snapshot keeps repeated calls from reporting the
        // change twice.
        if (this.defaultDocInReport.isEnabled() && this.defaultDocInReport.getSelection() != this.defaultDocInReportAtBegin) {
            this.properties.setDefaultDocInReport(!this.defaultDocInReportAtBegin);
            this.defaultDocInReportAtBegin = !this.defaultDocInReportAtBegin;
            changed = true;
        }

        return changed;
    }

    @Override
    protected void synchModelToWidgets() {
        // The snapshot is normalised through emptyRichText2emptyString while the editor receives
        // the raw text through notNull.
        this.defaultStepTextAtBegin = emptyRichText2emptyString(this.properties.getDefaultStepText());
        this.defaultStepText.setRtf(notNull(this.properties.getDefaultStepText()));

        this.defaultDocInReportAtBegin = this.properties.isDefaultDocInReport();
        this.defaultDocInReport.setSelection(this.defaultDocInReportAtBegin);
    }

    @Override
    protected void synchNullToWidgets() {
        // Reset to null, which the next comparison treats as "".
        this.defaultStepTextAtBegin = null;
        this.defaultStepText.setRtf("");

        this.defaultDocInReportAtBegin = false;
        this.defaultDocInReport.setSelection(false);
    }
}
