package de.vw.exam.shared.ws1.types;

/**
 * Plain text in an {@link ExpandedReferencingStringTO}.
 */
public interface TextPlainTO extends TextFragmentTO {
}
