package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Shows property sections in a shell, as the Properties view does, over the stand-in server with the shipped model.
 */
final class Fixture {

	/**
	 * Tests read saved values straight from this model.
	 */
	final StubModel model;

	final Shell shell = new Shell(Display.getDefault());

	private final TabbedPropertySheetPage page;

	Fixture() throws Exception {
		try (FileReader in = new FileReader("stubs/model.txt")) {
			model = StubModel.read(in);
		}
		// Each fixture connects a new server over its own model, and dispose disconnects it.
		ExamServerRepo.INSTANCE.connect(new StubExamServer(model));
		// a page that only hands out its widget factory: the real one needs the extension registry
		final Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance makes the page without running its constructor, so every field stays
		// null except the one set below.
		page = (TabbedPropertySheetPage) unsafe.getType().getMethod("allocateInstance", Class.class)
				.invoke(unsafe.get(null), TabbedPropertySheetPage.class);
		final Field factory = TabbedPropertySheetPage.class.getDeclaredField("widgetFactory");
		factory.setAccessible(true);
		factory.set(page, new TabbedPropertySheetWidgetFactory());
	}

	/** Makes the section's controls and shows the element in it. */
	<S extends AbstractPropertySection> S show(final S section, final String elementId) {
		// Each call adds a new composite, and earlier sections stay in the shell until clear, so
		// find returns their controls first.
		section.createControls(new Composite(shell, SWT.NONE), page);
		select(section, elementId);
		return section;
	}

	/** Shows another element in the section. */
	void select(final AbstractPropertySection section, final String elementId) {
		// The section gets the element's browser TO, as a model browser selection would give it;
		// the part is null.
		section.setInput(null, new StructuredSelection(model.browserTO(model.get(elementId))));
		section.refresh();
	}

	/** Disposes the shown sections' controls. */
	void clear() {
		for (final Control c : shell.getChildren()) {
			c.dispose();
		}
	}

	void dispose() {
		shell.dispose();
		ExamServerRepo.INSTANCE.connect(null);
	}

	/** @return the controls of a type in the tree under a composite, in order */
	static <T extends Control> List<T> find(final Control root, final Class<T> type) {
		return WizardTestSupport.all(root, type);
	}

	/** @return the control next to the label with that text */
	static <T> T field(final Control root, final String label, final Class<T> type) {
		for (final Label l : find(root, Label.class)) {
			if (label.equals(l.getText())) {
				final Control[] siblings = l.getParent().getChildren();
				// The loop stops one short, so a label that is its parent's last child has no
				// field and is skipped.
				for (int i = 0; i < siblings.length - 1; i++) {
					if (siblings[i] == l) {
						// The field must be the label's next sibling in the same parent. A wrong
						// type throws ClassCastException.
						return type.cast(siblings[i + 1]);
					}
				}
			}
		}
		// Labels are searched in tree order, and the first match that has a following sibling
		// wins.
		throw new AssertionError("No field " + label);
	}

	/** Sends an event to a control, as the user does when leaving (SWT.FocusOut) or picking (SWT.Selection). */
	static void send(final Control c, final int type) {
		// Only listeners are run and no widget state changes, so text or selection must be set
		// before sending.
		c.notifyListeners(type, new Event());
	}
}
