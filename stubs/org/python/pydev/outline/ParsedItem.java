/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.outline;

import java.util.List;

import org.python.pydev.parser.visitors.scope.ASTEntryWithChildren;
import org.python.pydev.shared_ui.outline.IParsedItem;

/** An item of the outline: an entry of the parsed document, or the root holding the top-level entries. */
public class ParsedItem implements IParsedItem {

	private final ASTEntryWithChildren astThis;
	private final List<ASTEntryWithChildren> children;

	/** Makes the root item over the top-level entries. */
	public ParsedItem(final List<ASTEntryWithChildren> entries) {
		this.astThis = null;
		this.children = entries;
	}

	/** Makes the item of an entry. */
	public ParsedItem(final ASTEntryWithChildren entry) {
		this.astThis = entry;
		this.children = entry.children;
	}

	/** @return the entry, null for the root */
	public ASTEntryWithChildren getAstThis() {
		return astThis;
	}

	@Override
	public IParsedItem[] getChildren() {
		return children.stream().map(ParsedItem::new).toArray(IParsedItem[]::new);
	}

	@Override
	public String toString() {
		return astThis == null ? "" : astThis.getNameNode().toString();
	}
}
