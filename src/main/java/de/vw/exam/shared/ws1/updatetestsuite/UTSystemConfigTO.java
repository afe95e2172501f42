package de.vw.exam.shared.ws1.updatetestsuite;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A system configuration that test suites link to.
 */
public interface UTSystemConfigTO extends ModelElementTO {
}
