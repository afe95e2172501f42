package de.vw.exam.client.utilities.util.image;

/**
 * The keys of the client's images, for {@link ImageHelper}. Each names the file {@code icons/<key>.png}.
 */
public final class ImageConstants {

	public static final String ADMINISTRATIVE_CASE = "administrative_case";
	public static final String ARGUMENT = "argument";
	public static final String ATTRIBUTE = "attribute";
	public static final String CHECKED = "checked";
	public static final String CLASS = "class";
	public static final String DEFAULT = "default";
	public static final String DIRTY_OVERLAY = "dirty_overlay";
	public static final String DOMAIN_LIBRARY = "domain_library";
	public static final String DOMAIN_TESTLOGIC = "domain_testlogic";
	public static final String ENUMLITERAL = "enumliteral";
	public static final String GREY_CHECKED = "grey_checked";
	public static final String INTERFACE = "interface";
	public static final String LEGACY_ADMINISTRATIVE_CASE = "legacy_administrative_case";
	public static final String LEGACY_TEST_CASE = "legacy_test_case";
	public static final String OPERATION = "operation";
	public static final String OPERATION_DECLARATON = "operation_declaraton";
	public static final String PACKAGE = "package";
	public static final String PACKAGE_CUT = "package_cut";
	public static final String PROJECT_EXAM = "project_exam";
	public static final String SYSTEM_CONFIGURATION = "system_configuration";
	public static final String TEST_ACTIVITY = "test_activity";
	public static final String TEST_CAMPAIGN = "test_campaign";
	public static final String TEST_CASE = "test_case";
	public static final String TEST_SEQUENCE = "test_sequence";
	public static final String TEST_SUITE = "test_suite";
	public static final String UNCHECK = "uncheck";
	public static final String WIZBAN_CREATE_TC_VARIANTS = "wizban_create_tc_variants";
	public static final String WIZBAN_EXPORT_MODEL = "wizban_export_model";
	public static final String WIZBAN_IMPORT_MODEL = "wizban_import_model";
	public static final String WIZBAN_IMPORT_PROJECT = "wizban_import_project";
	public static final String WIZBAN_NEW_ADMINCASE = "wizban_new_admincase";
	public static final String WIZBAN_NEW_ARGUMENT = "wizban_new_argument";
	public static final String WIZBAN_NEW_ATTRIBUTE = "wizban_new_attribute";
	public static final String WIZBAN_NEW_CLASS = "wizban_new_class";
	public static final String WIZBAN_NEW_ENUM = "wizban_new_enum";
	public static final String WIZBAN_NEW_INTERFACE = "wizban_new_interface";
	public static final String WIZBAN_NEW_LEGACY_ADMINCASE = "wizban_new_legacy_admincase";
	public static final String WIZBAN_NEW_LEGACY_TESTCASE = "wizban_new_legacy_testcase";
	public static final String WIZBAN_NEW_LIBMODULE = "wizban_new_libmodule";
	public static final String WIZBAN_NEW_LITERAL = "wizban_new_literal";
	public static final String WIZBAN_NEW_OPERATION = "wizban_new_operation";
	public static final String WIZBAN_NEW_OPERATION_DECLARATION = "wizban_new_operation_declaration";
	public static final String WIZBAN_NEW_TESTACTIVITY = "wizban_new_testactivity";
	public static final String WIZBAN_NEW_TESTCASE = "wizban_new_testcase";
	public static final String WIZBAN_NEW_TESTSEQUENCE = "wizban_new_testsequence";
	public static final String WIZBAN_NEW_TESTSUITE = "wizban_new_testsuite";

	private ImageConstants() {
	}
}
