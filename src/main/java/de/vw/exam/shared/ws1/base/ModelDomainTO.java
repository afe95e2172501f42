package de.vw.exam.shared.ws1.base;

/**
 * A model domain: a test logic or a library.
 */
public interface ModelDomainTO extends ModelElementTO {
}
