package de.vw.exam.shared.ws1.create;

/**
 * A tag value that an element to be created gets.
 */
public interface CreateTagValueTO {

	String getTagDefId();

	void setTagDefId(String id);

	Object getValue();

	void setValue(Object value);
}
