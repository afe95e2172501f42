/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser.visitors.scope;

import java.util.ArrayList;
import java.util.List;

import org.python.pydev.parser.jython.SimpleNode;

/** An entry of the outline: a definition or an assigned name, with the entries inside it. */
public class ASTEntryWithChildren {

	/** The entry's name node: a {@link org.python.pydev.parser.jython.ast.NameTok} or {@link org.python.pydev.parser.jython.ast.Name}. */
	public final SimpleNode node;

	/** The entries inside. */
	public final List<ASTEntryWithChildren> children = new ArrayList<>();

	public ASTEntryWithChildren(final SimpleNode node) {
		this.node = node;
	}

	/** @return the node that holds the entry's name */
	public SimpleNode getNameNode() {
		return node;
	}
}
