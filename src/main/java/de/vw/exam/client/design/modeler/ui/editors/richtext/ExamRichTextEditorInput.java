/*
 * Editor input pairing a workspace file with the attachment it holds. The input's name and full
 * name are the attachment's display text followed by its file type as an extension.
 */
package de.vw.exam.client.design.modeler.ui.editors.richtext;

import de.vw.exam.client.common.editor.input.ExamFileEditorInput;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.devel.IdUtilTO;

import org.eclipse.core.resources.IFile;

public class ExamRichTextEditorInput extends ExamFileEditorInput<AttachedFileTO> {

    /**
     * @param iFile
     *            the file to edit
     * @param attachedFileTO
     *            the attachment shown in the editor
     */
    public ExamRichTextEditorInput(IFile iFile, AttachedFileTO attachedFileTO) {
        super(iFile, IdUtilTO.asEVI(attachedFileTO), attachedFileTO, null);
    }

    /**
     * @see de.vw.exam.client.common.editor.input.ExamFileEditorInput#setElement(de.vw.exam.shared.ws1.base.ModelElementTO)
     */
    @Override
    protected void setElement(AttachedFileTO element) {
        super.setElement(element);
        // A null element leaves the previous name and full name unchanged. Example: display text
        // "Spec" and file type "rtf" give "Spec.rtf".
        if (element != null) {
        	String text = element.getName().getDisplayText() + "." + element.getFileType();
            super.setName(text);
            super.setFullname(text);
        }
    }
}
