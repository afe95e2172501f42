package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of baselines: a fixed one, or one of the moving latest states.
 */
public enum VersionPickerKind {
	BASELINE, LATEST, LATEST_PUBLISHED, LATEST_READONLY
}
