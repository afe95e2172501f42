package de.vw.exam.client.utilities.util.image;

/**
 * The client's images, for {@link ImageHelper}. Each names the file {@code icons/<key>.png}.
 */
public final class ImageConstants {

	public static final ExamImageDescriptor ADMINISTRATIVE_CASE = new ExamImageDescriptor("administrative_case");
	public static final ExamImageDescriptor ARGUMENT = new ExamImageDescriptor("argument");
	public static final ExamImageDescriptor ATTRIBUTE = new ExamImageDescriptor("attribute");
	public static final ExamImageDescriptor CLASS = new ExamImageDescriptor("class");
	public static final ExamImageDescriptor DOMAIN_LIBRARY = new ExamImageDescriptor("domain_library");
	public static final ExamImageDescriptor DOMAIN_TESTLOGIC = new ExamImageDescriptor("domain_testlogic");
	public static final ExamImageDescriptor ENUMLITERAL = new ExamImageDescriptor("enumliteral");
	public static final ExamImageDescriptor INTERFACE = new ExamImageDescriptor("interface");
	public static final ExamImageDescriptor LEGACY_ADMINISTRATIVE_CASE = new ExamImageDescriptor("legacy_administrative_case");
	public static final ExamImageDescriptor LEGACY_TEST_CASE = new ExamImageDescriptor("legacy_test_case");
	public static final ExamImageDescriptor OPERATION = new ExamImageDescriptor("operation");
	public static final ExamImageDescriptor OPERATION_DECLARATON = new ExamImageDescriptor("operation_declaraton");
	public static final ExamImageDescriptor TEST_ACTIVITY = new ExamImageDescriptor("test_activity");
	public static final ExamImageDescriptor TEST_CASE = new ExamImageDescriptor("test_case");
	public static final ExamImageDescriptor TEST_SEQUENCE = new ExamImageDescriptor("test_sequence");
	/** Overlay marking an element that was changed and not saved yet. */
	public static final ExamImageDescriptor DIRTY_OVERLAY = new ExamImageDescriptor("ovr/dirty_ov");

	private ImageConstants() {
	}
}
