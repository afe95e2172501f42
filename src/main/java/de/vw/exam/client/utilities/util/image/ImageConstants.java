/*
 * Constants naming each client image by the key that ImageHelper turns into the resource
 * /icons/<key>.png. If a key has no such resource, ImageHelper shows /icons/placeholder.png
 * instead of failing. Descriptors compare equal by key through ExamImageDescriptor.equals, so a
 * descriptor built elsewhere with the same key string equals the constant here. The class holds
 * nothing but these instances.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * The client's images, for {@link ImageHelper}. Each names the file {@code icons/<key>.png}.
 */
public final class ImageConstants {

	/**
	 * Each key must match its PNG file name exactly, since getResource looks the file up by that
	 * name; a key that does not match shows the placeholder image with no error or log entry.
	 */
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
	/**
	 * The key string differs in spelling from the constant name; the image file must carry the
	 * key's spelling.
	 */
	public static final ExamImageDescriptor OPERATION_DECLARATON = new ExamImageDescriptor("operation_declaraton");
	public static final ExamImageDescriptor TEST_ACTIVITY = new ExamImageDescriptor("test_activity");
	public static final ExamImageDescriptor TEST_CASE = new ExamImageDescriptor("test_case");
	public static final ExamImageDescriptor TEST_SEQUENCE = new ExamImageDescriptor("test_sequence");
	/**
	 * From here on the images are not tied to one model element kind: check states, the default,
	 * an overlay, packages, the project, configuration, campaign and suite.
	 */
	public static final ExamImageDescriptor CHECKED = new ExamImageDescriptor("checked");
	/**
	 * Resolved like any other key, so it is a file of its own and not the placeholder that
	 * ImageHelper falls back to for missing files.
	 */
	public static final ExamImageDescriptor DEFAULT = new ExamImageDescriptor("default");
	public static final ExamImageDescriptor DIRTY_OVERLAY = new ExamImageDescriptor("dirty_overlay");
	public static final ExamImageDescriptor GREY_CHECKED = new ExamImageDescriptor("grey_checked");
	public static final ExamImageDescriptor PACKAGE = new ExamImageDescriptor("package");
	public static final ExamImageDescriptor PACKAGE_CUT = new ExamImageDescriptor("package_cut");
	public static final ExamImageDescriptor PROJECT_EXAM = new ExamImageDescriptor("project_exam");
	public static final ExamImageDescriptor SYSTEM_CONFIGURATION = new ExamImageDescriptor("system_configuration");
	public static final ExamImageDescriptor TEST_CAMPAIGN = new ExamImageDescriptor("test_campaign");
	public static final ExamImageDescriptor TEST_SUITE = new ExamImageDescriptor("test_suite");
	public static final ExamImageDescriptor UNCHECK = new ExamImageDescriptor("uncheck");
	/**
	 * The remaining keys share the wizban_ prefix and resolve the same way, e.g. WIZBAN_NEW_CLASS
	 * to /icons/wizban_new_class.png; getImageDescriptor gives the JFace descriptor without
	 * creating an Image.
	 */
	public static final ExamImageDescriptor WIZBAN_CREATE_TC_VARIANTS = new ExamImageDescriptor("wizban_create_tc_variants");
	public static final ExamImageDescriptor WIZBAN_EXPORT_MODEL = new ExamImageDescriptor("wizban_export_model");
	public static final ExamImageDescriptor WIZBAN_IMPORT_MODEL = new ExamImageDescriptor("wizban_import_model");
	public static final ExamImageDescriptor WIZBAN_IMPORT_PROJECT = new ExamImageDescriptor("wizban_import_project");
	public static final ExamImageDescriptor WIZBAN_NEW_ADMINCASE = new ExamImageDescriptor("wizban_new_admincase");
	public static final ExamImageDescriptor WIZBAN_NEW_ARGUMENT = new ExamImageDescriptor("wizban_new_argument");
	public static final ExamImageDescriptor WIZBAN_NEW_ATTRIBUTE = new ExamImageDescriptor("wizban_new_attribute");
	public static final ExamImageDescriptor WIZBAN_NEW_CLASS = new ExamImageDescriptor("wizban_new_class");
	public static final ExamImageDescriptor WIZBAN_NEW_ENUM = new ExamImageDescriptor("wizban_new_enum");
	public static final ExamImageDescriptor WIZBAN_NEW_INTERFACE = new ExamImageDescriptor("wizban_new_interface");
	public static final ExamImageDescriptor WIZBAN_NEW_LEGACY_ADMINCASE = new ExamImageDescriptor("wizban_new_legacy_admincase");
	public static final ExamImageDescriptor WIZBAN_NEW_LEGACY_TESTCASE = new ExamImageDescriptor("wizban_new_legacy_testcase");
	public static final ExamImageDescriptor WIZBAN_NEW_LIBMODULE = new ExamImageDescriptor("wizban_new_libmodule");
	public static final ExamImageDescriptor WIZBAN_NEW_LITERAL = new ExamImageDescriptor("wizban_new_literal");
	public static final ExamImageDescriptor WIZBAN_NEW_OPERATION = new ExamImageDescriptor("wizban_new_operation");
	public static final ExamImageDescriptor WIZBAN_NEW_OPERATION_DECLARATION = new ExamImageDescriptor("wizban_new_operation_declaration");
	public static final ExamImageDescriptor WIZBAN_NEW_TESTACTIVITY = new ExamImageDescriptor("wizban_new_testactivity");
	public static final ExamImageDescriptor WIZBAN_NEW_TESTCASE = new ExamImageDescriptor("wizban_new_testcase");
	public static final ExamImageDescriptor WIZBAN_NEW_TESTSEQUENCE = new ExamImageDescriptor("wizban_new_testsequence");
	public static final ExamImageDescriptor WIZBAN_NEW_TESTSUITE = new ExamImageDescriptor("wizban_new_testsuite");

	/**
	 * Private and empty, so the class is never instantiated and only holds the constants.
	 */
	private ImageConstants() {
	}
}
