package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.swt.custom.StyleRange;

/**
 * Extension to {@link StyleRange} adding {@link ModelElementTO}, to have the
 * access to it (e.g. name, ids, ...).
 */
public class PythonEditorTypedIdStyleRange extends StyleRange {

	private final ModelElementTO elementTO;

	private final PythonStyledText parent;

	/**
	 * Colors and font style come from the editor preferences, and underline is always on. start
	 * and length stay 0 until the caller sets them.
	 */
	public PythonEditorTypedIdStyleRange(final PythonStyledText parent, final ModelElementTO elementTO) {
		super();
		this.foreground = PythonEditorPreferenceConstants.getTypedIdForeground();
		this.background = PythonEditorPreferenceConstants.getTypedIdBackground();
		this.fontStyle = PythonEditorPreferenceConstants.getTypedIdStyle();
		this.underline = true;

		this.elementTO = elementTO;
		this.parent = parent;

	}

	/**
	 * Carries over position, colors, font, metrics and rise. The element and parent references are
	 * shared with other, and any other StyleRange attribute keeps its default.
	 */
	public PythonEditorTypedIdStyleRange(final PythonEditorTypedIdStyleRange other) {
		super();

		this.foreground = other.foreground;
		this.background = other.background;
		this.fontStyle = other.fontStyle;
		this.underline = other.underline;
		this.elementTO = other.elementTO;
		this.parent = other.parent;

		this.start = other.start;
		this.length = other.length;

		this.font = other.font;

		this.metrics = other.metrics;
		this.rise = other.rise;
	}

	public ModelElementTO getElementTO() {
		return elementTO;
	}

	public String getEntityName() {
		return elementTO.getName().getDisplayText();
	}

	/**
	 * Returns 0 when the display text is null. getName() itself must not return null.
	 */
	public int getEntityNameLength() {
		if (this.getEntityName() == null) {
			return 0;
		}
		return this.getEntityName().length();
	}

	/**
	 * True when the interval [startIdx, endIdx] shares a point with this range, where end = start
	 * + length. Example: range start 5, length 5 gives 5..10. Input 10..12 overlaps only with
	 * includeRanges true. Input 5..10 matches exactly and overlaps in either mode.
	 */
	public boolean overlap(final int startIdx, final int endIdx, final boolean includeRanges) {
		final int end = this.start + this.length;
		//a) input inside the current range:
		if (startIdx == start && endIdx == end) {
			return true;
		}
		boolean check = true;
		if (this.isIdxBetween(startIdx, this.start, end, includeRanges) || this.isIdxBetween(endIdx, this.start,
				end, includeRanges)) {
			check = true;
		} else {
			check = false;
		}
		if (check) {
			return true;
		}

		//b) current range inside the input:
		if (this.isIdxBetween(start, startIdx, endIdx, includeRanges)) {
			check = true;
		} else if (this.isIdxBetween(end, startIdx, endIdx, includeRanges)) {
			check = true;
		} else {
			check = false;
		}

		return check;

	}

	/**
	 * With includeRanges the borders count (closed interval); without it they do not (open
	 * interval).
	 */
	private static boolean isIdxBetween(final int idx, final int startIdx, final int endIdx,
		final boolean includeRanges) {
		if (includeRanges) {
			if (idx >= startIdx && idx <= endIdx) {
				return true;
			} else {
				return false;
			}
		} else {
			if (idx > startIdx && idx < endIdx) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The posivite distance between the given input idx to the (left) range border.
	 * E.g.: for left range in idx 1, and input 3, the return value will be 3 - 1 = 2. xxxxxx
	 * [1]xxxxx[3]x
	 */
	public int getToLeftRangeDistance(final int uiSelectedIdx) {
		return uiSelectedIdx - this.start;
	}

	/**
	 * The negative distance between the given input idx to the (right) range border.
	 * E.g.: for right range in idx 10, and input idx = 3, the return value will be 3 - 10 = -7.
	 * xxxxxx [3]x[—7]xxxxxx[10]xxxxxxxxx
	 */
	public int getToRightRangeDistance(final int uiSelectedIdx) {
		// The right border is start + length, the first index after the range.
		return uiSelectedIdx - (this.start + this.length);
	}

	public PythonEditorTypedIdStyleRange copy() {
		return new PythonEditorTypedIdStyleRange(this);
	}

}
