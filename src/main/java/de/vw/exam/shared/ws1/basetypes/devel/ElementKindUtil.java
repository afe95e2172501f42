package de.vw.exam.shared.ws1.basetypes.devel;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Sets of element kinds.
 */
public final class ElementKindUtil {

	/** The kinds that the model browser shows. */
	public static final Set<ElementKind> ELEMENT_ALL_FOR_BROWSER = of(EnumSet.allOf(ElementKind.class));

	/** The kinds of packages: plain ones and the model domains. */
	public static final Set<ElementKind> PACKAGE_VARIANTS = of(EnumSet.of(PACKAGE, TEST_LOGIC, LIBRARY));

	/** The test flows: elements with a sequence or activity flow as their implementation. */
	public static final Set<ElementKind> TEST_FLOW_KINDS = of(EnumSet.of(TEST_CASE, ADMIN_CASE, LEGACY_TEST_CASE,
			LEGACY_ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE));

	/** The operations. */
	public static final Set<ElementKind> ELEMENT_OPERATION = of(EnumSet.of(OPERATION_DECLARATION,
			OPERATION_IMPLEMENTATION, ARTIFICIAL_OPERATION));

	/** The kinds that a model export can start from, with the packages that hold them. */
	public static final Set<ElementKind> EXPORTABLE_KINDS = of(EnumSet.of(PACKAGE, TEST_LOGIC, LIBRARY,
			LEGACY_TEST_CASE, TEST_SUITE, SYSTEM_CONFIGURATION));

	/** The kinds that a Python body may refer to. */
	public static final Set<ElementKind> PYTHON_BODY_MAY_REFERENCE = of(EnumSet.of(TEST_CASE, ADMIN_CASE,
			LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE, TEST_GROUP, INTERFACE,
			IMPLEMENTATION_CLASS, OPERATION_DECLARATION, OPERATION_IMPLEMENTATION, ARTIFICIAL_OPERATION, ARGUMENT,
			ATTRIBUTE, ENUM, ENUM_LITERAL, EVENT, MAPPING_CLASS, PARAMETER_CLASS, PARAMETER_GROUP, PARAMETER_SET));

	/** The kinds that a Python body refers to by a string (in quotes). */
	public static final Set<ElementKind> REFERENCED_IN_PYTHON_AS_STRING = of(EnumSet.of(TEST_CASE, ADMIN_CASE,
			LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE, PARAMETER_SET));

	/** The kinds that hold elements of a kind, besides packages. */
	private static final Map<ElementKind, Set<ElementKind>> CONTAINERS = new EnumMap<>(ElementKind.class);

	static {
		CONTAINERS.put(ENUM_LITERAL, EnumSet.of(ENUM));
		CONTAINERS.put(ATTRIBUTE, EnumSet.of(IMPLEMENTATION_CLASS));
		CONTAINERS.put(OPERATION_DECLARATION, EnumSet.of(INTERFACE));
		CONTAINERS.put(OPERATION_IMPLEMENTATION, EnumSet.of(IMPLEMENTATION_CLASS));
		CONTAINERS.put(ARGUMENT, EnumSet.of(OPERATION_DECLARATION, OPERATION_IMPLEMENTATION, INTERFACE,
				IMPLEMENTATION_CLASS));
	}

	private ElementKindUtil() {
	}

	private static Set<ElementKind> of(final Set<ElementKind> kinds) {
		return Collections.unmodifiableSet(kinds);
	}

	/**
	 * @param kinds
	 *            the kinds to be picked
	 * @return the kinds a tree shows so that elements of the given kinds can be reached: them, the packages and the
	 *         elements that hold them
	 */
	public static Set<ElementKind> getShownTypesTO(final ElementKind... kinds) {
		final Set<ElementKind> shown = EnumSet.copyOf(PACKAGE_VARIANTS);
		for (final ElementKind kind : kinds) {
			shown.add(kind);
			shown.addAll(CONTAINERS.getOrDefault(kind, Collections.emptySet()));
		}
		return shown;
	}
}
