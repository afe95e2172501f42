package de.vw.exam.client.design.modeler.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.typehierarchy.TypeHierarchyMode;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.junit.Before;
import org.junit.Test;

/**
 * The type hierarchy's content provider on the stand-in server's trees of the data file.
 */
public class TypeHierarchyContentProviderTest {

	private ExamServer server;
	/**
	 * One provider serves every call in a test; show() gives it each new input before reading its
	 * roots.
	 */
	private final TypeHierarchyContentProvider provider = new TypeHierarchyContentProvider();
	private Object[] tree;

	@Before
	public void connect() throws IOException {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		try (Reader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
	}

	/** The view's supertype call for a class: superclasses first, then interfaces, each sorted by name. */
	@Test
	public void supertypesOfAClass() throws Exception {
		show(server.modeler().getInheritanceTree(BooleanOrNull.FALSE, "421").getContextResident());
		// IDevice appears twice because each supertype path keeps its own copy; shared supertypes
		// are not merged. A depth of 9 is more than any tree here needs, so nothing is cut off.
		assertEquals("PowerSupply\n DeviceBase\n  IDevice\n ILoggable\n IPowerSupply\n  IDevice\n", tree(9));
	}

	/** The subtype call for an interface, after switching the mode (whose key never maps to null). */
	@Test
	public void subtypesOfAnInterface() throws Exception {
		assertEquals(TypeHierarchyMode.HIERARCHY_MODE_SUBTYPES, TypeHierarchyMode.getByKey("subtypes"));
		// A null key falls back to supertypes, which is why getByKey never answers null.
		assertEquals(TypeHierarchyMode.HIERARCHY_MODE_SUPERTYPES, TypeHierarchyMode.getByKey(null));
		show(server.modeler().getInheritanceTree(BooleanOrNull.TRUE, "410").getContextResident());
		assertEquals("IDevice\n IMeasurement\n  Multimeter\n IPowerSupply\n  PowerSupply\n   agilentPowerSupply\n"
				+ "   ToellnerPowerSupply\n DeviceBase\n  Multimeter\n  PowerSupply\n   agilentPowerSupply\n"
				+ "   ToellnerPowerSupply\n", tree(9));
	}

	/** Test logics: TRUE gives what it depends on (the view's supertypes), FALSE what depends on a library. */
	@Test
	public void dependencies() throws Exception {
		show(server.modeler().getDependencyTree(BooleanOrNull.TRUE, "435").getContextResident());
		assertEquals("PowerOnLogic\n CanLib\n  BaseLib\n PowerLib\n  BaseLib\n", tree(9));
		show(server.modeler().getDependencyTree(BooleanOrNull.FALSE, "430").getContextResident());
		assertEquals("BaseLib\n CanLib\n  CanCheckLogic\n  PowerOnLogic\n PowerLib\n  PowerOnLogic\n", tree(9));
	}

	/** A model configuration is its own root; parents and children by name. */
	@Test
	public void modelConfigurations() throws Exception {
		show(server.modelcfg().getMCInheritanceTree(BooleanOrNull.FALSE, "445"));
		assertEquals("GolfBench\n Bench\n  Base\n golf\n  Vehicle\n   Base\n", tree(9));
		show(server.modelcfg().getMCInheritanceTree(BooleanOrNull.TRUE, "441"));
		assertEquals("Vehicle\n golf\n  GolfBench\n Passat\n", tree(9));
	}

	/** A cycle ends on the server with the repeated element, whose children are those the viewer stops at. */
	@Test
	public void cycle() throws Exception {
		show(server.modeler().getInheritanceTree(BooleanOrNull.FALSE, "415").getContextResident());
		// Level 3 shows ICycleB, yet the server sent no children below the second ICycleA (checked
		// below). The provider supplies them again, so only the depth cap of 3 ends the render.
		assertEquals("ICycleA\n ICycleB\n  ICycleA\n   ICycleB\n", tree(3));
		final RelationPropertiesCTO cto = (RelationPropertiesCTO) server.modeler()
				.getInheritanceTree(BooleanOrNull.FALSE, "415").getContextResident();
		assertTrue(cto.getRelations().get(0).getNextLevel().get(0).getNextLevel().isEmpty());
	}

	/** Children of the parent's kind (inheritances) come before the others, each sorted by name ignoring case. */
	@Test
	public void ordering() {
		final BrowserElementTO parent = element("1", ElementKind.INTERFACE, "Parent");
		provider.addInChildren(parent, element("2", ElementKind.IMPLEMENTATION_CLASS, "beta"));
		provider.addInChildren(parent, element("3", ElementKind.INTERFACE, "Zeta"));
		provider.addInChildren(parent, element("4", ElementKind.IMPLEMENTATION_CLASS, "Alpha"));
		provider.addInChildren(parent, element("5", ElementKind.INTERFACE, "alpha"));
		// Interfaces share the parent's kind and come first ("alpha", "Zeta"), then the classes
		// ("Alpha", "beta"). Case is ignored within each group.
		assertEquals("alpha\nZeta\nAlpha\nbeta\n", render(provider.getChildren(parent), 0, 0));
	}

	private void show(final Object cto) {
		// Old viewer and old input are passed as null; only the new input matters here.
		provider.inputChanged(null, null, cto);
		tree = provider.getElements(cto);
	}

	/**
	 * Roots are level 0, so a depth of 9 renders up to ten levels.
	 */
	private String tree(final int depth) {
		return render(tree, 0, depth);
	}

	/**
	 * Each level indents by one space. Elements must be ModelElementTO, shown by display text, or
	 * ConfigObjectTO, shown by plain name; anything else fails the cast.
	 */
	private String render(final Object[] elements, final int level, final int depth) {
		final StringBuilder b = new StringBuilder();
		for (final Object e : elements) {
			b.append(" ".repeat(level)).append(e instanceof ModelElementTO
					? ((ModelElementTO) e).getName().getDisplayText() : ((ConfigObjectTO) e).getName()).append('\n');
			// Children are fetched only while level < depth, so depth 0 lists just the given
			// elements.
			if (level < depth) {
				b.append(render(provider.getChildren(e), level + 1, depth));
			}
		}
		return b.toString();
	}

	private static BrowserElementTO element(final String id, final ElementKind kind, final String name) {
		final BrowserElementTO e = BrowserTOFactory.create(kind);
		e.setId(id);
		e.setName(StubModel.name(name));
		return e;
	}
}
