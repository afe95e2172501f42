package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How an operation implementation is realized: by a sequence diagram or a Python body.
 */
public enum ImplementationType {
	SD, PYTHON;

	/** All values, in their order. */
	public static final List<ImplementationType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
