package de.vw.exam.client.utilities.util.constants;

/**
 * Constants of the EXAM client.
 */
public final class Exam {

	/** The name of the client's directory in the system's temporary directory. */
	public static final String TEMP_DIR = "exam";

	private Exam() {
	}
}
