package de.vw.exam.shared.ws1.types;

/**
 * A name given as plain text.
 */
public interface SimpleNameTO extends NameTO {
}
