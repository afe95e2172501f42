/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.revisited;

/** Holds the scheduler in use. */
public final class DefaultSyncSystemModulesManagerScheduler {

	/** The scheduler in use. */
	public static SyncSystemModulesManagerScheduler syncSystemModulesManagerScheduler = new SyncSystemModulesManagerScheduler();

	private DefaultSyncSystemModulesManagerScheduler() {
	}
}
