package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base of the EXAM client's UI plug-ins.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

	/**
	 * @return the symbolic name of the plug-in's bundle
	 */
	public String getSymbolicName() {
		return getBundle().getSymbolicName();
	}
}
