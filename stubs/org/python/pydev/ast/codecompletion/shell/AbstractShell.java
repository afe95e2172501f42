/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.shell;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.python.pydev.core.ShellId;
import org.python.pydev.plugin.nature.PythonNature;

/** A shell that answers code-completion questions; the shells are kept per nature and use. */
public abstract class AbstractShell {

	private static final Map<PythonNature, Map<ShellId, AbstractShell>> SHELLS = new HashMap<>();

	/** Ends all shells and forgets them. */
	public static synchronized void shutdownAllShells() {
		for (final Map<ShellId, AbstractShell> shells : SHELLS.values()) {
			shells.values().forEach(AbstractShell::endIt);
		}
		SHELLS.clear();
	}

	/** Keeps a shell for a nature and use. */
	public static synchronized void putServerShell(final PythonNature nature, final ShellId id,
			final AbstractShell shell) {
		SHELLS.computeIfAbsent(nature, n -> new EnumMap<>(ShellId.class)).put(id, shell);
	}

	/** Ends the shell's process. */
	public void endIt() {
	}
}
