package de.vw.exam.shared.ws1.basetypes;

/**
 * The kind of a baseline: a fixed one, or one of the moving versions of a branch.
 */
public enum VersionPickerKind {
	BASELINE, LATEST, LATEST_PUBLISHED, LATEST_READONLY
}
