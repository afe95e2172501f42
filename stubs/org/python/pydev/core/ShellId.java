/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

/** The shells kept per nature. */
public enum ShellId {
	MAIN_THREAD_SHELL, OTHER_THREADS_SHELL
}
