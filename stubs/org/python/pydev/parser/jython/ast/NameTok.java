/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser.jython.ast;

import org.python.pydev.parser.jython.SimpleNode;

/** The name token of a definition: a function's or a class's name. */
public class NameTok extends SimpleNode {

	/** Kinds of name tokens. */
	public static final int ClassName = 1, FunctionName = 2;

	/** The name. */
	public String id;

	/** What the name is of: {@link #ClassName} or {@link #FunctionName}. */
	public int ctx;

	public NameTok(final String id, final int ctx, final int line, final int column) {
		this.id = id;
		this.ctx = ctx;
		beginLine = line;
		beginColumn = column;
	}

	@Override
	public String toString() {
		// PyDev's toString dumps the fields; here it gives a label.
		return ctx == FunctionName ? id + "()" : id;
	}
}
