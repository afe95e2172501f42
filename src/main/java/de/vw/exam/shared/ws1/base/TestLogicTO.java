package de.vw.exam.shared.ws1.base;

/**
 * A test logic domain.
 */
public interface TestLogicTO extends ModelDomainTO {
}
