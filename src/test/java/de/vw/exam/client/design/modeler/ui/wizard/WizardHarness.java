package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.page.NameText;
import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;

/**
 * Runs new-element wizards against the stand-in server: the wizard's dialog is created (not opened) for a selected
 * element, fields are filled through their widgets, and Finish is pressed in code.
 */
public abstract class WizardHarness {

	protected StubModel model;
	protected WizardDialog dialog;
	private Shell shell;

	@Before
	public void connect() throws IOException {
		// Each test reads the model file afresh, relative to the working directory, so elements a
		// wizard adds in one test are gone in the next.
		model = StubModel.read(Files.newBufferedReader(Paths.get("stubs/model.txt")));
		// Wizards reach the model through this server, so what they create can be checked in
		// model.
		ExamServerRepo.INSTANCE.connect(new StubExamServer(model));
		shell = new Shell(Display.getDefault());
	}

	@After
	public void disconnect() {
		shell.dispose();
		ExamServerRepo.INSTANCE.connect(null);
	}

	/** Creates the wizard's pages for the element with the ID selected in the model browser. */
	protected <W extends AbstractEXAMNewResourceWizard> W open(final W wizard, final String selectedId) {
		// An ID that is not in the model fails here with a NullPointerException, as browserTO
		// needs an element.
		wizard.init(null, new StructuredSelection(model.browserTO(model.get(selectedId))));
		dialog = new WizardDialog(shell, wizard);
		// create() builds the pages without open(), which would block in the dialog's event loop.
		dialog.create();
		return wizard;
	}

	/** @return the wizard's page of the type */
	protected <P extends IWizardPage> P page(final Class<P> type) {
		// Throws NoSuchElementException when the wizard has no page of the type.
		return type.cast(Arrays.stream(dialog.getCurrentPage().getWizard().getPages()).filter(type::isInstance)
				.findFirst().get());
	}

	/** @return the controls of the type in the dialog, in tree order */
	protected <T extends Control> List<T> all(final Class<T> type) {
		return WizardTestSupport.all(dialog.getShell(), type);
	}

	/** @return the control after the label with the text */
	protected <T extends Control> T field(final String label, final Class<T> type) {
		final Label l = all(Label.class).stream().filter(x -> label.equals(x.getText())).findFirst().get();
		final List<Control> siblings = Arrays.asList(l.getParent().getChildren());
		// The field must be the label's next sibling in the same parent.
		return type.cast(siblings.get(siblings.indexOf(l) + 1));
	}

	/** Types the name of the new element. */
	protected void name(final String name) {
		all(NameText.class).get(0).setText(name);
	}

	/** Selects a radio button by its text, as a click does. */
	protected void radio(final String text) {
		for (final Button b : all(Button.class)) {
			// Only radios that share the button's parent are set, so other groups keep their
			// choice.
			if ((b.getStyle() & SWT.RADIO) != 0 && b.getParent() == button(text).getParent()) {
				b.setSelection(b.getText().equals(text));
			}
		}
		// setSelection sends no Selection event, so the listeners are told here, as a click would
		// tell them.
		button(text).notifyListeners(SWT.Selection, new Event());
	}

	private Button button(final String text) {
		return all(Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Picks an item of the combo after the label, as the user does. */
	protected void choose(final String label, final String item) {
		final CCombo combo = field(label, CCombo.class);
		combo.select(combo.indexOf(item));
		// select sends no Selection event either.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** @return the element of the name under the parent, null if there is none */
	protected StubModel.Element child(final String parentId, final String name) {
		return model.children(parentId).stream().filter(e -> name.equals(e.name())).findFirst().orElse(null);
	}

	/** @return the names of the operation's arguments, in the order its Arguments section shows them */
	protected List<String> arguments(final String operationId) throws Exception {
		return ExamServerRepo.INSTANCE.srv().properties()
				.loadOperationArguments(model.toTO(model.get(operationId), ModelElementTO.class)).getArguments()
				.stream().map(a -> a.getName().getDisplayText()).collect(Collectors.toList());
	}

	/** @return the error shown on the current page */
	protected String error() {
		return dialog.getCurrentPage().getErrorMessage();
	}
}
