package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The state of a test case's work.
 */
public enum TestCaseState {
	NEW, IN_PROGRESS, REVIEW, RELEASED;

	/** All values, in their order. */
	public static final List<TestCaseState> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
