/*
 * Supplies the children of the Python method body toolbox tree: the root yields its folders, and
 * each folder is filled when the viewer asks for its children. For a folder, it reads the
 * operation of the active Python editor and asks the server for that operation's parent element.
 * It then fills the arguments, attributes or local variables by matching the folder's name. Local
 * variables come from the top-level items of a parsed outline of the editor's code, keeping one
 * name node per identifier. The static variable fill is also used by PythonBodyToolbox when it
 * refreshes.
 */
package de.vw.exam.client.design.modeler.ui.toolbox.python;

import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.ui.views.ModelerToolboxContentProvider;
import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.python.pydev.outline.ParsedItem;
import org.python.pydev.outline.ParsedModel;
import org.python.pydev.parser.jython.SimpleNode;
import org.python.pydev.parser.jython.ast.Name;
import org.python.pydev.parser.visitors.scope.ASTEntryWithChildren;
import org.python.pydev.shared_ui.outline.IParsedItem;

/**
 * Provides the content for the Toolbox for the Method Body.
 */
public class PyBodyToolboxContentProvider extends
		ModelerToolboxContentProvider {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ToolboxRoot) {
			return ((ToolboxRoot) parentElement).getRootElements().toArray();
		} else if (parentElement instanceof ToolboxFolder) {
			ToolboxFolder toolboxFolder = (ToolboxFolder) parentElement;
			// The cast requires the active editor to be a PythonEditor; any other active editor
			// makes this throw a ClassCastException.
			PythonEditor editor = (PythonEditor) RCPTools.getActiveEditor();
			PBOperationCTO op = editor.getOperation();
			BrowserElementTO parentClass = null;
			try {
				// The parent lookup runs for every folder, although the Local Variables branch
				// does not use its result.
				parentClass = ExamServerRepo.INSTANCE.srv().modeler()
						.getParent(op);
			} catch (RemoteException | ExamException e) {
				// On failure parentClass stays null and is still handed to the fill methods below.
				Log.logger(PythonBodyToolbox.class).error("Retrieving the attributes failed. " + e.getMessage(),
						e);
			}
			// Folders are told apart only by their exact display names, which must match the names
			// given in PythonBodyToolbox.create; a folder with any other name falls through to
			// NO_CHILDREN.
			if ("Arguments".equals(toolboxFolder.getName())) {
				return fillArgumentsFolder(toolboxFolder, op, parentClass).getContainedElements().toArray();
			} else if ("Attributes".equals(toolboxFolder.getName())) {
				return fillAttributesFolder(toolboxFolder, parentClass).getContainedElements().toArray();
			} else if ("Local Variables".equals(toolboxFolder.getName())) {
				// Variables are kept apart from the other folders' elements, so they are read
				// through getContainedVariables rather than getContainedElements.
				return fillVariablesFolder(toolboxFolder, editor)
						.getContainedVariables().toArray();
			}
		}

		// Leaf entries and unknown objects have no children.
		return IFilteredWorkbenchAdapter.NO_CHILDREN;
	}

	/**
	 * Fills the <em>Local Variables</em> folder with the contained
	 * elements.
	 * 
	 * @param variablesFolder
	 *            The folder to fill.
	 * @param editor
	 *            The PythonEditor which contains the Python code.
	 * @return The ToolboxFolder containing the distinct (though uncategorized)
	 *         variables got from the editor.
	 */
	protected static ToolboxFolder fillVariablesFolder(
			ToolboxFolder variablesFolder, PythonEditor editor) {

		List<Name> variables = new ArrayList<Name>();
		// Holds the identifiers seen so far; add returns false for a repeat, so if x is assigned
		// twice at top level, only the first Name node for x is kept.
		Set<String> alreadyDefinedVariables = new HashSet<String>();

		ParsedModel pm = new ParsedModel(editor);
		// Only direct children of the outline root are read, so names inside nested blocks are not
		// listed.
		for (IParsedItem item : pm.getRoot().getChildren()) {
			if (item instanceof ParsedItem) {
				ASTEntryWithChildren node = ((ParsedItem) item).getAstThis();
				if (node != null) {
					// Items whose name node is not a plain Name are skipped.
					SimpleNode nameNode = node.getNameNode();
					if (nameNode instanceof Name) {
						if (alreadyDefinedVariables.add(((Name) nameNode).id)) {
							variables.add((Name) nameNode);
						}
					}
				}
			}
		}

		// The given folder is changed in place and returned as the same instance.
		variablesFolder.setContainedVariables(variables);
		return variablesFolder;
	}
}
