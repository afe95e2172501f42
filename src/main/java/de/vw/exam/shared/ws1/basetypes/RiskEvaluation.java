package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The risk a test case covers.
 */
public enum RiskEvaluation {
	HIGH, MEDIUM, LOW;

	/** All values, in their order. */
	public static final List<RiskEvaluation> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
