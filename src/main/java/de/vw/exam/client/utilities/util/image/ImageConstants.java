package de.vw.exam.client.utilities.util.image;

/**
 * The images of the EXAM client.
 */
public final class ImageConstants {

	public static final ExamImageDescriptor ADMINISTRATIVE_CASE = obj("admin_case");
	public static final ExamImageDescriptor LEGACY_ADMINISTRATIVE_CASE = obj("legacy_admin_case");
	public static final ExamImageDescriptor TEST_CASE = obj("test_case");
	public static final ExamImageDescriptor LEGACY_TEST_CASE = obj("legacy_test_case");
	public static final ExamImageDescriptor TEST_ACTIVITY = obj("test_activity");
	public static final ExamImageDescriptor TEST_SEQUENCE = obj("test_sequence");
	public static final ExamImageDescriptor ARGUMENT = obj("argument");
	public static final ExamImageDescriptor ATTRIBUTE = obj("attribute");
	public static final ExamImageDescriptor ENUMLITERAL = obj("enum_literal");
	public static final ExamImageDescriptor CLASS = obj("implementation_class");
	public static final ExamImageDescriptor INTERFACE = obj("interface");
	public static final ExamImageDescriptor OPERATION = obj("operation_implementation");
	public static final ExamImageDescriptor OPERATION_DECLARATON = obj("operation_declaration");
	public static final ExamImageDescriptor DOMAIN_LIBRARY = obj("library");
	public static final ExamImageDescriptor DOMAIN_TESTLOGIC = obj("test_logic");
	/** Overlay marking an element that was changed and not saved yet. */
	public static final ExamImageDescriptor DIRTY_OVERLAY = new ExamImageDescriptor("icons/ovr/dirty_ov.png");

	private ImageConstants() {
	}

	/**
	 * @param name
	 *            the name of an element image
	 * @return its descriptor, under icons/obj16
	 */
	static ExamImageDescriptor obj(final String name) {
		return new ExamImageDescriptor("icons/obj16/" + name + ".png");
	}
}
