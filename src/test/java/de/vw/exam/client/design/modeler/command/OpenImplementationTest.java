/*
 * Each test loads stubs/model.txt into a StubExamServer, connects it through
 * ExamServerRepo.INSTANCE and fetches three elements by id. The tests use the results by position,
 * so they rely on the list coming back in the order requested. The command test overrides
 * openEditor to capture its arguments and drives execute with an EvaluationContext that carries
 * the selection. HasImplementationPropertyTester and ImplementationTypeFinder are called directly
 * on the same elements. tearDown connects null so the shared repository does not carry this server
 * into other tests.
 */
package de.vw.exam.client.design.modeler.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.editor.commands.CompositeImplementationType;
import de.vw.exam.client.common.editor.commands.ImplementationTypeFinder;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Opening the implementation of the selected element: which elements offer it, how the implementation type is found
 * (loading the element when the selection does not tell), and the editor the command opens.
 */
public class OpenImplementationTest {

	private StubExamServer server;
	private List<BrowserElementTO> elements;

	@Before
	public void setUp() throws Exception {
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		// The command and the finder reach the server through this singleton, which is why
		// tearDown resets it.
		ExamServerRepo.INSTANCE.connect(server);
		// Position 0 is the operation PO1103, position 1 is element 1110 and position 2 is element
		// 1100.
		elements = server.modeler().findById(Arrays.asList("PO1103", "1110", "1100"));
	}

	@After
	public void tearDown() {
		ExamServerRepo.INSTANCE.connect(null);
	}

	@Test
	public void theCommandOpensThePythonBodyOfTheSelectedOperation() throws Exception {
		// Slots 0 to 2 receive the type, the element id and the version id given to openEditor; an
		// array lets the anonymous subclass write them from inside.
		final Object[] opened = new Object[3];
		final OpenImplementation command = new OpenImplementation() {
			@Override
			protected IEditorPart openEditor(final CompositeImplementationType type, final ModelElementTO element,
					final ElementVersionIdTO id, final String baselineName) {
				opened[0] = type;
				opened[1] = element.getId();
				opened[2] = id.getId();
				return null;
			}
		};
		final EvaluationContext context = new EvaluationContext(null, new Object());
		// The selection goes in under the variable name "selection", the name Eclipse's handler
		// utilities read the current selection from.
		context.addVariable("selection", new StructuredSelection(elements.get(0)));

		command.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));

		// For the selected operation both the element id and the version id come out as PO1103.
		assertEquals(Arrays.asList(CompositeImplementationType.PYTHON_OPERATION, "PO1103", "PO1103"),
				Arrays.asList(opened));
	}

	@Test
	public void operationsAndTestFlowsHaveAnImplementation() {
		final HasImplementationPropertyTester tester = new HasImplementationPropertyTester();

		// Elements 0 and 1 each pass and element 2 fails, while a selection of elements 0 and 1
		// together fails even though each passes alone.
		assertTrue(tester.test(new StructuredSelection(elements.get(0)), "hasImplementation", null, null));
		assertTrue(tester.test(new StructuredSelection(elements.get(1)), "hasImplementation", null, null));
		assertFalse(tester.test(new StructuredSelection(elements.get(2)), "hasImplementation", null, null));
		assertFalse(tester.test(new StructuredSelection(elements.subList(0, 2)), "hasImplementation", null, null));
	}

	@Test
	public void anElementThatDoesNotTellItsImplementationTypeIsLoaded() {
		// A bare ModelElementTO that carries only an id, so its implementation type cannot be read
		// from it.
		final ModelElementTO plain = TOImpl.create(ModelElementTO.class);
		plain.setId("PO1103");
		final ImplementationTypeFinder finder = new ImplementationTypeFinder();

		// With the load flag false the finder returns null; with true it fetches PO1103, finds
		// PYTHON_OPERATION and keeps the loaded element, whose display name is add.
		assertNull(finder.getType(plain, false));
		assertEquals(CompositeImplementationType.PYTHON_OPERATION, finder.getType(plain, true));
		assertEquals("add", finder.getLoadedElement().getName().getDisplayText());
		// Loading does not help element 1100, which yields no implementation type either way.
		assertNull(new ImplementationTypeFinder().getType(elements.get(2), true));
	}
}
