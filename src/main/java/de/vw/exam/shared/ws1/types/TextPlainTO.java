package de.vw.exam.shared.ws1.types;

/**
 * A piece of plain text.
 */
public interface TextPlainTO extends TextFragmentTO {
}
