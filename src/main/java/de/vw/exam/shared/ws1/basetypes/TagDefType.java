package de.vw.exam.shared.ws1.basetypes;

/**
 * The types of tag definitions, that is of the values a tag holds.
 */
public enum TagDefType {
	STRING, REFERENCES, BOOL, RICH_TEXT, ENUM
}
