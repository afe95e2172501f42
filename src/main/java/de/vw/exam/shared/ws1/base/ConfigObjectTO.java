package de.vw.exam.shared.ws1.base;

/**
 * An object of the version control configuration (model configuration, branch, baseline).
 */
public interface ConfigObjectTO {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);
}
