package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Python types of arguments and attributes.
 */
public enum PythonType {
	STRING, INT, FLOAT, BOOL, ENUM, RANGE, MULTI_ENUM, ID;

	/** All values, in their order. */
	public static final List<PythonType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
