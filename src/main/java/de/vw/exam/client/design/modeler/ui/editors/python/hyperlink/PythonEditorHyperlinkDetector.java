/*
 * Detects a hyperlink at the hovered offset in a PythonEditor. It looks up the typed id style
 * range that contains that offset and offers a single PythonEditorHyperlink spanning that whole
 * range. It returns null when there is no region, no PythonEditor or no matching range.
 */
package de.vw.exam.client.design.modeler.ui.editors.python.hyperlink;

import com.python.pydev.refactoring.hyperlink.PythonElementHyperlinkDetector;

import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditor;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorTypedIdStyleRange;
import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class handles the hyperlink detection for the editor.
 * 
 */
@SuppressWarnings("restriction")
public class PythonEditorHyperlinkDetector extends PythonElementHyperlinkDetector {

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlinkDetector#detectHyperlinks(org.eclipse.jface.text.ITextViewer,
	 *      org.eclipse.jface.text.IRegion, boolean)
	 */
    public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
    {
		ITextEditor textEditor = getAdapter(ITextEditor.class);
		
		// Returning null tells the hyperlink framework that this detector offers nothing here, so
		// other detectors can still act.
		if (region == null || !(textEditor instanceof PythonEditor))
			return null;
		
		PythonEditor editor = (PythonEditor) textEditor;
		
		try {
			// Only the offset of the hovered region is used; the range found is the first one
			// whose span contains it.
			PythonEditorTypedIdStyleRange found = PythonEditorTypedIdFinder.findRange(region.getOffset(), editor);

			if (found == null)
				return null;

			// The link region is the whole found range rather than the hovered offset. findRanges
			// keeps ranges lying fully inside a region, so opening the link finds this range
			// again.
			return new IHyperlink[] { new PythonEditorHyperlink(new Region(found.start, found.length), 	editor) };
		} catch (Exception e) {
			// A failure in the lookup is logged instead of reaching the viewer, and detection then
			// falls through to return null.
			Log.logger(this).error("Detect Hyperlinks",e);
		}
		
		return null;
	}
}
