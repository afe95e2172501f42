/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.revisited;

/** Keeps the interpreters' system modules in sync with the disk; this stand-in has no modules to watch. */
public class SyncSystemModulesManagerScheduler {

	/** Starts watching. */
	public void start() {
	}
}
