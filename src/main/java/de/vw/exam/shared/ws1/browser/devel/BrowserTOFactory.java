/*
 * Builds empty browser transfer objects for an element kind. The static block fills TYPES once,
 * when the class loads, with the interfaces that each kind's objects get besides BrowserElementTO.
 * typesOf reads that table. create passes BrowserElementTO and those interfaces to TOImpl.create
 * and then stamps the kind on the result. createWithName builds on create and copies a text
 * reference's ID and name into the object.
 */
package de.vw.exam.shared.ws1.browser.devel;

import de.vw.exam.shared.ws1.base.AdminCaseTO;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.base.ArtificialOperationTO;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.base.ClassOperationTO;
import de.vw.exam.shared.ws1.base.EnumTO;
import de.vw.exam.shared.ws1.base.EventTO;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.LibraryTO;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.OperationDeclarationTO;
import de.vw.exam.shared.ws1.base.ParameterClassTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.base.TestActivityTO;
import de.vw.exam.shared.ws1.base.TestCaseTO;
import de.vw.exam.shared.ws1.base.TestLogicTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.SystemConfigurationBrowserTO;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.evtmapping.EMMappedEventTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import java.util.EnumMap;
import java.util.Map;

/**
 * Creates the browser transfer object of an element kind, with the interfaces that kind's elements have.
 */
public final class BrowserTOFactory {

	/** The interfaces of each kind's browser transfer objects besides {@link BrowserElementTO}. */
	private static final Map<ElementKind, Class<?>[]> TYPES = new EnumMap<>(ElementKind.class);

	static {
		put(ElementKind.PACKAGE, PackageBrowserTO.class);
		// Plain packages and the two model domains share PackageBrowserTO, and each domain adds
		// its own interface, so a TEST_LOGIC object answers to both PackageBrowserTO and
		// TestLogicTO.
		put(ElementKind.TEST_LOGIC, PackageBrowserTO.class, TestLogicTO.class);
		put(ElementKind.LIBRARY, PackageBrowserTO.class, LibraryTO.class);
		put(ElementKind.TEST_CASE, TestCaseTO.class);
		put(ElementKind.ADMIN_CASE, AdminCaseTO.class);
		// Both legacy kinds also get LegacyMainFlowTO, so legacy test cases and legacy admin cases
		// can be handled through that one interface.
		put(ElementKind.LEGACY_TEST_CASE, LegacyTestCaseTO.class, LegacyMainFlowTO.class);
		put(ElementKind.LEGACY_ADMIN_CASE, LegacyAdminCaseTO.class, LegacyMainFlowTO.class);
		put(ElementKind.TEST_ACTIVITY, TestActivityTO.class);
		put(ElementKind.TEST_SEQUENCE, TestSequenceTO.class);
		put(ElementKind.INTERFACE, InterfaceTO.class);
		put(ElementKind.IMPLEMENTATION_CLASS, ImplementationClassTO.class);
		put(ElementKind.OPERATION_DECLARATION, OperationDeclarationTO.class);
		// OPERATION_IMPLEMENTATION maps to ClassOperationTO, whose name differs from the kind's.
		put(ElementKind.OPERATION_IMPLEMENTATION, ClassOperationTO.class);
		put(ElementKind.ARTIFICIAL_OPERATION, ArtificialOperationTO.class);
		put(ElementKind.ARGUMENT, ArgumentTO.class);
		put(ElementKind.ATTRIBUTE, AttributeTO.class);
		put(ElementKind.ENUM, EnumTO.class);
		put(ElementKind.ENUM_LITERAL, LiteralTO.class);
		put(ElementKind.EVENT, EventTO.class);
		put(ElementKind.EVENT_MAPPING, EMMappedEventTO.class);
		put(ElementKind.MAPPING_CLASS, MappingClassTO.class);
		put(ElementKind.PARAMETER_CLASS, ParameterClassTO.class);
		put(ElementKind.PARAMETER_GROUP, ParameterGroupTO.class);
		put(ElementKind.TEST_SUITE, TestSuiteBrowserTO.class);
		put(ElementKind.SYSTEM_CONFIGURATION, SystemConfigurationBrowserTO.class);
		put(ElementKind.ATTACHMENT, AttachedFileTO.class);
		put(ElementKind.LIB_MODULE, AttachedFileTO.class);
		put(ElementKind.STEREOTYPE, StereotypeTO.class);
		put(ElementKind.PARAMETER_SET, ParameterSetTO.class);
		put(ElementKind.PLACEHOLDER, PlaceholderTO.class);
	}

	private BrowserTOFactory() {
	}

	private static void put(final ElementKind kind, final Class<?>... types) {
		// Each kind holds one array, so a second put for the same kind would replace the first.
		TYPES.put(kind, types);
	}

	/**
	 * @param kind
	 *            an element kind
	 * @return the interfaces that a browser transfer object of that kind has besides {@link BrowserElementTO}
	 */
	public static Class<?>[] typesOf(final ElementKind kind) {
		// Kinds with no entry here, such as TEST_GROUP, SEQUENCE_DIAGRAM or TAG_DEFINITION, yield
		// an empty array, so their objects carry BrowserElementTO alone. The clone hands out a
		// copy, so a caller that changes the returned array cannot alter the shared table.
		return TYPES.getOrDefault(kind, new Class<?>[0]).clone();
	}

	/**
	 * @param kind
	 *            an element kind
	 * @return a new, empty browser transfer object of that kind
	 */
	public static BrowserElementTO create(final ElementKind kind) {
		final BrowserElementTO to = TOImpl.create(BrowserElementTO.class, typesOf(kind));
		// The kind is stored on the object because its interfaces do not always fix it: ATTACHMENT
		// and LIB_MODULE both get only AttachedFileTO.
		to.setType(kind);
		return to;
	}

	/**
	 * @param reference
	 *            a reference to an element in a text
	 * @return a new browser transfer object of the element referred to, with its ID, kind and name
	 */
	public static BrowserElementTO createWithName(final TextReferenceTO reference) {
		// Going through create gives the object the same interfaces and kind as any other object
		// of the reference's kind.
		final BrowserElementTO to = create(reference.getType());
		to.setId(reference.getId());
		// Only the ID and the name are copied; fields such as the full name and the UUID stay as
		// create left them.
		to.setName(reference.getName());
		return to;
	}
}
