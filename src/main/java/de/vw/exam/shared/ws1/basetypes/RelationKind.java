package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of relations between model elements.
 */
public enum RelationKind {
	/** A test flow includes (calls) another. */
	INCLUDE,
	/** A parameter set parameterizes a test flow. */
	PARAMETERIZE,
	/** A class or interface inherits from another. */
	INHERITANCE,
	/** A class implements an interface. */
	IMPLEMENTS,
	/** An element uses a class as its implementation class. */
	IMPLEMENTATION_CLASS,
	/** A model domain depends on another. */
	DOMAIN_DEPENDENCY
}
