/*
 * Provides a read-only combo cell editor for a tag value whose item list ends in a "[...]" entry;
 * choosing that entry opens a placeholder selection dialog instead of committing a plain item. The
 * nested adapter collects the model elements referenced by the current value and hands them to the
 * dialog. It then registers the chosen elements in the shared model and writes the result back
 * through the editing support. While the dialog is open, the editing support's setValue is
 * switched off so that any setValue call made meanwhile is dropped. It is switched back on before
 * the dialog result is written, and again in a finally block.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.ui.dialog.PlaceholderSelectionDialog;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A combo box cell editor that allows to open placeholder selection dialog.
 *
 */
public class PlaceholderComboBoxCellEditor extends ComboBoxCellEditor {

    /**
     * All model relevant entities in the Multiedit dialog.
     */
    private ETEditTagValuesModelCTO model;

    /**
     * A selection adapter that opens the placeholder selection dialog when the "[...]" item in the combo box
     * was selected.
     */
    public static class MySelectionAdapter extends SelectionAdapter {

        /**
         * The same model object the cell editor holds; it resolves reference ids to elements and
         * receives each chosen element through replace.
         */
        private final ETEditTagValuesModelCTO model;
        private final ETTagDefValuesTO tv;
        private final CCombo combo;
        private final TagValueEditingSupport editingSupport;

        public MySelectionAdapter(
            ETEditTagValuesModelCTO model,
            ETTagDefValuesTO tagValue,
            CCombo combo,
            TagValueEditingSupport editingSupport) {

            this.model = model;
            this.tv = tagValue;
            this.combo = combo;
            this.editingSupport = editingSupport;
        }

        public void widgetSelected(SelectionEvent event) {

            // An index of -1 means no item is selected, and nothing happens; the entry is
            // recognised only by its label "[...]", not by its position.
            final int sIdx = combo.getSelectionIndex();
            if (sIdx != -1) {
                final String item = combo.getItem(sIdx);
                if ("[...]".equals(item)) {
                    openDialog();

                    // set selection back to unknown
                    if (tv.isModified()) {
                        // The modified flag is set by setValue, so after a stored result the combo
                        // selection is cleared and "[...]" is not left showing as the chosen item.
                        combo.select(-1);
                    }
                }
            }
        }

        private void openDialog() {

            // Must come before the dialog opens; the finally block below guarantees it is undone
            // on cancel, on an empty result and on exceptions.
            editingSupport.disableSetValue(true);
            try {
                PlaceholderSelectionDialog dialog = new PlaceholderSelectionDialog(false);

                ExpandedReferencingStringTO value = tv.getValue();
                List<ModelElementTO> referredElements = new ArrayList<ModelElementTO>();
                // A null value yields an empty list; only reference fragments count, and ids the
                // model cannot resolve are skipped.
                if (value != null) {
                    for (TextFragmentTO fragment : value.getFragments()) {
                        if (!(fragment instanceof TextReferenceTO)) {
                            continue;
                        }
                        ModelElementTO ref = model.get(((TextReferenceTO) fragment).getId());
                        if (ref != null) {
                            referredElements.add(ref);
                        }
                    }
                }

                List<ModelElementTO> newList = dialog.launch(referredElements);

                // A null result leaves the tag value untouched, while an empty list clears it by
                // passing null to setValue.
                if (newList != null) {
                    // Re-enabled here rather than only in finally, because setValue returns early
                    // while the flag is set and the new value would be lost.
                    editingSupport.disableSetValue(false);
                    if (!newList.isEmpty()) {
                        for (ModelElementTO ref : newList) {
                            // Each chosen element goes into the model so that later lookups of its
                            // id resolve.
                            model.replace(ref);
                        }

                        // The chosen elements become one database text string, which setValue
                        // converts against the old value with the tag definition.
                        String newValue = TypedIdUtil.getDatabaseText(newList);
                        editingSupport.setValue(tv, newValue);
                    } else {
                        editingSupport.setValue(tv, null);
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the editor stays open and the flag is
                // still reset in finally.
                Log.logger(this).error(e);
            } finally {
                editingSupport.disableSetValue(false);
            }
        }
    }

    public PlaceholderComboBoxCellEditor(
        Composite parent,
        List<String> items,
        TagValueEditingSupport editingSupport,
        ETTagDefValuesTO tagValue,
        ETEditTagValuesModelCTO model) {

        // Converts the list to an array in the same order, so the position of "[...]" is kept.
        this(parent, items.toArray(new String[items.size()]), editingSupport, tagValue, model);
    }

    public PlaceholderComboBoxCellEditor(
        Composite parent,
        String[] items,
        TagValueEditingSupport editingSupport,
        ETTagDefValuesTO tagValue,
        ETEditTagValuesModelCTO model) {

        // READ_ONLY restricts input to the listed items, so "[...]" can only arrive through
        // selection.
        super(parent, items, SWT.READ_ONLY);

        // Must be assigned before enablePlaceholderSelection, because the adapter copies this
        // field when it is created and would otherwise hold null.
        this.model = model;

        enablePlaceholderSelection(editingSupport, tagValue);
    }

    /**
     * Adds a listener to the combo that opens the placeholder selection dialog.
     *
     * @param editingSupport the editing support that receives the selected value
     *
     * @param tv the edited tag value
     */
    public void enablePlaceholderSelection(TagValueEditingSupport editingSupport, ETTagDefValuesTO tv) {

        Control control = getControl();
        // The listener is attached only when the control is a CCombo; otherwise the "[...]" entry
        // opens no dialog.
        if (control instanceof CCombo) {
            CCombo combo = ((CCombo) control);
            combo.addSelectionListener(
                new PlaceholderComboBoxCellEditor.MySelectionAdapter(model, tv, combo, editingSupport));
        }
    }
}
