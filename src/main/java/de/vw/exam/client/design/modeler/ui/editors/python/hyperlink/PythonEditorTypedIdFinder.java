package de.vw.exam.client.design.modeler.ui.editors.python.hyperlink;

import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditor;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorBindingTypedId;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorTypedIdStyleRange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IRegion;

/**
 * Finds the typed id style ranges of a python editor by region or text
 * position.
 * 
 */
public class PythonEditorTypedIdFinder {

	private PythonEditorTypedIdFinder() {
	}

	/**
	 * Find the range.
	 * 
	 * @param region
	 *            the region we search for
	 * @param editor
	 *            the editor
	 * @return the found ranges
	 */
	public static List<PythonEditorTypedIdStyleRange> findRanges(IRegion region, PythonEditor editor) {
		// Never returns null. Missing input or a missing binding gives an empty list.
		List<PythonEditorTypedIdStyleRange> ret = new ArrayList<PythonEditorTypedIdStyleRange>();

		if (region == null || editor == null)
			return ret;
				
		PythonEditorBindingTypedId binding = editor.getTypedIdBinding();
		if(binding == null)
			return ret;
		
		int start = region.getOffset();
		// The end is exclusive. Offset 10 with length 5 gives end 15, so a range starting at 12
		// with length 3 is included, while one with length 4 is not.
		int end = start + region.getLength();
		
		
		// get all id styleranges in the current document
		for(PythonEditorTypedIdStyleRange range : binding.getTypedIdStyleRanges()) {
			// only ranges lying completely inside the region
			if (range.start >= start && range.start + range.length <=  end)
				// we have found one
				ret.add(range);
		}
		
		return ret;
	}

	/**
	 * Searches the position in the current ranges.
	 * 
	 * @param position
	 *            the position in the text.
	 * @param editor
	 *            the editor
	 * @return The found Element or null.
	 */
	public static PythonEditorTypedIdStyleRange findRange(int position, PythonEditor editor) {

		if (position < 0 || editor == null)
			return null;

		PythonEditorBindingTypedId binding = editor.getTypedIdBinding();
		if(binding == null)
			return null;
		
		// Matches the half-open span [start, start + length). A range at 10 with length 5 matches
		// positions 10 to 14 but not 15. If ranges overlap, the first one in binding order wins.
		for(PythonEditorTypedIdStyleRange range : binding.getTypedIdStyleRanges()) {
			// only break if we have an exact match !!!
			if ((range.start <= position)
				&& (range.start + range.length > position))
				// we have found one
				return range;
		}
		
		return null;
	}
}
