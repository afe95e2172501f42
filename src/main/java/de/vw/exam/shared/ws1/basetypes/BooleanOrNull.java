package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A three-state boolean: true, false or not set.
 */
public enum BooleanOrNull {
	TRUE, FALSE, NULL;

	/** All values, in their order. */
	public static final List<BooleanOrNull> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
