package de.vw.exam.shared.ws1.composition;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A test activity as a part of a composition.
 */
public interface CPComposedTestActivityTO extends ModelElementTO {
}
