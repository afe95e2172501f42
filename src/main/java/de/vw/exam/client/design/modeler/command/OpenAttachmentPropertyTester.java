/*
 * Property tester for the "openAttachment" property. It is true only when exactly one element is
 * selected and that element resolves to a model element of kind ATTACHMENT or LIB_MODULE. Elements
 * that are not model elements are adapted through the Exam adapter manager first, then through the
 * platform adapter manager.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.commands.BasePropertyTester;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * Property tester for {@link OpenAttachment}
 */
public class OpenAttachmentPropertyTester extends BasePropertyTester {

    private static final String OPEN_ATTACHMENT_PROPERTY = "openAttachment";

    /**
     * {@inheritDoc}
     */
    public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue) {

        // Any other property name returns false.
        if (OPEN_ATTACHMENT_PROPERTY.equals(property)) {
            List<Object> selection = getSelectedEntities(receiver);
            // A missing selection or anything other than exactly one element disables the command.
            if (selection == null || selection.size() != 1) {
                return false;
            }

            Object obj = selection.get(0);
            ModelElementTO elm = null;
            if (obj instanceof ModelElementTO) {
                elm = (ModelElementTO) obj;
            }
            if (elm == null) {
                IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(obj, IElementTOAdapter.class);
                if (adapter == null) {
                    adapter = Platform.getAdapterManager().getAdapter(obj, IElementTOAdapter.class);
                }
                if (adapter != null) {
                    elm = adapter.adapt(obj);
                }
            }
            // When neither adapter manager yields a model element, the property is false.
            if (elm == null) {
                return false;
            }
            ElementKind kind = elm.getType();
            // Only these two kinds enable the command; every other kind falls through to false.
            if (ElementKind.ATTACHMENT.equals(kind) || ElementKind.LIB_MODULE.equals(kind)) {
                return true;
            }
        }

        return false;
    }
}
