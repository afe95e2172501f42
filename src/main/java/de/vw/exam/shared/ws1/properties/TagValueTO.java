package de.vw.exam.shared.ws1.properties;

/**
 * The value of a tag definition.
 */
public interface TagValueTO {

	TagDefTO getTagDef();

	void setTagDef(TagDefTO tagDef);

	Object getValue();

	void setValue(Object value);
}
