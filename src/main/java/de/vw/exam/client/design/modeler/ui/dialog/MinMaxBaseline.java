/*
 * Holds the min and max baseline kinds chosen in one multi-domain edit, fixed when it is
 * constructed.
 */
package de.vw.exam.client.design.modeler.ui.dialog;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

public class MinMaxBaseline {
	private VersionPickerKind min;
	private VersionPickerKind max;
	
	public MinMaxBaseline(VersionPickerKind minB, VersionPickerKind maxB) {
		this.min = minB;
		this.max = maxB;
	}
	
	public VersionPickerKind getMin() {
		return min;
	}

	public VersionPickerKind getMax() {
		return max;
	}
}
