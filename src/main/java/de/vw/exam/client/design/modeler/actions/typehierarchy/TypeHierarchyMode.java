package de.vw.exam.client.design.modeler.actions.typehierarchy;

/**
 * The modes of the type hierarchy view: the values of the radio state of the command
 * {@code command.modeler.typeHierarchySwitchViewMode.nonRestricted}.
 */
public enum TypeHierarchyMode {

	/** Shows what the element inherits from, implements or depends on. */
	HIERARCHY_MODE_SUPERTYPES("supertypes"),
	/** Shows what inherits from, implements or depends on the element. */
	HIERARCHY_MODE_SUBTYPES("subtypes");

	private final String key;

	TypeHierarchyMode(final String key) {
		this.key = key;
	}

	/**
	 * @return the value of the radio state that stands for this mode
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param radioValue
	 *            a value of the radio state
	 * @return its mode; the supertypes mode for an unknown value
	 */
	public static TypeHierarchyMode getByKey(final String radioValue) {
		for (final TypeHierarchyMode mode : values()) {
			if (mode.key.equals(radioValue)) {
				return mode;
			}
		}
		return HIERARCHY_MODE_SUPERTYPES;
	}
}
