package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kind of diagram that implements a test flow: sequence or activity diagram.
 */
public enum ImplementationDiagramType {
	SD, AD;

	/** All values, in their order. */
	public static final List<ImplementationDiagramType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
}
