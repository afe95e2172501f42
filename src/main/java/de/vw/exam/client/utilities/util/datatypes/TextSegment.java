package de.vw.exam.client.utilities.util.datatypes;

/**
 * A range of a text: its offset and length.
 */
public class TextSegment {

	private final int offset;
	private final int length;

	/**
	 * @param offset
	 *            where the range starts
	 * @param length
	 *            its length
	 */
	public TextSegment(final int offset, final int length) {
		this.offset = offset;
		this.length = length;
	}

	/** @return where the range starts */
	public int getOffset() {
		return offset;
	}

	/** @return the range's length */
	public int getLength() {
		return length;
	}
}
