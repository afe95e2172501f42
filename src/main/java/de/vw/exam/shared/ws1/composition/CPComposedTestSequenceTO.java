package de.vw.exam.shared.ws1.composition;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A test sequence as a part of a composition.
 */
public interface CPComposedTestSequenceTO extends ModelElementTO {
}
