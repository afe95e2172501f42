package de.vw.exam.shared.common.python;

import de.vw.exam.shared.ws1.basetypes.PythonType;

import java.util.List;

/**
 * Facts about the Python types of the model.
 */
public final class PythonUtil {

	private PythonUtil() {
	}

	/** @return the types that arguments and attributes can have */
	public static List<PythonType> getSupportedPythonTypes() {
		return PythonType.VALUES;
	}
}
