package de.vw.exam.shared.common.constants;

import java.util.List;

/**
 * Constants of the model export files (.xmmdl).
 */
public final class ExportConstants {

	/** The version that a model export writes into its {@code properties} entry. */
	public static final int EXPORT_MAGIC_NUMBER = 3;

	/** The versions of model export files that an import accepts. */
	public static final List<Integer> IMPORT_MAGIC_NUMBERS = List.of(2, EXPORT_MAGIC_NUMBER);

	/**
	 * Never instantiated; imports take version 2 as well as the written version 3.
	 */
	private ExportConstants() {
	}
}
