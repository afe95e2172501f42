package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How urgently a test case is to be implemented.
 */
public enum ImplementationPriority {
	HIGH, MEDIUM, LOW;

	/** All values, in their order. */
	public static final List<ImplementationPriority> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
