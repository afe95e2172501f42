/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser.jython.ast;

import java.util.ArrayList;
import java.util.List;

import org.python.pydev.parser.jython.SimpleNode;
import org.python.pydev.parser.visitors.scope.ASTEntryWithChildren;

/** The root of a parsed document; here it holds the document's top-level definitions and assignments. */
public class Module extends SimpleNode {

	/** The top-level entries, in document order. */
	public final List<ASTEntryWithChildren> entries = new ArrayList<>();
}
