/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser.jython.ast;

import org.python.pydev.parser.jython.SimpleNode;

/** A variable's name, e.g. the target of an assignment. */
public class Name extends SimpleNode {

	/** The name. */
	public String id;

	public Name(final String id, final int line, final int column) {
		this.id = id;
		beginLine = line;
		beginColumn = column;
	}

	@Override
	public String toString() {
		// PyDev's toString dumps the fields; here it gives the bare name.
		return id;
	}
}
