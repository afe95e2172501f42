package de.vw.exam.client.common.core.constraints;

import java.math.BigDecimal;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The checks of user input that the client makes before it sends anything to the server.
 */
public final class ClientChecker {

	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	private static final Set<String> KEYWORDS = Set.of("False", "None", "True", "and", "as", "assert", "async",
			"await", "break", "class", "continue", "def", "del", "elif", "else", "except", "finally", "for", "from",
			"global", "if", "import", "in", "is", "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "try",
			"while", "with", "yield");

	private ClientChecker() {
	}

	/** @return an error if the name is null or blank */
	public static ResultModel checkNameNotEmpty(final String name) {
		return new ResultModel(name == null || name.isBlank() ? "Please enter a name." : null);
	}

	/** @return an error unless the name is a Python identifier and no Python keyword */
	public static ResultModel checkPythonConformName(final String name) {
		if (name == null || !IDENTIFIER.matcher(name).matches()) {
			return new ResultModel("The name must start with a letter or '_' and contain only letters, digits and '_'.");
		}
		return new ResultModel(KEYWORDS.contains(name) ? "'" + name + "' is a Python keyword." : null);
	}

	/** @return an error if no parent is given */
	public static ResultModel checkParentNotNull(final Object parent) {
		return new ResultModel(parent == null ? "Please select the parent element." : null);
	}

	/** @return an error unless the text is a number */
	public static ResultModel checkIsNumber(final String text) {
		try {
			new BigDecimal(text.trim());
			return new ResultModel(null);
		} catch (final NumberFormatException | NullPointerException e) {
			return new ResultModel("Please enter a number.");
		}
	}

	/** @return an error unless the path names a file with the given extension */
	public static ResultModel checkFileType(final String path, final String extension) {
		if (path == null || path.isBlank()) {
			return new ResultModel("Please select a file.");
		}
		return new ResultModel(path.toLowerCase().endsWith("." + extension.toLowerCase()) ? null
				: "Please select a ." + extension + " file.");
	}
}
