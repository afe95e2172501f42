package de.vw.exam.shared.ws1.base;

/**
 * A model configuration.
 */
public interface ModelConfigurationTO extends ConfigObjectTO {
}
