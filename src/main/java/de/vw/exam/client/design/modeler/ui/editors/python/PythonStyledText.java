package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class PythonStyledText extends StyledText {

	private PythonEditorBindingTypedId bindingTypedId;

	public PythonStyledText(final Composite parent, final int style) {
		super(parent, style);
	}

	/**
	 * Line background listeners are dropped without being registered.
	 */
	@Override
	public void addLineBackgroundListener(final LineBackgroundListener listener) {
	}

	@Override
	public void copy() {
		checkWidget();
		copy(DND.CLIPBOARD);
	}

	/**
	 * Only the clipboard and the selection clipboard are served; any other type copies nothing.
	 * Both editor data and plain text are offered, so plain-text targets can still paste.
	 */
	@Override
	public void copy(final int type) {
		checkWidget();
		if (!(type == DND.CLIPBOARD || type == DND.SELECTION_CLIPBOARD)) {
			return;
		}
		final int length = getSelection().y - getSelection().x;
		if (length > 0) {

			// getSelectionWrap runs first and may widen the selection, so getSelectionText then
			// returns the widened text.
			final Object[] data = new Object[] { getSelectionWrap(), getSelectionText() };
			final Transfer[] types = new Transfer[] { PythonEditorTransfer.getInstance(), TextTransfer.getInstance() };
			final Clipboard pythonEditorClipboard = new Clipboard(getDisplay());
			pythonEditorClipboard.setContents(data, types, type);
			pythonEditorClipboard.dispose();
		}
	}

	@Override
	public void cut() {
		// Copying widens the selection to whole typed ids: the range to delete is taken after it.
		copy();
		final Point selectionRange = getSelectionRange();
		final int length = selectionRange.y;
		if (length > 0) {
			replaceTextRange(selectionRange.x, length, "");
		}
	}

	/**
	 * Override pasting in the text field. Since the StyledText has a default
	 * copy & paste operation handling (from your OS Clipboard, e g. Windows or
	 * MAC OSX Clipboard), the default text has to be handled. (And the
	 * copy-function had been also overridden).
	 * 
	 * Only if Pasting the {@link String} it is not needed, the defaul handling
	 * will be performed: super.paste().
	 */
	@Override
	public void paste() {
		// Editor data is preferred over plain text. Plain text falls back to the default paste,
		// and an empty clipboard does nothing.
		final Clipboard pythonEditorClipboard = new Clipboard(getDisplay());
		Object data = pythonEditorClipboard.getContents(PythonEditorTransfer.getInstance());
		if (data instanceof PythonEditorSelectionWrap) {
			final PythonEditorSelectionWrap selWrap = (PythonEditorSelectionWrap) data;
			handlePasteOrDrop(selWrap);
		} else {
			data = pythonEditorClipboard.getContents(TextTransfer.getInstance());
			if (data != null) {
				super.paste();
			}
		}
		pythonEditorClipboard.dispose();
	}

	/**
	 * Only use for handling UI drop or paste data (see {@link PythonEditor}).
	 */
	public void handlePasteOrDrop(final PythonEditorSelectionWrap selWrap) {

		//Replace selected text by pasting text, but don't destroy style ranges:
		final Point selRange = getSelectionRange();
		final int beforeChange = selRange.x;
		final String selectTextBeforePaste = getSelectionText();
		final String pasteString = selWrap.getSelectedText();
		try {
			replaceTextRange(beforeChange, selRange.y, pasteString);
		} catch (final AssertionFailedException e) {
			//Ignored; the typed ids are restored below.
		}

		// Example: modify start 20 and first range 3 past the copied selection start give 23. The
		// offset comes from the first range only, so copied ranges at 40 and 50 become 23 and 33,
		// keeping their spacing.
		final int newRangeStart = this.getBindingTypedId().getModifyLocator().getModifyStartIdx()
				+ selWrap.getFirstStyleRangeToLeftDistance();

		//Refreshing selected type ids:
		int offset = 0;
		boolean foundsOffset = false;
		for (final PythonEditorTypedIdStyleRange sr : selWrap.getTypedIdStyleRanges()) {
			final PythonEditorTypedIdStyleRange newSr = new PythonEditorTypedIdStyleRange(this, sr.getElementTO());
			if (!foundsOffset) {
				offset = newRangeStart - sr.start;
				foundsOffset = true;
			}
			newSr.start = sr.start + offset;
			newSr.length = sr.length;

			this.getBindingTypedId().getModifyLocator().addRange(this.getBindingTypedId().getTypedIdStyleRanges(),
					newSr);

		}

		//Correct caret after paste
		int newSelX = getSelectionRange().x;
		// With no prior selection the caret moves past the pasted text; otherwise the widget's own
		// selection start is kept.
		if (selectTextBeforePaste.isEmpty()) {
			newSelX = getSelectionRange().x + pasteString.length();
		}
		// A caret at 0 falls back to the paste length, or 0 without paste text.
		if (newSelX == 0) {
			newSelX = (pasteString == null ? 0 : pasteString.length());
		}
		setSelectionRange(newSelX, 0);
		this.getBindingTypedId().refreshTypedIdStyleRanges();
	}

	public PythonEditorBindingTypedId getBindingTypedId() {
		return bindingTypedId;
	}

	public void setBindingTypedId(final PythonEditorBindingTypedId bindingTypedId) {
		this.bindingTypedId = bindingTypedId;
	}

	/**
	 * Widens the selection so neither end lies inside a typed id, and notifies listeners. It then
	 * collects the ranges that overlap it, borders excluded. Example: selection 12..18 with a
	 * typed id at 10..15 becomes 10..18.
	 */
	protected PythonEditorSelectionWrap getSelectionWrap() {

		final PythonEditorSelectionWrap ret = new PythonEditorSelectionWrap(this);

		final int selX = getSelection().x;
		final int selY = getSelection().y;

		//Make sure 'begin' and 'end' of selection start and end ARE NOT INSIDE a type ID (update selection interval in this case):
		final int[] fromFixedRange = this.bindingTypedId.getTypedIdRangeIfOnGivenIdx(selX, false);
		final int[] toFixedRange = this.bindingTypedId.getTypedIdRangeIfOnGivenIdx(selY, false);
		int fixedFrom = selX;
		int fixedTo = selY;
		if (fromFixedRange.length > 0) {
			fixedFrom = Math.min(fixedFrom, fromFixedRange[0]);
			fixedTo = Math.max(fixedTo, fromFixedRange[1]);
		}
		if (toFixedRange.length > 0) {
			fixedFrom = Math.min(fixedFrom, toFixedRange[0]);
			fixedTo = Math.max(fixedTo, toFixedRange[1]);
		}

		//Set correct selection:
		this.setSelectionWithNotifiy(fixedFrom, fixedTo);

		ret.setSelectedText(getSelectionText());
		ret.setSeletedStart(fixedFrom);

		int firstStyleRangeToLeftDistance = -1;

		for (final PythonEditorTypedIdStyleRange sr : bindingTypedId.getTypedIdStyleRanges()) {
			if (sr.overlap(fixedFrom, fixedTo, false)) {
				ret.getTypedIdStyleRanges().add(sr);
				// Distance from the selection start to the first overlapping range in list order.
				// It stays 0 when no range overlaps.
				if (firstStyleRangeToLeftDistance == -1) {
					firstStyleRangeToLeftDistance = sr.start - ret.getSeletedStart();
				}
			}
		}
		if (firstStyleRangeToLeftDistance == -1) {
			firstStyleRangeToLeftDistance = 0;
		}
		ret.setFirstStyleRangeToLeftDistance(firstStyleRangeToLeftDistance);

		return ret;

	}

	/**
	 * Fires SWT.Selection with x and y set to the new bounds, so listeners see the adjusted
	 * selection.
	 */
	protected void setSelectionWithNotifiy(final int selBegin, final int selEnd) {
		setSelection(selBegin, selEnd);

		final Event event = new Event();
		event.x = selBegin;
		event.y = selEnd;
		this.notifyListeners(SWT.Selection, event);
	}

	@Override
	public void setStyleRange(final StyleRange range) {
		// A range the widget rejects with IllegalArgumentException is skipped instead of
		// propagating.
		try {
			super.setStyleRange(range);
		} catch (final IllegalArgumentException e) {

		}
	}
}
