package de.vw.exam.shared.ws1.base;

/**
 * A branch of a model domain.
 */
public interface BranchTO extends ConfigObjectTO {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	void setDomainId(String domainId);
}
