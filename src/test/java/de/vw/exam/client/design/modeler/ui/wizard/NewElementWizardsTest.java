/*
 * Runs each new-element wizard on a container id through the WizardHarness helpers, fills its
 * pages, calls performFinish, and reads the created element back from the model with
 * child(parentId, name). addParent reaches into the inheritance page's parent list and adds the
 * browser transfer object of an existing element, cast to the type the page expects.
 * checkStereotype finds the check-style table and checks only the row with the given text. The
 * assertions compare stored attributes such as kind, diagram type, tag values, inheritance lists
 * and uploaded file content.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.wizards.page.MultipleInheritanceWizardPage;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each new-element wizard, started on an element selected in the model browser, creates its element with the values
 * entered under the chosen container of the stand-in's model.
 */
public class NewElementWizardsTest extends WizardHarness {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The parent list is cast to a list of T so the cast element can be added; if the element with
	 * this id is not a T, type.cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private <T extends ModelElementTO> void addParent(final String id, final Class<T> type) {
		((List<T>) page(MultipleInheritanceWizardPage.class).getParents()).add(type.cast(model.browserTO(model.get(id))));
	}

	private void checkStereotype(final String name) {
		// The stereotype table is told apart from other tables only by the SWT.CHECK style bit;
		// get() throws NoSuchElementException if no such table exists.
		final Table table = all(Table.class).stream().filter(t -> (t.getStyle() & SWT.CHECK) != 0).findFirst().get();
		for (final TableItem item : table.getItems()) {
			// Every other row is unchecked, so exactly one row stays checked.
			item.setChecked(item.getText().equals(name));
		}
	}

	@Test
	public void testCaseGetsAttributesTagValuesStereotypesAndItsDiagram() {
		// This test case is created under 2.
		final NewTestCaseWizard wizard = open(new NewTestCaseWizard(), "2");
		name("Checkout");
		// With ActivityDiagram makes the wizard also create a child of kind ACTIVITY_DIAGRAM under
		// the test case with the same name.
		radio("With ActivityDiagram");
		field("Test Case ID:", StyledText.class).setText("TC-7");
		// Only the first tag value is entered; the other two tag values asserted below come from
		// the wizard, not from the test.
		page(TestCaseTagValuesWizardPage.class).getTagValues(false).get(0).setValue("Ann");
		checkStereotype("Draft");
		assertTrue(wizard.performFinish());
		final StubModel.Element tc = child("2", "Checkout");
		assertEquals("TEST_CASE", tc.kind().name());
		assertEquals("AD", tc.get("diagramType"));
		assertEquals("--:--:--:--", tc.get("duration"));
		assertEquals("TC-7", tc.get("testCaseId"));
		assertEquals("Ann", tc.get("tag.602"));
		assertEquals("false", tc.get("tag.603"));
		assertEquals("UNIT", tc.get("tag.604"));
		// The stored list holds two stereotype ids in this order, though only Draft was checked.
		assertEquals(List.of("605", "601"), tc.list("stereotypes"));
		assertEquals("ACTIVITY_DIAGRAM", child(tc.id(), "Checkout").kind().name());
	}

	@Test
	public void adminCaseHasNoDuration() {
		// No diagram option is chosen, yet a SEQUENCE_DIAGRAM child is created, and the duration
		// is stored with the same value as for a test case.
		final NewAdminCaseWizard wizard = open(new NewAdminCaseWizard(), "2");
		name("Cleanup");
		assertTrue(wizard.performFinish());
		final StubModel.Element ac = child("2", "Cleanup");
		assertEquals("ADMIN_CASE", ac.kind().name());
		assertEquals("--:--:--:--", ac.get("duration"));
		assertEquals("SEQUENCE_DIAGRAM", child(ac.id(), "Cleanup").kind().name());
	}

	@Test
	public void legacyTestCaseIsParameterizedByTheChosenSets() {
		final NewLegacyTestCaseWizard wizard = open(new NewLegacyTestCaseWizard(), "2");
		name("OldCheckout");
		// The link is stored on the chosen parameter set, whose parameterizes list gets the new
		// case's id, not on the case itself.
		addParent("613", ParameterSetTO.class);
		assertTrue(wizard.performFinish());
		final StubModel.Element tc = child("2", "OldCheckout");
		assertEquals("LEGACY_TEST_CASE", tc.kind().name());
		assertEquals(List.of(tc.id()), model.get("613").list("parameterizes"));
	}

	@Test
	public void legacyAdminCase() {
		final NewLegacyAdminCaseWizard wizard = open(new NewLegacyAdminCaseWizard(), "2");
		name("OldCleanup");
		assertTrue(wizard.performFinish());
		assertEquals("LEGACY_ADMIN_CASE", child("2", "OldCleanup").kind().name());
	}

	@Test
	public void testActivityKeepsItsDefaultStepText() {
		final NewTestActivityWizard wizard = open(new NewTestActivityWizard(), "600");
		name("OpenDoor");
		// The second StyledText on the page takes the step text; the stored text only has to
		// contain the entry.
		all(StyledText.class).get(1).setText("Open the door");
		assertTrue(wizard.performFinish());
		final StubModel.Element ta = child("600", "OpenDoor");
		assertEquals("TEST_ACTIVITY", ta.kind().name());
		assertTrue(ta.get("defaultStepText"), ta.get("defaultStepText").contains("Open the door"));
	}

	@Test
	public void testSequenceKeepsItsDescriptions() {
		final NewTestSequenceWizard wizard = open(new NewTestSequenceWizard(), "600");
		name("Drive");
		field("Description:", Text.class).setText("Drives");
		// The two descriptions are separate fields, stored under description and beschreibung.
		field("Beschreibung:", Text.class).setText("Faehrt");
		assertTrue(wizard.performFinish());
		final StubModel.Element ts = child("600", "Drive");
		assertEquals("TEST_SEQUENCE", ts.kind().name());
		assertEquals("Drives", ts.get("description"));
		assertEquals("Faehrt", ts.get("beschreibung"));
	}

	@Test
	public void interfaceGetsItsGroupAndParents() {
		final NewInterfaceWizard wizard = open(new NewInterfaceWizard(), "3");
		name("IScreen");
		final Combo group = field("Interface Group:", Combo.class);
		assertTrue(List.of(group.getItems()).contains("Sensors"));
		// The group combo offers existing groups such as Sensors but also takes a new typed one,
		// HMI.
		group.setText("HMI");
		addParent("606", InterfaceTO.class);
		assertTrue(wizard.performFinish());
		final StubModel.Element itf = child("3", "IScreen");
		assertEquals("HMI", itf.get("interfaceGroup"));
		assertEquals(List.of("606"), itf.list("extends"));
	}

	@Test
	public void implementationClassExtendsAndImplements() {
		final NewImplementationClassWizard wizard = open(new NewImplementationClassWizard(), "3");
		name("ScreenImpl");
		addParent("612", ImplementationClassTO.class);
		// Interfaces go into a separate list on the class inheritance page and are stored as
		// implements, while the parent list becomes extends.
		page(ImplementationClassInheritanceWizardPage.class).getInterfaces()
				.add((InterfaceTO) model.browserTO(model.get("606")));
		assertTrue(wizard.performFinish());
		final StubModel.Element cls = child("3", "ScreenImpl");
		assertEquals("IMPLEMENTATION_CLASS", cls.kind().name());
		assertEquals(List.of("612"), cls.list("extends"));
		assertEquals(List.of("606"), cls.list("implements"));
	}

	@Test
	public void enumInThePackage() {
		final NewEnumWizard wizard = open(new NewEnumWizard(), "3");
		name("Shape");
		assertTrue(wizard.performFinish());
		assertEquals("ENUM", child("3", "Shape").kind().name());
	}

	@Test
	public void literalOfTheSelectedEnum() {
		final NewLiteralWizard wizard = open(new NewLiteralWizard(), "610");
		name("GREEN");
		field("Value:", Text.class).setText("2");
		assertTrue(wizard.performFinish());
		// A literal's value is stored under defaultValue.
		assertEquals("2", child("610", "GREEN").get("defaultValue"));
	}

	@Test
	public void attributeWithTypeAndDefault() {
		final NewAttributeWizard wizard = open(new NewAttributeWizard(), "612");
		name("retries");
		choose("Type:", "INT");
		field("Default Value:", Text.class).setText("3");
		assertTrue(wizard.performFinish());
		final StubModel.Element att = child("612", "retries");
		assertEquals("INT", att.get("dataType"));
		assertEquals("3", att.get("defaultValue"));
	}

	@Test
	public void operationDeclarationOfTheSelectedInterface() {
		final NewOperationDeclarationWizard wizard = open(new NewOperationDeclarationWizard(), "606");
		name("hide");
		assertTrue(wizard.performFinish());
		final StubModel.Element op = child("606", "hide");
		assertEquals("OPERATION_DECLARATION", op.kind().name());
		// With no text entered, the declaration still gets a default step text, and that text
		// starts as RTF.
		assertTrue(op.get("defaultStepText").startsWith("{\\rtf"));
	}

	@Test
	public void operationRealizedByAPythonBody() {
		final NewOperationWizard wizard = open(new NewOperationWizard(), "612");
		name("logout");
		radio("Python Body");
		assertTrue(wizard.performFinish());
		final StubModel.Element op = child("612", "logout");
		assertEquals("OPERATION_IMPLEMENTATION", op.kind().name());
		// Choosing Python Body is stored as implementationType PYTHON.
		assertEquals("PYTHON", op.get("implementationType"));
	}

	@Test
	public void argumentInFrontOfTheChosenOne() throws Exception {
		final NewArgumentWizard wizard = open(new NewArgumentWizard(), "607");
		name("size");
		radio("in front of");
		// Index 1 of the existing arguments text and color is color, so in front of puts size
		// between them.
		all(Combo.class).get(0).select(1);
		field("Default Value:", Text.class).setText("12");
		assertTrue(wizard.performFinish());
		final StubModel.Element arg = child("607", "size");
		assertEquals(List.of("text", "size", "color"), arguments("607"));
		assertEquals("IN", arg.get("mechanism"));
		// STRING and IN are stored although the type and mechanism were left as they were.
		assertEquals("STRING", arg.get("dataType"));
		assertEquals("12", arg.get("defaultValue"));
	}

	@Test
	public void libModuleWithItsUploadedZip() throws Exception {
		final File zip = tmp.newFile("helpers.zip");
		// The four bytes written here come back Base64-encoded in content; fileName keeps the
		// file's name and fileType its extension.
		Files.write(zip.toPath(), new byte[] { 'P', 'K', 3, 4 });
		final NewLibModuleWizard wizard = open(new NewLibModuleWizard(), "600");
		name("tools");
		field("File:", Text.class).setText(zip.getPath());
		assertNull(error());
		assertTrue(wizard.performFinish());
		final StubModel.Element mod = child("600", "tools");
		assertEquals("LIB_MODULE", mod.kind().name());
		assertEquals("helpers.zip", mod.get("fileName"));
		assertEquals("zip", mod.get("fileType"));
		assertEquals("PK\3\4", new String(Base64.getDecoder().decode(mod.get("content"))));
	}
}
