/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser.jython;

import org.python.pydev.shared_core.model.ISimpleNode;

/** A node of the Python syntax tree, with its place in the document. */
public class SimpleNode implements ISimpleNode {

	/** The line (1-based) and column (1-based) where the node begins. */
	public int beginLine, beginColumn;
}
