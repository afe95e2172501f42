/*
 * Starts text drags from the editor's StyledText when the press lies inside the current selection
 * and block selection is off, sends the editor's selection wrap as drag data, and closes an undo
 * compound change after a move. It shares the editor's fTextDragAndDropToken with the drop target:
 * dragSetData marks the token with this adapter, and a drop into this editor clears it again.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Drag support for the Python editor Widgets.
 * 
 */
class PyEditDragSourceAdapter extends DragSourceAdapter {
	private final PythonEditor pythonEditor;
	private final StyledText st;
	private Point fSelection;
	private PythonEditorSelectionWrap selWrap;

	PyEditDragSourceAdapter(final PythonEditor pythonEditor, final StyledText st) {
		this.pythonEditor = pythonEditor;
		this.st = st;
	}

	@Override
	public void dragStart(final DragSourceEvent event) {
		this.pythonEditor.fTextDragAndDropToken = null;
		try {
			fSelection = st.getSelection();
			event.doit = isLocationSelected(new Point(event.x, event.y));
			// The wrap is captured at drag start, so the data sent later reflects the selection as
			// it was when the drag began.
			selWrap = pythonEditor.binding.styledText.getSelectionWrap();
		} catch (IllegalArgumentException ex) {
			event.doit = false;
		}
	}

	private boolean isLocationSelected(final Point point) {
		if (this.pythonEditor.isBlockSelectionModeEnabled()) {
			return false;
		}

		// pointer location must be in selection
		int offset = st.getOffsetAtPoint(point);
		Point p = st.getLocationAtOffset(offset);
		// When the glyph at the computed offset starts right of the pointer, step back one so the
		// offset names the character under the pointer.
		if (p.x > point.x)
			offset--;

		// Half-open range: with selection (5,10), offset 5 is inside and 10 is not.
		if (offset >= fSelection.x && offset < fSelection.y)
			return true;

		return false;
	}

	@Override
	public void dragSetData(final DragSourceEvent event) {
		this.pythonEditor.fTextDragAndDropToken = this;
		event.data = selWrap;
	}

	@Override
	public void dragFinished(final DragSourceEvent event) {
		try {
			if (event.detail == DND.DROP_MOVE) {
				// A null token means this editor's drop target took the drop and opened a compound
				// change, so it is ended here; a drop elsewhere leaves the token set and nothing
				// is ended.
				if (this.pythonEditor.validateEditorInputState() && this.pythonEditor.fTextDragAndDropToken == null) {
					final IRewriteTarget target = (IRewriteTarget) this.pythonEditor.getAdapter(IRewriteTarget.class);
					if (target != null) {
						target.endCompoundChange();
					}
				}
			}
		} finally {
			this.pythonEditor.fTextDragAndDropToken = null;
		}
	}
}
