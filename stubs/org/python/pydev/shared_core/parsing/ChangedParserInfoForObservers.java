/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.parsing;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.text.IDocument;
import org.python.pydev.shared_core.model.ISimpleNode;

/** The result of a parse, as its observers are told it. */
public class ChangedParserInfoForObservers {

	public final ISimpleNode root;
	public final long docModificationStamp;
	public final IAdaptable file;
	public final IDocument doc;
	public final long documentMillisTime;
	/** The syntax errors found, null if none. */
	public final Object errorInfo;
	public final Object[] argsToReparse;

	public ChangedParserInfoForObservers(final ISimpleNode root, final long docModificationStamp,
			final IAdaptable file, final IDocument doc, final long documentMillisTime, final Object errorInfo,
			final Object[] argsToReparse) {
		this.root = root;
		this.docModificationStamp = docModificationStamp;
		this.file = file;
		this.doc = doc;
		this.documentMillisTime = documentMillisTime;
		this.errorInfo = errorInfo;
		this.argsToReparse = argsToReparse;
	}
}
