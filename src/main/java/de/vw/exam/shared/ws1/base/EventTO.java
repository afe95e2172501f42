package de.vw.exam.shared.ws1.base;

/**
 * An event.
 */
public interface EventTO extends ModelElementTO {
}
