package de.vw.exam.shared.ws1.searchreplace;

/**
 * A place in a text: line, position in the line and length.
 */
public interface SRTextIndexTO {

	/** @return the line, 1-based */
	int getLine();

	void setLine(int line);

	/** @return the position in the line, 0-based */
	int getPosition();

	void setPosition(int position);

	int getLength();

	void setLength(int length);
}
