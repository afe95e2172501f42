package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

/**
 * A baseline of a branch: a fixed one, or one of the moving "latest" versions.
 */
public interface BaselineTO extends ConfigObjectTO {

	VersionPickerKind getBaselineType();

	void setBaselineType(VersionPickerKind type);
}
