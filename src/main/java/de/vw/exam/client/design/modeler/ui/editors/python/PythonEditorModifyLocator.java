package de.vw.exam.client.design.modeler.ui.editors.python;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the span and new length of a pending document change and uses them to drop or shift
 * typed-id ranges.
 */
public class PythonEditorModifyLocator {
  
  /**
   * start index
   */
  private int modifyStartIdx;
  
  private int modifyEndIdx;
  
  private int newTextLength;

  /**
   * @return the modifyStartIdx
   */
  public int getModifyStartIdx() {
    return this.modifyStartIdx;
  }

  /**
   * @return the modifyEndIdx
   */
  public int getModifyEndIdx() {
    return this.modifyEndIdx;
  }

  /**
   * @param modifyStartIdx the modifyStartIdx to set
   */
  public void setModifyStartIdx(int modifyStartIdx) {
    this.modifyStartIdx = modifyStartIdx;
  }

  /**
   * @param modifyEndIdx the modifyEndIdx to set
   */
  public void setModifyEndIdx(int modifyEndIdx) {
    this.modifyEndIdx = modifyEndIdx;
  }

  /**
   * @return the newTextLength
   */
  public int getNewTextLength() {
    return this.newTextLength;
  }

  /**
   * @param newTextLength the newTextLength to set
   * if some text selected to be replaced by next input character,
   * then the modifyLength should be += newTextLength
   */
  public void setNewTextLength(int newTextLength) {
    this.newTextLength = newTextLength;
  }
  
  /**
   * Keeps ascending start order. A new range is appended when it lies after the last one, and on
   * an equal start it goes before the existing range. A null list or range is ignored.
   */
  public void addRange(final List<PythonEditorTypedIdStyleRange> oldRanges,
      final PythonEditorTypedIdStyleRange newRange) {
    if (oldRanges == null || newRange == null) {
      return;
    }
    
    int max = oldRanges.size() - 1;
    
    if (max >= 0 && oldRanges.get(max).start < newRange.start) {
      oldRanges.add(newRange);
      
      return;
    }

    for (int i = 0; i <= max; i++) {
      if (oldRanges.get(i).start >= newRange.start) {
        oldRanges.add(i, newRange);
        
        return;
      }
    }
    
    oldRanges.add(newRange);
  }

  /**
   * @param oldRanges the original ranges list
   * @param toBeDeletedRangesInput the range to be deleted.
   * start >= modifyStartIdx && end <= modifyEndIdx
   * range after modifyEndIdx's index offset should update.
   */
  public void updateOldRanges(final List<PythonEditorTypedIdStyleRange> oldRanges,
      final List<PythonEditorTypedIdStyleRange> toBeDeletedRangesInput,
      final int offset) {
    if (oldRanges == null) {
      return;
    }

    List<PythonEditorTypedIdStyleRange> toBeDeletedRanges = toBeDeletedRangesInput;
    if (toBeDeletedRanges == null) {
      toBeDeletedRanges = new ArrayList<>();
    }

    int updateBeginIdx = -1;

    // get the index to begin updating code ranges
    if (toBeDeletedRanges.isEmpty()) {
      for (int i = 0; i < oldRanges.size(); i++) {
        final PythonEditorTypedIdStyleRange range = oldRanges.get(i);
        if (range.start >= getModifyStartIdx()) {
          updateBeginIdx = i;
          break;
        }
      }
    } else {
      // Ranges before the first deleted one keep their offsets. After removeAll, this index points
      // to the first range that followed the deleted ones.
      updateBeginIdx = oldRanges.indexOf(toBeDeletedRanges.get(0));
    }

    if (updateBeginIdx == -1) {
      return;
    }

    oldRanges.removeAll(toBeDeletedRanges);

    // fix the modify Length,
    // since newTextLength >0 will reduce the modify length,
    // so should add that offset back.
    // modifyLength = modifyEndIdx - modifyStartIdx - newTextLength
    int offsetFixed =
        offset + this.modifyStartIdx - this.modifyEndIdx + this.newTextLength;

    for (int i = updateBeginIdx; i < oldRanges.size(); i++) {
      final PythonEditorTypedIdStyleRange range = oldRanges.get(i);
      range.start += offsetFixed;
    }
  }

  /**
   * @param oldRanges the ranges to be checked
   * @return the ranges should be deleted
   */
  public List<PythonEditorTypedIdStyleRange> getToBeDeletedRanges(final List<PythonEditorTypedIdStyleRange> oldRanges) {
    List<PythonEditorTypedIdStyleRange> deletedRanges = new ArrayList<>();
    
    for (final PythonEditorTypedIdStyleRange range : oldRanges) {
      // Every range for which overlap returns true is removed whole, even when only partly
      // covered.
      if (range.overlap(getModifyStartIdx(), getModifyEndIdx(), false)) {
        deletedRanges.add(range);
      }
    }
    
    return deletedRanges;
  }

  /**
   * @return true if this change is just an input.
   */
  public boolean isInsertOnly() {
    // Equal bounds mean no existing text was replaced.
    if (this.modifyEndIdx == this.modifyStartIdx) {
      return true;
    }
    return false;
  }

}
