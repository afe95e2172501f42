/*
 * Edits tag values in a table column and picks the editing route from the tag definition's type.
 * Bool and enum values get a PlaceholderComboBoxCellEditor. String, reference and rich-text values
 * are edited in modal dialogs opened straight from getCellEditor, which then returns null, so no
 * inline editor appears. Every route ends in setValue, which converts the raw input with
 * TagValueUtils against the old value, stores it, marks the row modified and refreshes it. The
 * placeholder combo can suspend setValue through disableSetValue while its dialog is running.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.richtext.typedid.PlaceholderAction;
import de.vw.exam.client.common.richtext.typedid.RichTextDialogWithTypedId;
import de.vw.exam.client.common.richtext.typedid.TypedIdAction;
import de.vw.exam.client.common.ui.dialog.MultiLineTypedIdStyledTextDialog;
import de.vw.exam.client.common.ui.dialog.TagValueRefsSelectionDialog;
import de.vw.exam.client.common.ui.dialog.TagValueUtils;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionReferencesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;

/**
 * The class used for editing Tag values.
 *
 */

@SuppressWarnings("all")
public class TagValueEditingSupport extends EditingSupport {

    /**
     * When false, canEdit refuses every row, so no dialog or combo opens at all.
     */
    private boolean enabled = true;
    /** While set, setValue does nothing (used while the placeholder dialog is open). **/
    private boolean setValueDisabled = false;

    private TableViewer viewer;
    private ETEditTagValuesModelCTO model;
    /**
     * Constructor.
     *
     * @param model
     *            the current model
     * @param viewer
     *            the viewer
     */
    public TagValueEditingSupport(TableViewer viewer, ETEditTagValuesModelCTO model) {
        super(viewer);
        this.viewer = viewer;
        this.model = model;
    }

    @Override
    protected boolean canEdit(Object element) {
        return enabled;
    }

    /**
     * Should be called when no edition is allowed
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        /*
         * Depending on the typeValues of the property, we use different cell editors...
         */
        ETTagDefValuesTO tv = (ETTagDefValuesTO) element;
        TagDefTO tagDef = tv.getTagDefinition();
        ExpandedReferencingStringTO value = tv.getValue();

        // Types not handled in this switch fall through to the final return null and cannot be
        // edited.
        switch (tagDef.getTagDefType()) {
        case STRING:

            // The dialog runs and stores its result here, and then the break leads to null, so no
            // cell editor is activated.
            setStringValue(element, tv);
            break;

        case REFERENCES:
            setReferencesValue(element, tagDef, value);
            break;

        case BOOL:
            // The item order fixes the combo indexes at 0 "false", 1 "true" and 2 "[...]"; index 2
            // opens the placeholder dialog.
            final String[] shownItems = {Boolean.FALSE.toString(),
                                         Boolean.TRUE.toString(),
                                        "[...]"
                                        };
            PlaceholderComboBoxCellEditor comboBoxCellEditor = new PlaceholderComboBoxCellEditor(viewer.getTable(), shownItems, this, tv, model);

            return comboBoxCellEditor;

        case RICH_TEXT:
            // The current value is flattened to database text to seed the rich-text dialog.
            String dbText = NameUtil.getDatabaseText(value);

            RichTextDialogWithTypedId richTextDialog = new RichTextDialogWithTypedId(dbText) {
                @Override
                protected TypedIdAction getTypedIdAction() {
                    return new PlaceholderAction();
                };
            };
            ExpandedReferencingStringTO newRichTextValue = richTextDialog.launch(null);
            // The value is stored only on OK; cancelling leaves the row unchanged.
            if (richTextDialog.getReturnCode() == Window.OK) {
                setValue(element, newRichTextValue);
            }
            break;

        case ENUM:
            final List<String> list = ((TagDefinitionEnumTO) tagDef).getEnumLiterals();
            // The list is copied so that adding "[...]" does not alter the tag definition's own
            // literal list.
            final List<String> items = new ArrayList<String>(list);
            items.add("[...]");
            PlaceholderComboBoxCellEditor editor = new PlaceholderComboBoxCellEditor(viewer.getTable(), items, this, tv, model);

            return editor;
        }

        return null;
    }

    private void setReferencesValue(Object element, TagDefTO tagDef, ExpandedReferencingStringTO value) {

        TagValueRefsSelectionDialog dialog = new TagValueRefsSelectionDialog(((TagDefinitionReferencesTO) tagDef).getAllowedReferences());
        List<ModelElementTO> referredElements = new ArrayList<ModelElementTO>();
        // Keeps the existing fragments so they can be passed to convertDbTextToRefString; it stays
        // null when the row has no value.
        List<TextFragmentTO> loaded = null;
        if (value != null) {
            loaded = value.getFragments();
            for (TextFragmentTO fragment : loaded) {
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

        // A null result changes nothing; an empty selection clears the value, and a non-empty one
        // registers each element in the model before storing it.
        if (newList != null) {
            if (!newList.isEmpty()) {
                for (ModelElementTO ref : newList) {
                    model.replace(ref);
                }

                String newReferenceListValue = TypedIdUtil.getDatabaseText(newList);
                setValue(element, TypedIdUtil.convertDbTextToRefString(newReferenceListValue, loaded));
            } else {
                setValue(element, null);
            }
        }
    }

    private void setStringValue(Object element, final ETTagDefValuesTO tagValue) {

        MultiLineTypedIdStyledTextDialog dialog = new MultiLineTypedIdStyledTextDialog() {
            @Override
            protected boolean isInsertableInStyledText(final Object o) {

                // Only placeholders may be inserted into the text.
                if (o instanceof PlaceholderTO)  {
                    return true;
                }

                return false;
            }

            @Override
            protected boolean isVisibleInLeftBrowser(final Object o) {

                // The browser shows packages and projects, presumably so the user can reach
                // placeholders through them, plus the placeholders themselves.
                if ((o instanceof PackageTO) || (o instanceof IProject)) {
                    return true;
                }

                if (o instanceof PlaceholderTO) {
                    return true;
                }

                return false;
            }
        };

        ExpandedReferencingStringTO newText = dialog.launch(tagValue.getValue());
        if (dialog.getReturnCode() == Window.OK) {
            // Text that is only whitespace is stored as null, so "   " clears the value rather
            // than saving blanks.
            if (newText != null && newText.getDisplayText().trim().isEmpty()) {
                newText = null;
            }
            setValue(element, newText);
        }
    }

    @Override
    protected Object getValue(Object element) {
        ETTagDefValuesTO tv = (ETTagDefValuesTO) element;
        // The stored value is converted per tag definition into whatever form the active cell
        // editor expects.
        return TagValueUtils.getValueForGet(tv.getValue(), tv.getTagDefinition());
    }

    @Override
    protected void setValue(Object element, Object value) {

        // While the placeholder dialog is open, the call is ignored entirely, including the viewer
        // refresh.
        if (setValueDisabled) {
            return;
        }

        ETTagDefValuesTO tagValue = (ETTagDefValuesTO) element;
        ExpandedReferencingStringTO oldValue = tagValue.getValue();

        ExpandedReferencingStringTO newValue = null;
        try {
            TagDefTO tagDef = tagValue.getTagDefinition();
            // The old value is passed along so that the conversion can reuse it.
            newValue = TagValueUtils.getValueForSet(value, tagDef, oldValue);

            tagValue.setValue(newValue);

            // Runs only after a successful store; on an exception, neither the value nor the flag
            // changes, and only a log entry is written.
            tagValue.setModified(true);
        } catch (Exception e) {
            Log.logger(this).error(e, "setValue");
        }

        // The row is refreshed in every case that got past the disabled check, including after a
        // failure.
        getViewer().update(element, null);
    }

    /**
     * Toggled by the placeholder combo adapter around its dialog.
     */
    public void disableSetValue(boolean disableSetValue) {
        setValueDisabled = disableSetValue;
    }
}
