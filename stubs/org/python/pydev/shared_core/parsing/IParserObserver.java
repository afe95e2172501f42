/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.parsing;

/** Is told the result of each parse. */
public interface IParserObserver {

	/** The document was parsed; called off the UI thread. */
	void parserChanged(ChangedParserInfoForObservers info);
}
