/*
 * Tells the editor's PyDev listeners when the caret moves, reacting to mouse releases and to
 * releases of navigation keys. The last seen offset is kept so that key releases which leave the
 * caret in place send nothing. Mouse releases notify every time and only record the offset.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.python.pydev.core.docutils.PySelection;
import org.python.pydev.shared_ui.editor.IPyEditListener;
import org.python.pydev.shared_ui.editor.IPyEditListener2;

/**
 * Listens to cursor movement and notifies the Pydev plugin.
 * 
 */
class PyEditCursorListener implements MouseListener, KeyListener {

	private final PythonEditor pythonEditor;
	/**
	 * -1 lies below any valid offset, so the first navigation key release always notifies.
	 */
	private int lastOffset = -1;

	PyEditCursorListener(final PythonEditor pythonEditor) {
		this.pythonEditor = pythonEditor;
	}

	/**
	 * Does nothing until the editor reports that initialisation is finished. A new PySelection
	 * over the document goes to listeners that implement IPyEditListener2; other listeners are
	 * skipped.
	 */
	private void notifyCursorPositionChanged() {
		if (!this.pythonEditor.isInitFinished()) {
			return;
		}
		final PySelection ps = new PySelection(this.pythonEditor.getDocument());
		for (final IPyEditListener l : this.pythonEditor.getAllListeners()) {
			// Each listener has its own catch, so one failing listener does not stop the others
			// from being notified.
			try {
				if (l instanceof IPyEditListener2) {
					((IPyEditListener2) l).handleCursorPositionChanged(this.pythonEditor, ps);
				}
			} catch (final Throwable e) {
				Log.logger(this).error("A Python editor listener failed on a cursor change", e);
			}
		}
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
		this.lastOffset = getOffset();
		notifyCursorPositionChanged();
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	private int getOffset() {
		return ((ITextSelection) this.pythonEditor.getSelectionProvider().getSelection()).getOffset();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// no character is non-zero here for Ctrl, Alt, Arrow keys
		switch (e.character) {
		// Only releases with no typed character are considered, such as an arrow key, so typing
		// text never notifies from here.
		case 0:
			switch (e.keyCode) {
			case SWT.ARROW_UP:
			case SWT.ARROW_DOWN:
			case SWT.ARROW_LEFT:
			case SWT.ARROW_RIGHT:
			case SWT.PAGE_UP:
			case SWT.PAGE_DOWN:
			case SWT.HOME:
			case SWT.END:
				// There is no get-Caret-position, so we remember the offset
				int offset = getOffset();
				// An unchanged offset sends nothing, for example pressing Home when the caret is
				// already at the line start.
				if (offset != lastOffset) {
					notifyCursorPositionChanged();
					lastOffset = offset;
				}
			}
		}
	}
}
