package de.vw.exam.shared.ws1.base;

/**
 * A library domain.
 */
public interface LibraryTO extends ModelDomainTO {
}
