/*
 * Checks what the Python body toolbox folders hold for operation PO1106: its arguments, the
 * attributes of its parent class, and the distinct local variables found in the editor's document.
 * It also checks how the generic toolbox content provider lists a folder's elements and variables.
 * Each test builds a PythonEditorFixture, and tearDown disposes it, assuming f was set.
 */
package de.vw.exam.client.design.modeler.ui.toolbox.python;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.views.ModelerToolboxContentProvider;
import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorFixture;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

/**
 * The folders of the Python body toolbox for an operation of the stand-in server.
 */
public class PythonBodyToolboxTest {

	private PythonEditorFixture f;

	@After
	public void tearDown() {
		f.dispose();
	}

	/**
	 * Model elements are shown by their name's display text and anything else by toString, joined
	 * with spaces.
	 */
	private static String names(final Collection<?> items) {
		return items.stream().map(i -> i instanceof ModelElementTO ? ((ModelElementTO) i).getName().getDisplayText()
				: i.toString()).collect(Collectors.joining(" "));
	}

	@Test
	public void foldersHoldTheArgumentsAttributesAndDistinctLocalVariables() throws Exception {
		f = new PythonEditorFixture("PO1106");
		final BrowserElementTO clazz = f.server.modeler().getParent(f.operation);
		final ToolboxFolder arguments = new ToolboxFolder("Arguments");
		final ToolboxFolder attributes = new ToolboxFolder("Attributes");
		// The argument and attribute fill methods are called from the instance initializer of an
		// anonymous subclass; the instance itself is not kept.
		new PyBodyToolboxContentProvider() {
			{
				fillArgumentsFolder(arguments, f.operation, clazz);
				fillAttributesFolder(attributes, clazz);
			}
		};
		// value is assigned twice, a and b are unpacked together, and w sits inside def f. The
		// expected "value a b" lists each name once in first-seen order, without w or f.
		f.doc.set("value = 1\nvalue = 2\na, b = 3, 4\ndef f():\n    w = 1\n");

		assertEquals("expected", names(arguments.getContainedElements()));
		assertEquals("precision lastResult", names(attributes.getContainedElements()));
		assertEquals("value a b", names(PyBodyToolboxContentProvider
				.fillVariablesFolder(new ToolboxFolder("Local Variables"), f.editor).getContainedVariables()));
	}

	@Test
	public void aFolderShowsItsElementsAndVariables() throws Exception {
		f = new PythonEditorFixture("PO1106");
		final ToolboxFolder folder = new ToolboxFolder("Variables");
		// The folder holds the operation, named check, plus two variable names. getChildren is
		// expected to list the element before the variables.
		folder.getContainedElements().add(f.operation);
		folder.setContainedVariables(Arrays.asList("value", "a"));

		assertEquals("check value a", names(Arrays.asList(new ModelerToolboxContentProvider().getChildren(folder))));
	}
}
