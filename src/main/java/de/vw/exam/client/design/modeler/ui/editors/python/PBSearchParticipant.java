/*
 * Opens a search hit located in a Python body in the Python editor and selects the matched text.
 * Hits of other types, and hits whose element id is not a PO id, are ignored.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.application.search.ISearchParticipant;
import de.vw.exam.client.common.editor.input.PythonBodyEditorInput;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationTO;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.python.pydev.editor.PyEdit;

/**
 * Search participant to react on clicking a hit from the search result view.
 * 
 */
public class PBSearchParticipant implements ISearchParticipant
{
	
	@Override
	public void resultOpened(Object element)
	{
		if (element instanceof SRImplLocationTO)
		{
			SRImplLocationTO loc = (SRImplLocationTO) element;
			String elementId = loc.getElementId();
			// Only PO ids are handled here; any other element is left alone.
			if (IdUtil.isPOId(elementId))
			{
				handlePythonBodyHit(loc);
			}
		}
	}

	/**
	 * open python body hit in the python body editor
	 * 
	 * @param loc
	 *           the match location
	 */
	private void handlePythonBodyHit(SRImplLocationTO loc)
	{
		try
		{
			// The editor is opened for the element's Python body under the editor id given here.
			IEditorPart editor = AbstractOpenIn.openEditor(new PythonBodyEditorInput(loc.getElementId()),
				"editor.editPythonBody");
			// The selection needs a PyEdit document; any other editor result ends the method
			// without selecting anything.
			if (!(editor instanceof PyEdit))
			{
				return;
			}
			PyEdit pyEdit = (PyEdit) editor;
			IDocument document = pyEdit.getDocument();
			int start = document.getLineOffset(loc.getIndex().getLine() - 1) + loc.getIndex().getPosition();
			int length = loc.getIndex().getLength();
			pyEdit.setSelection(start, length);
		}
		catch (BadLocationException e)
		{
			// A line or offset outside the document is logged; the editor stays open with no
			// selection made.
			Log.logger(this).error("Error opening search hit in Python Editor", e);
		}
	}
}
