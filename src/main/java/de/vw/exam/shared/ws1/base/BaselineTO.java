package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

/**
 * A baseline of a branch: a fixed state, or one of the moving latest states.
 */
public interface BaselineTO extends ConfigObjectTO {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	VersionPickerKind getBaselineType();

	void setBaselineType(VersionPickerKind type);
}
