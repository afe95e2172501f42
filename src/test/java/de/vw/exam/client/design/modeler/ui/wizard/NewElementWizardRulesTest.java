/*
 * Checks the validation rules of the new-element wizards through the helpers inherited from
 * WizardHarness (open, name, field, choose, error, child). Each test enters values on a page, then
 * reads the page's message and whether the wizard can finish, or runs performFinish and inspects
 * the stored element. The last two tests override showWarningDialog to record the message, so a
 * failing finish is checked without a modal dialog.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.controls.RangeValueComposite;
import de.vw.exam.server.stub.StubModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the new-element pages: Finish stays disabled with the page's message while a required field is empty
 * or invalid; the argument's position and its default value by type; a refusal of the server, and a file that fails
 * to upload.
 */
public class NewElementWizardRulesTest extends WizardHarness {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void assertRefused(final String message) {
		// A refusal means both things at once: the page shows exactly this message and canFinish
		// is false, so a page that shows an error but still lets Finish through would fail here.
		assertEquals(message, error());
		assertFalse(dialog.getCurrentPage().getWizard().canFinish());
	}

	@Test
	public void nameIsRequiredAndAPythonName() {
		// The name passes through four states in turn: empty, starting with a digit, a Python
		// keyword and valid, each with its own message until the error clears.
		final NewEnumWizard wizard = open(new NewEnumWizard(), "600");
		assertRefused("Please enter a name.");
		name("1st");
		assertRefused("The name must start with a letter or '_' and contain only letters, digits and '_'.");
		name("class");
		assertRefused("'class' is a Python keyword.");
		name("Shape");
		assertNull(error());
		assertTrue(wizard.canFinish());
	}

	@Test
	public void containerIsRequired() {
		// Opened on 606, an interface in this model, the enum has no package to go into; a literal
		// opened on 600 has no enum, and each message names the missing container.
		open(new NewEnumWizard(), "606");
		name("Shape");
		assertRefused("Please select a package.");
		open(new NewLiteralWizard(), "600");
		name("BLUE");
		assertRefused("Please select an Enum.");
	}

	@Test
	public void literalValueIsANumber() {
		open(new NewLiteralWizard(), "610");
		name("BLUE");
		field("Value:", Text.class).setText("two");
		assertRefused("Please enter a number.");
		// After a word is refused, a negative decimal such as -2.5 is accepted, so any number
		// passes, not only integers.
		field("Value:", Text.class).setText("-2.5");
		assertNull(error());
	}

	@Test
	public void argumentGoesBehindTheLastByDefault() throws Exception {
		// The existing arguments of 607 are text and color; with no position chosen, size is
		// appended after them.
		final NewArgumentWizard wizard = open(new NewArgumentWizard(), "607");
		name("size");
		assertTrue(wizard.performFinish());
		assertEquals(List.of("text", "color", "size"), arguments("607"));
	}

	@Test
	public void rangeDefaultNeedsAnOrderedRange() {
		final NewArgumentWizard wizard = open(new NewArgumentWizard(), "607");
		name("speed");
		choose("Type:", "RANGE");
		// The range editor's Text children are taken in order, the first for the minimum and the
		// second for the maximum.
		final List<Text> range = List.of(all(RangeValueComposite.class).get(0).getChildren()).stream()
				.filter(Text.class::isInstance).map(Text.class::cast).collect(Collectors.toList());
		range.get(0).setText("5");
		range.get(1).setText("1");
		// With 5 over 1 the order is refused; a non-number in either box gives another message; 5
		// and 9 are stored as the string [5, 9].
		assertRefused("The minimum of the range must not be greater than its maximum.");
		range.get(1).setText("x");
		assertRefused("Please enter numbers as minimum and maximum of the range.");
		range.get(1).setText("9");
		assertTrue(wizard.performFinish());
		assertEquals("[5, 9]", child("607", "speed").get("defaultValue"));
	}

	@Test
	public void multiEnumDefaultNeedsAValue() {
		open(new NewArgumentWizard(), "607");
		name("modes");
		choose("Type:", "MULTI_ENUM");
		// A MULTI_ENUM default starts with no values, so the page is refused until one is added.
		assertRefused("Please add at least one value.");
	}

	@Test
	public void onlyInArgumentsHaveADefault() {
		final NewArgumentWizard wizard = open(new NewArgumentWizard(), "607");
		name("result");
		field("Default Value:", Text.class).setText("x");
		// The default typed while the mechanism was IN is dropped once OUT is chosen, and the
		// stored argument has no defaultValue.
		choose("Mechanism:", "OUT");
		assertTrue(wizard.performFinish());
		final StubModel.Element arg = child("607", "result");
		assertEquals("OUT", arg.get("mechanism"));
		assertNull(arg.get("defaultValue"));
	}

	@Test
	public void libModuleNeedsAnExistingZip() throws Exception {
		open(new NewLibModuleWizard(), "600");
		name("tools");
		final File txt = tmp.newFile("notes.txt");
		// The existence check comes before the extension check, so the missing notes.txtx gets the
		// missing-file message and the existing notes.txt gets the .zip message.
		field("File:", Text.class).setText(txt.getPath() + "x");
		assertRefused("The file " + txt.getPath() + "x does not exist.");
		field("File:", Text.class).setText(txt.getPath());
		assertRefused("Please select a .zip file.");
	}

	@Test
	public void refusalOfTheServerIsShownAndTheWizardStaysOpen() {
		// The one-element array lets the anonymous override hand the message back to the test.
		final String[] warning = new String[1];
		final NewEnumWizard wizard = open(new NewEnumWizard() {
			@Override
			protected void showWarningDialog(final String title, final String message) {
				warning[0] = message;
			}
		}, "600");
		name("Color");
		// Color already exists under 600, so the server refuses; performFinish returns false, the
		// reason reaches the warning, and the model still holds exactly one Color.
		assertFalse(wizard.performFinish());
		assertEquals("It was not possible to create the object. Reason:\nWizards already holds an element named Color.",
				warning[0]);
		assertEquals(1, model.children("600").stream().filter(e -> "Color".equals(e.name())).count());
	}

	@Test
	public void failedUploadOfTheLibModulesFileIsShownAndTheWizardStaysOpen() throws Exception {
		final File zip = tmp.newFile("helpers.zip");
		final String[] warning = new String[1];
		final NewLibModuleWizard wizard = open(new NewLibModuleWizard() {
			@Override
			protected void showWarningDialog(final String title, final String message) {
				warning[0] = message;
			}
		}, "600");
		name("tools");
		field("File:", Text.class).setText(zip.getPath());
		// The zip passes the page's existence check and is deleted just before Finish, so creating
		// the element succeeds but the upload fails; the warning says so and performFinish returns
		// false.
		Files.delete(zip.toPath());
		assertFalse(wizard.performFinish());
		assertTrue(warning[0], warning[0].startsWith("The LibModule was created, but its file could not be uploaded."));
	}
}
