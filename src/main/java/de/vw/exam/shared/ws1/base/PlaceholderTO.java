package de.vw.exam.shared.ws1.base;

/**
 * A placeholder, which texts and tag values can refer to and which is replaced by its value when tests are generated.
 */
public interface PlaceholderTO extends ModelElementTO {
}
