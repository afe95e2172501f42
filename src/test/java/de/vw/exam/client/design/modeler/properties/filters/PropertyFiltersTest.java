/*
 * Checks which element kinds each property filter accepts. The first test runs every ElementKind
 * through a filter as a model browser element and compares the accepted set with the expected one.
 * The second test feeds the filters three other inputs: a called-element transfer object that
 * carries a kind, an IAdaptable that adapts to a model element, and a plain string.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.testgroup.TGCalledLegacyAdminCaseTO;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IFilter;
import org.junit.Test;

/**
 * The property filters select the model browser's elements of their kinds, and only those.
 */
public class PropertyFiltersTest {

	/**
	 * Builds the accepted set by making one browser element per ElementKind through
	 * BrowserTOFactory and asking the filter about each. The result is an EnumSet, so it compares
	 * equal to EnumSet.of regardless of the order kinds are listed. A filter that also accepts an
	 * unexpected kind shows up as an extra member and fails the assertion.
	 */
	private static Set<ElementKind> selected(final IFilter filter) {
		final Set<ElementKind> kinds = EnumSet.noneOf(ElementKind.class);
		for (final ElementKind k : ElementKind.values()) {
			if (filter.select(BrowserTOFactory.create(k))) {
				kinds.add(k);
			}
		}
		return kinds;
	}

	@Test
	public void eachFilterSelectsTheBrowserElementsOfItsKinds() {
		// Each line expects exactly one accepted kind, so a filter fails if it accepts anything
		// beyond its own kind. OperationDeclarationTOFilter and OperationTOFilter are both
		// expected to accept OPERATION_DECLARATION.
		assertEquals(EnumSet.of(ElementKind.ADMIN_CASE), selected(new AdminCaseTOFilter()));
		assertEquals(EnumSet.of(ElementKind.LEGACY_ADMIN_CASE), selected(new LegacyAdminCaseTOFilter()));
		assertEquals(EnumSet.of(ElementKind.TEST_CASE), selected(new TestCaseTOFilter()));
		assertEquals(EnumSet.of(ElementKind.LEGACY_TEST_CASE), selected(new LegacyTestCaseTOFilter()));
		assertEquals(EnumSet.of(ElementKind.TEST_ACTIVITY), selected(new TestActivityTOFilter()));
		assertEquals(EnumSet.of(ElementKind.TEST_SEQUENCE), selected(new TestSequenceTOFilter()));
		assertEquals(EnumSet.of(ElementKind.ARGUMENT), selected(new ArgumentTOFilter()));
		assertEquals(EnumSet.of(ElementKind.ATTRIBUTE), selected(new AttributeTOFilter()));
		assertEquals(EnumSet.of(ElementKind.ENUM_LITERAL), selected(new LiteralTOFilter()));
		assertEquals(EnumSet.of(ElementKind.ENUM), selected(new EnumTOFilter()));
		assertEquals(EnumSet.of(ElementKind.IMPLEMENTATION_CLASS), selected(new ImplementationClassTOFilter()));
		assertEquals(EnumSet.of(ElementKind.OPERATION_IMPLEMENTATION), selected(new ClassOperationTOFilter()));
		assertEquals(EnumSet.of(ElementKind.ARTIFICIAL_OPERATION), selected(new ArtificialOperationTOFilter()));
		assertEquals(EnumSet.of(ElementKind.OPERATION_DECLARATION), selected(new OperationDeclarationTOFilter()));
		assertEquals(EnumSet.of(ElementKind.OPERATION_DECLARATION), selected(new OperationTOFilter()));
		assertEquals(EnumSet.of(ElementKind.LIBRARY), selected(new LibraryTOFilter()));
		assertEquals(EnumSet.of(ElementKind.TEST_LOGIC), selected(new TestLogicTOFilter()));
		// ArtificialOperationListFilter is the only filter expected to accept several kinds,
		// exactly these five and no more.
		assertEquals(EnumSet.of(ElementKind.MAPPING_CLASS, ElementKind.EVENT, ElementKind.PARAMETER_CLASS,
				ElementKind.PARAMETER_GROUP, ElementKind.EVENT_MAPPING), selected(new ArtificialOperationListFilter()));
	}

	@Test
	public void additionalSelectionsTakeCalledElementsAndAdaptablesOfTheKind() {
		// The called legacy admin case is given kind ADMIN_CASE. The assertions expect the filters
		// to go by this kind rather than by the object's type, so the admin case filter accepts it
		// and the legacy one refuses it.
		final TGCalledLegacyAdminCaseTO called = TOImpl.create(TGCalledLegacyAdminCaseTO.class);
		called.setType(ElementKind.ADMIN_CASE);
		assertTrue(new AdminCaseTOFilter().select(called));
		assertFalse(new LegacyAdminCaseTOFilter().select(called));

		final ModelElementTO library = TOImpl.create(ModelElementTO.class);
		library.setType(ElementKind.LIBRARY);
		// The adaptable answers only ModelElementTO.class, with the library element, and returns
		// null for any other adapter class. A filter must therefore ask for exactly that adapter
		// to see the LIBRARY kind.
		final IAdaptable node = new IAdaptable() {

			@Override
			public <T> T getAdapter(final Class<T> adapter) {
				return adapter == ModelElementTO.class ? adapter.cast(library) : null;
			}
		};
		assertTrue(new LibraryTOFilter().select(node));
		assertFalse(new TestLogicTOFilter().select(node));
		// A plain string is neither a model element nor adaptable; it must be refused rather than
		// throw.
		assertFalse(new LibraryTOFilter().select("no element"));
	}
}
