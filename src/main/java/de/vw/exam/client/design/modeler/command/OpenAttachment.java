/*
 * Command handler that opens the attachment behind the single selected element. It checks the
 * open-attachment functional right, resolves the selection to an AttachedFileTO directly or
 * through an adapter, and saves the attachment into the temp folder of the default project. A
 * non-RTF attachment is then opened with the operating system's application. An RTF attachment is
 * instead shown in the rich text editor inside the modeler perspective.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.design.modeler.ui.editors.richtext.ExamRichTextEditorInput;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.platform.OS;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Implementation for open attachment
 */
public class OpenAttachment extends AbstractHandler {

    /**
     * {@inheritDoc}
     */
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // Without the functional right the command silently does nothing.
        if (!FunctionalRightHelper.hasFunctionalRight(event, FunctionalRight.OPEN_ATTACHMENT)) {
            return null;
        }

        // getCurrentSelectionChecked throws when there is no selection; the cast assumes a
        // structured one.
        IStructuredSelection sel = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
        AttachedFileTO element = null;
        // Zero or several selected elements end the command without a message.
        if (sel.size() != 1) {
            return null;
        }
        Object first = sel.getFirstElement();
        if (first instanceof AttachedFileTO) {
            element = (AttachedFileTO) first;
        } else {
            // Only the Exam adapter manager is consulted here, with no platform fallback.
            IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(first, IElementTOAdapter.class);
            if (adapter != null) {
                ModelElementTO adapt = adapter.adapt(first);
                if (adapt instanceof AttachedFileTO) {
                    element = (AttachedFileTO) adapt;
                }
            }
        }
        // A single element that neither is nor adapts to an attached file is reported as an error.
        if (element == null) {
            throw new ExecutionException("The operation you requested is not available because no suitable element is selected");
        }
        boolean isRTF = AttachmentTools.isAttachmentOfTypeRTF(element);
        // withOpen is the inverse of isRTF. An RTF attachment is saved but not handed to the OS,
        // because the editor below opens it.
        IFile file = download(!isRTF, element);

        if (isRTF) {
            // The perspective is switched before the editor opens, so the editor appears in the
            // modeler layout.
            RCPTools.showPerspective("perspective.modeler.nonRestricted");

            ExamRichTextEditorInput input = new ExamRichTextEditorInput(file, element);
            AbstractOpenIn.openEditor(event, input, "editor.modeler.richtext.nonRestricted");
        }
        return null;
    }

    private static IFile download(final boolean withOpen, final AttachedFileTO attach) throws ExecutionException {

        IFile file = null;
        try {

            // The file name joins the display name and the file type. For example, display text
            // "Spec" with type "pdf" gives "Spec.pdf".
            String fileName = attach.getName().getDisplayText() + "." + attach.getFileType();
            IProject p = ProjectHelperExam.getDefaultEXAMProject();
            // Without a default project nothing is saved or opened, and null is returned.
            if (p == null) {
                return null;
            }

            IFolder tmpFolder = ProjectHelper.getOrCreateTempFolder(p);
            file = tmpFolder.getFile(fileName);
            AttachmentTools.saveAttachment(attach, file);

            if (withOpen) {
                OS.openFile(file.getLocation().toOSString());
            }

        } catch (Throwable t) {
            Log.logger(OpenAttachment.class).error("download attachment", t);
            throw new ExecutionException("The attachment could not be opened. " + t.getMessage(), t);
        }

        return file;
    }
}
