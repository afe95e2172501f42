package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How an argument passes its value.
 */
public enum Mechanism {
	IN, OUT, IN_OUT;

	/** All mechanisms, in their order. */
	public static final List<Mechanism> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
