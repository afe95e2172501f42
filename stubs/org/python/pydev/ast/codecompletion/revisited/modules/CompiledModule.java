/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.revisited.modules;

/** A module known only from a compiled library. */
public final class CompiledModule {

	/** Whether compiled modules are asked for their tokens. */
	public static boolean COMPILED_MODULES_ENABLED = true;

	private CompiledModule() {
	}
}
