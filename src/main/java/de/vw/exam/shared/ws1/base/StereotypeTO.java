package de.vw.exam.shared.ws1.base;

/**
 * A stereotype, which gives the elements it is assigned to its tag definitions.
 */
public interface StereotypeTO extends ModelElementTO {
}
