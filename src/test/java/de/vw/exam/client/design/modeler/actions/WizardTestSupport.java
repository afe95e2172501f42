package de.vw.exam.client.design.modeler.actions;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;

/**
 * Wizards of the import/export area in a wizard dialog that is created, not opened, against the stand-in server over
 * the shipped model. Outside OSGi the plug-in has no bundle: for the test, its dialog settings are in memory and its
 * symbolic name is its ID.
 */
public abstract class WizardTestSupport {

	protected StubExamServer server;
	protected StubModel model;
	protected Shell shell;
	protected WizardDialog dialog;
	private Object realPlugin;

	@Before
	public void connect() throws Exception {
		server = MultiEditTestSupport.connect();
		model = server.getModel();
		shell = new Shell(Display.getDefault());
		final IDialogSettings settings = new DialogSettings("test");
		// Swaps the plug-in's static instance for this subclass and keeps the old one to put back
		// after the test.
		realPlugin = plugin(new ModelerPlugin() {
			@Override
			public IDialogSettings getDialogSettings() {
				// New, in-memory settings for each test, so nothing is read from or written to
				// disk.
				return settings;
			}

			@Override
			public String getSymbolicName() {
				// With no bundle, the symbolic name comes from the plug-in ID.
				return PLUGIN_ID;
			}
		});
	}

	@After
	public void disconnect() throws Exception {
		shell.dispose();
		// Puts back the instance replaced in connect.
		plugin(realPlugin);
		ExamServerRepo.INSTANCE.connect(null);
	}

	private static Object plugin(final Object plugin) throws ReflectiveOperationException {
		// Reaches the private static field by name, so it must keep this name.
		final Field f = ModelerPlugin.class.getDeclaredField("plugin");
		f.setAccessible(true);
		final Object old = f.get(null);
		f.set(null, plugin);
		return old;
	}

	/** Creates the wizard's dialog and pages. */
	protected <W extends IWizard> W create(final W wizard) {
		dialog = new WizardDialog(shell, wizard);
		// create builds the shell and pages without opening the dialog, so no modal loop blocks
		// the test.
		dialog.create();
		return wizard;
	}

	/** @return the controls of the type in the composite, in tree order */
	public static <T extends Control> List<T> all(final Control c, final Class<T> type) {
		final List<T> found = new ArrayList<>();
		// The control itself counts, so the order is depth-first with parents before their
		// children.
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Composite) {
			for (final Control child : ((Composite) c).getChildren()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}
}
