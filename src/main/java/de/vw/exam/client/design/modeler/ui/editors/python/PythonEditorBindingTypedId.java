/*
 * Keeps a list of typed-id ranges (spans of the Python text widget that stand for referenced model
 * elements) in step with edits, styling and undo. Ranges are built from a server body by
 * initTypedIdStyleRanges and turned back into fragments by toTypedIdPythonBody. Document events
 * pass through a PythonEditorModifyLocator: documentAboutToBeChanged records the replaced span,
 * then documentChanged drops overlapping ranges, shifts later ones and adds any dropped element.
 * Range snapshots live on private undo and redo stacks driven by history notifications, and each
 * change ends with refreshTypedIdStyleRanges repainting the widget.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;

/**
 * Acts as its own listener for widget, document and history events; each install method here pairs
 * with a remove method.
 */
public class PythonEditorBindingTypedId implements MouseListener, IDocumentListener,
    IOperationHistoryListener, KeyListener, IAnnotationModelListener {

  protected final PythonStyledText styledText;

  /**
   * Kept sorted by start offset through addRange; toTypedIdPythonBody expects ascending,
   * non-overlapping ranges. The list object is never replaced, only cleared and refilled.
   */
  private final List<PythonEditorTypedIdStyleRange> ranges =
      new ArrayList<>();

  private final IDocument doc;

  /**
   * Capacity of each private stack, read from the operation history's limit for this document's
   * undo context.
   */
  private int maxStackSize;

  private IOperationHistory operationHistory;

  /**
   * Last snapshot taken by syncCurrentStatus; the next history event pushes it onto a stack.
   */
  private StyledTextStatus currentStatus = null;

  protected final PythonEditor editor;

  /** Refreshes the typed ids while Ctrl is held; installed and removed with the other text listeners. */
  private MouseMoveListener mouseMoveListener;

  public PythonEditorBindingTypedId(final PythonStyledText styledText,
      final PythonEditor editor) {
    this.editor = editor;
    this.styledText = styledText;
    this.styledText.setBindingTypedId(this);
    this.doc = editor.getDocument();
  }

  /**
   * Keeps a running offset: every fragment's display text advances it, but only reference
   * fragments become ranges. Example: plain "a=", reference "foo", plain "+1" give one range at
   * start 2, length 3. New ranges are added to the current list without clearing it.
   */
  protected void initTypedIdStyleRanges(final ExpandedReferencingStringTO pythonBody) {
    int idx = 0;
    for (final TextFragmentTO word : pythonBody.getFragments()) {
      final int length = word.getDisplayText().length();
      if (word instanceof TextReferenceTO) {
        final BrowserElementTO element =
            BrowserTOFactory.createWithName((TextReferenceTO) word);
        final PythonEditorTypedIdStyleRange tRange =
            new PythonEditorTypedIdStyleRange(styledText, element);

        tRange.start = idx;
        tRange.length = length;
        pythonEditorModifyLocator.addRange(ranges, tRange);
      }
      idx += length;
    }
  }

  /**
   * Cuts the widget text at each range, emitting plain text between ranges and one reference per
   * range. Example: "x = foo + 1" with a range at 4, length 3 gives plain "x = ", a reference,
   * then plain " + 1".
   */
  protected ExpandedReferencingStringTO toTypedIdPythonBody() {
    final ExpandedReferencingStringTO ret =
        TypesMeta.FACTORY.createExpandedReferencingStringTO();

    final String uiText = styledText.getText();
    // Empty or whitespace-only text yields a body with no fragments, whatever ranges exist.
    if (uiText == null || uiText.trim().length() == 0) {
      return ret;
    }

    final List<TextFragmentTO> fragments = ret.getFragments();

    if (ranges.isEmpty()) {
      fragments.add(NameUtil.createTextPlainTO(uiText));
      return ret;
    }

    int i = 0;

    for (final PythonEditorTypedIdStyleRange range : ranges) {
      final int start = range.start;
      final int length = range.length;

      // Zero-length ranges are skipped and do not move i.
      if (range.length == 0) {
        continue;
      }

      // Needs start >= i, so ranges must be ascending and non-overlapping or substring throws.
      String sub = uiText.substring(i, start);
      if (!sub.isEmpty()) {
        // add text as plain text to server-side EO
        fragments.add(NameUtil.createTextPlainTO(sub));
      }

      final ModelElementTO elementTO = range.getElementTO();
      fragments.add(TypedIdUtil.createReference(elementTO));

      i = start + length;
    }

    // Trailing plain text after the last range.
    String sub = uiText.substring(i, uiText.length());
    if (!sub.isEmpty()) {
      fragments.add(NameUtil.createTextPlainTO(sub));
    }

    return ret;
  }

  /**
   * No-op when the widget is null or disposed. The move listener is kept in a field so
   * removeStyledTextListeners can detach the same instance.
   */
  protected void installStyledTextListeners() {
    if (styledText != null && !styledText.isDisposed()) {
      mouseMoveListener = new MouseMoveListener() {
        @Override
        public void mouseMove(final MouseEvent e) {
          Cursor cursor = null;
          // Matches only when Ctrl is the sole modifier. Then the current cursor is kept and
          // styles are repainted; otherwise the cursor is set to null, which SWT treats as the
          // default cursor.
          if (e.stateMask == SWT.CTRL) {
            cursor = styledText.getCursor();

            refreshTypedIdStyleRanges();
          }

          styledText.setCursor(cursor);
        }
      };
      styledText.addMouseMoveListener(mouseMoveListener);

      styledText.addMouseListener(this);
      styledText.addKeyListener(this);
    }
  }

  protected void installDocumentListeners() {
    // Removing first means repeated calls leave a single registration.
    this.doc.removeDocumentListener(this);
    this.doc.addDocumentListener(this);
  }

  /**
   * The history is the shared default one, so other editors' events arrive too;
   * historyNotification filters them.
   */
  protected void installUndoRedoListeners() {
    IUndoContext ctx = DocumentUndoManagerRegistry.getDocumentUndoManager(this.doc).getUndoContext();
    operationHistory = OperationHistoryFactory.getOperationHistory();
    maxStackSize = operationHistory.getLimit(ctx);
    operationHistory.addOperationHistoryListener(this);
  }

  protected void removeStyledTextListeners() {
    if (styledText != null && !styledText.isDisposed()) {
      styledText.removeMouseMoveListener(mouseMoveListener);
      styledText.removeMouseListener(this);
      styledText.removeKeyListener(this);
    }
  }

  protected void removeDocumentListeners() {
    this.doc.removeDocumentListener(this);
  }

  protected void removeUndoRedoListener() {
    if (this.operationHistory != null) {
      this.operationHistory.removeOperationHistoryListener(this);
    }
  }


  /**
   * The editor's own transfer is listed before the local selection transfer.
   */
  protected static Transfer[] getDNDTransfers() {
    return new Transfer[] {PythonEditorTransfer.getInstance(),
        LocalSelectionTransfer.getTransfer(),};
  }

  /**
   * Replaces each range with a copy carrying the current preference colours and font style,
   * refilling the same list object. It then resets the old typed-id styling in the widget and
   * reapplies every range on top.
   */
  public void refreshTypedIdStyleRanges() {
    final Color background =
        PythonEditorPreferenceConstants.getTypedIdBackground();
    final Color foreground =
        PythonEditorPreferenceConstants.getTypedIdForeground();
    final int fontStyle = PythonEditorPreferenceConstants.getTypedIdStyle();

    List<PythonEditorTypedIdStyleRange> newRanges = new ArrayList<>();
    for (PythonEditorTypedIdStyleRange range : ranges) {
      PythonEditorTypedIdStyleRange newRange = range.copy();
      newRange.background = background;
      newRange.foreground = foreground;
      newRange.fontStyle = fontStyle;
      newRanges.add(newRange);
    }

    ranges.clear();
    ranges.addAll(newRanges);

    // Must come before the per-range calls, since setStyleRanges replaces all widget styles.
    StyleRange[] pythonRanges = cleanLastTypedIdRanges();
    this.styledText.setStyleRanges(pythonRanges);

    for (final PythonEditorTypedIdStyleRange r : this.ranges) {
      this.styledText.setStyleRange(r);
    }
  }

  /**
   * Keeps non-typed-id styles unchanged and turns each typed-id style into a plain range of the
   * same extent, so highlighting from the previous pass is cleared.
   */
  protected StyleRange[] cleanLastTypedIdRanges() {
    List<StyleRange> ret = new ArrayList<>();

    StyleRange[] currentRanges = styledText.getStyleRanges();

    for (StyleRange range : currentRanges) {
      if (!(range instanceof PythonEditorTypedIdStyleRange)) {
        ret.add(range); // keep current python style range

      } else {
        StyleRange newRange = new StyleRange();
        newRange.start = range.start;
        newRange.length = range.length;
        newRange.fontStyle = SWT.NONE;
        ret.add(newRange);
      }
    }

    return ret.toArray(new StyleRange[ret.size()]);
  }

  /**
   * Empties the range model and flattens every widget style, not only typed-id ones, to a plain
   * range.
   */
  protected void cleanAllRanges() {
    this.ranges.clear();
    final List<StyleRange> ret = new ArrayList<>();

    final StyleRange[] allRanges = this.styledText.getStyleRanges();
    for (final StyleRange range : allRanges) {
      final StyleRange newRange = new StyleRange();
      newRange.start = range.start;
      newRange.length = range.length;
      newRange.fontStyle = SWT.NONE;
      ret.add(newRange);
    }

    this.styledText.setStyleRanges(ret.toArray(new StyleRange[0]));
  }

  @Override
  public void mouseDoubleClick(final MouseEvent e) {
  }

  @Override
  public void mouseDown(final MouseEvent e) {
    /*
     * extend the selection to cover any typed ID it touches
     */
    checkTypedIdSelected();
  }

  @Override
  public void mouseUp(final MouseEvent e) {
  }

  /**
   * When set, the next documentChanged turns the inserted text into a range for this element and
   * clears the field, so it applies to one change only.
   */
  protected ModelElementTO droppedElementTO = null;

  private final PythonEditorModifyLocator pythonEditorModifyLocator =
      new PythonEditorModifyLocator();

  /**
   * Widens the selection (x = offset, y = length) to its union with the first range it overlaps.
   * Example: selection 5..7 touching range 4..9 becomes 4..9; selection 3..6 becomes 3..9.
   */
  protected void checkTypedIdSelected() {
    final Point p = this.styledText.getSelectionRange();
    if (p == null) {
      return;
    }

    for (final PythonEditorTypedIdStyleRange sr : this.ranges) {
      if (sr.overlap(p.x, p.x + p.y, false)) {
        int selBegin = sr.start;
        if (selBegin > p.x) {
          selBegin = p.x;
        }
        int selEnd = (sr.start + sr.length);
        if (selEnd < p.x + p.y) {
          selEnd = p.x + p.y;
        }

        this.styledText.setSelectionWithNotifiy(selBegin, selEnd);
        return;
      }
    }
  }

  /**
   * Returns {begin, end} of the first range touching givenIdx, widened to include givenIdx, or
   * Empty.NO_INT when no range does.
   */
  protected int[] getTypedIdRangeIfOnGivenIdx(int givenIdx,
      boolean includeRanges) {
    for (final PythonEditorTypedIdStyleRange sr : this.ranges) {
      if (sr.overlap(givenIdx, givenIdx, includeRanges)) {
        int selBegin = sr.start;
        if (selBegin > givenIdx) {
          selBegin = givenIdx;
        }
        int selEnd = (sr.start + sr.length);
        if (selEnd < givenIdx) {
          selEnd = givenIdx;
        }

        return new int[] {selBegin, selEnd};
      }
    }

    return Empty.NO_INT;
  }

  /**
   * Runs before the edit: snapshots the ranges for a following OPERATION_ADDED and records the
   * replaced span in old coordinates. Example: replacing 3 chars at offset 10 records 10..13.
   */
  @Override
  public void documentAboutToBeChanged(DocumentEvent e) {
    syncCurrentStatus();

    this.pythonEditorModifyLocator.setModifyStartIdx(e.getOffset());
    this.pythonEditorModifyLocator
        .setModifyEndIdx(e.getOffset() + e.getLength());
  }

  /**
   * Continuing the example, inserting "ab" removes ranges overlapping 10..13 and shifts the later
   * ones by 10 - 13 + 2 = -1, so a range at 20 moves to 19.
   */
  @Override
  public void documentChanged(final DocumentEvent e) {
    // A change with null text counts as length 0.
    final int newTextLength = e.fText == null ? 0 : e.fText.length();

    PythonEditorTypedIdStyleRange sr = null;
    if (this.droppedElementTO != null) {
      sr = new PythonEditorTypedIdStyleRange(this.styledText,
          this.droppedElementTO);
      sr.start = e.getOffset();
      sr.length = newTextLength;
      this.droppedElementTO = null;
    }

    this.pythonEditorModifyLocator.setNewTextLength(newTextLength);
    final List<PythonEditorTypedIdStyleRange> toBeDeletedRanges =
        this.pythonEditorModifyLocator.getToBeDeletedRanges(this.ranges);
    this.pythonEditorModifyLocator.updateOldRanges(this.ranges,
        toBeDeletedRanges, 0);
    // addRange ignores null, so nothing is added unless an element was dropped.
    this.pythonEditorModifyLocator.addRange(this.ranges, sr);

    refreshTypedIdStyleRanges();
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<PythonEditorTypedIdStyleRange> getTypedIdStyleRanges() {
    return this.ranges;
  }

  /**
   * @return the modifyLocator
   */
  public PythonEditorModifyLocator getModifyLocator() {
    return this.pythonEditorModifyLocator;
  }

  /*
   * undo/redo stacks
   */

  private final List<StyledTextStatus> undoStack = new LinkedList<>();

  /**
   * Like undoStack, index 0 holds the newest snapshot and the oldest sits at the end.
   */
  private final List<StyledTextStatus> redoStack = new LinkedList<>();

  /**
   * An empty stack leaves the ranges unchanged.
   */
  private void undo() {
    if (this.undoStack.size() > 0) {
      final StyledTextStatus status = this.undoStack.remove(0);
      refreshStyledText(status);
    }
  }

  /**
   * With false, the snapshot taken in documentAboutToBeChanged is pushed, i.e. the ranges before
   * the edit. A full stack drops its oldest entry first.
   */
  protected void pushCurrentStatusInUndoStack(
      boolean shouldSyncCurrentStatus) {
    if (shouldSyncCurrentStatus) {
      syncCurrentStatus();
    }

    if (this.undoStack.size() == maxStackSize) {
      this.undoStack.remove(this.undoStack.size() - 1);
    }

    this.undoStack.add(0, this.currentStatus);
  }

  protected void pushCurrentStatusInRedoStack() {
    syncCurrentStatus();

    if (this.redoStack.size() == maxStackSize) {
      this.redoStack.remove(this.redoStack.size() - 1);
    }

    this.redoStack.add(0, this.currentStatus);
  }

  /**
   * Copies every range so later shifts and restyles of the live list leave the snapshot unchanged.
   */
  protected void syncCurrentStatus() {
    currentStatus = new StyledTextStatus();

    List<PythonEditorTypedIdStyleRange> currentRanges =
        new ArrayList<>();
    for (PythonEditorTypedIdStyleRange range : this.ranges) {
      PythonEditorTypedIdStyleRange copy = range.copy();
      currentRanges.add(copy);
    }

    currentStatus.setRanges(currentRanges);
  }

  private void redo() {
    if (this.redoStack.size() > 0) {
      final StyledTextStatus status = this.redoStack.remove(0);
      refreshStyledText(status);
    }
  }

  /**
   * Copies again on restore so the stack entry stays intact; a null status is ignored.
   */
  private void refreshStyledText(final StyledTextStatus status) {
    if (status == null) {
      return;
    }

    this.ranges.clear();
    for (final PythonEditorTypedIdStyleRange range : status.getRanges()) {
      this.ranges.add(range.copy());
    }
    refreshTypedIdStyleRanges();
  }

  /**
   * Before an undo the current ranges go to the redo stack, and before a redo to the undo stack.
   * After UNDONE or REDONE the matching stack's top replaces whatever documentChanged computed
   * while the edit was replayed.
   */
  @Override
  public void historyNotification(final OperationHistoryEvent event) {
    // Events from the shared history are ignored unless this editor is active.
    if (!this.editor.isCurrentEditorActive()) {
      return;
    }

    final int type = event.getEventType();
    switch (type) {
      case OperationHistoryEvent.ABOUT_TO_EXECUTE:
        return;

      case OperationHistoryEvent.ABOUT_TO_REDO:
        pushCurrentStatusInUndoStack(true);
        return;

      case OperationHistoryEvent.ABOUT_TO_UNDO:
        pushCurrentStatusInRedoStack();
        return;

      case OperationHistoryEvent.DONE:
        return;

      case OperationHistoryEvent.OPERATION_ADDED:
        // A new edit makes the redo snapshots obsolete.
        this.redoStack.clear();
        pushCurrentStatusInUndoStack(false);
        return;

      case OperationHistoryEvent.OPERATION_CHANGED:
        return;

      case OperationHistoryEvent.OPERATION_NOT_OK:
        return;

      case OperationHistoryEvent.OPERATION_REMOVED:
        return;

      case OperationHistoryEvent.REDONE:
        redo();
        return;

      case OperationHistoryEvent.UNDONE:
        undo();
        return;

      default:
    }

  }

  /**
   * Holds one range snapshot; setRanges stores the given list itself.
   */
  protected class StyledTextStatus {
    private List<PythonEditorTypedIdStyleRange> myRanges =
        new ArrayList<>();

    StyledTextStatus() {
    }

    public List<PythonEditorTypedIdStyleRange> getRanges() {
      return myRanges;
    }

    public void setRanges(List<PythonEditorTypedIdStyleRange> ranges) {
      this.myRanges = ranges;
    }
  }

  @Override
  public void keyPressed(KeyEvent e) {
  }

  /**
   * Releasing Ctrl repaints the ranges, pairing with the Ctrl-held repaint in the move listener.
   */
  @Override
  public void keyReleased(KeyEvent e) {
    // refresh
    final int keyCode = e.keyCode;
    switch (keyCode) {
      case SWT.CTRL:
        refreshTypedIdStyleRanges();
        break;
      default:
    }
  }
  
  /*
   * refresh the typed ID ranges asynchronously on the UI thread
   * when the annotation model changes.
   */
  @Override
  public void modelChanged(IAnnotationModel model) {
    Display.getDefault().asyncExec(new Runnable() {
      @Override
      public void run() {
        // The widget may be disposed by the time the queued runnable runs.
        if (!styledText.isDisposed()) {
          refreshTypedIdStyleRanges();
        }
      }
    });
  }
}
