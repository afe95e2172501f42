package de.vw.exam.shared.ws1.base;

/**
 * A system configuration.
 */
public interface SystemConfigurationTO extends ModelElementTO {
}
