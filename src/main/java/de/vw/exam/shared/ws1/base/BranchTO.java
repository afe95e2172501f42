package de.vw.exam.shared.ws1.base;

/**
 * A branch of a model domain.
 */
public interface BranchTO extends ConfigObjectTO {

	String getDomainId();

	void setDomainId(String domainId);
}
