package de.vw.exam.client.design.modeler.ui.editors.python;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * Drag payload from the Python editor: the selected text, its start offset, the typed ids inside
 * it, the distance value for the first range, and the control the drag began in.
 */
public class PythonEditorSelectionWrap {
  private String selectedText;

  private int seletedStart;

  private List<PythonEditorTypedIdStyleRange> typedIdStyleRanges =
      new ArrayList<>();

  private int firstStyleRangeToLeftDistance;

  private Control source;

  /**
   * the wrapped selection.
   * @param source the drag source
   */
  public PythonEditorSelectionWrap(Control source) {
    this.source = source;
  }

  /**
   * @return the text
   */
  public String getSelectedText() {
    return this.selectedText;
  }

  /**
   * @param selectedText the text to set
   */
  public void setSelectedText(String selectedText) {
    this.selectedText = selectedText;
  }

  /**
   * @return the seletedStart
   */
  public int getSeletedStart() {
    return this.seletedStart;
  }

  /**
   * @param seletedStart the seletedStart to set
   */
  public void setSeletedStart(int seletedStart) {
    this.seletedStart = seletedStart;
  }

  /**
   * @return the typedIdStyleRanges
   */
  public List<PythonEditorTypedIdStyleRange> getTypedIdStyleRanges() {
    // The list has no setter; callers fill it through this live reference.
    return this.typedIdStyleRanges;
  }


  public int getFirstStyleRangeToLeftDistance() {
    return this.firstStyleRangeToLeftDistance;
  }

  public void setFirstStyleRangeToLeftDistance(int firstStyleRangeToLeftDistance) {
    this.firstStyleRangeToLeftDistance = firstStyleRangeToLeftDistance;
  }

  /**
   * @return the source
   */
  public Control getSource() {
    return this.source;
  }
}
