package de.vw.exam.shared.ws1.base;

/**
 * A mapping class.
 */
public interface MappingClassTO extends ModelElementTO {
}
