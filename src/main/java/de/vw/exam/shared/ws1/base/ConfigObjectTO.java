package de.vw.exam.shared.ws1.base;

/**
 * An object of the model configuration (a branch, a baseline, ...), named by a plain string.
 */
public interface ConfigObjectTO {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);
}
