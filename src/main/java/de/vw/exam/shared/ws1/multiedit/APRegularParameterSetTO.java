package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.base.ParameterSetTO;

/**
 * A parameter set of the model that a test flow can use.
 */
public interface APRegularParameterSetTO extends APParameterSetTO, ParameterSetTO {
}
