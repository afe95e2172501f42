/*
 * Tests saving and loading a model-export configuration in ModelExportConfigurationDialog, and how
 * the export page shows a failed root-package lookup. configuration builds export items from
 * elements found on the server, as the export page does. launch queues a check that runs once the
 * dialog's shell exists, then presses OK and returns what the dialog's launch gives back. Between
 * save and load the test renames one element and removes the other, so the load dialog has to mark
 * both changes.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/**
 * An export configuration of BrakeTest (902) and LightTest (911) is saved in the configuration dialog and loaded
 * again after BrakeTest was renamed and LightTest deleted; the export page when the server fails to give the root
 * package.
 */
public class ModelExportConfigurationDialogTest extends WizardTestSupport {

	/** @return a configuration of the elements, as the export page builds it */
	private ModelExportConfiguration configuration(final String... ids) throws Exception {
		final ModelExportConfiguration config = new ModelExportConfiguration();
		// The time comes from the clock, and no test compares it.
		config.setTime(String.valueOf(System.currentTimeMillis()));
		config.setExportBy("tester");
		config.setModelName("Demo");
		config.setServerVersion(server.getVersion());
		config.setDescription("");
		for (final BrowserElementTO element : server.modeler().findById(Arrays.asList(ids))) {
			final ExportItem item = new ExportItem();
			item.setFullName(element.getFullname().getDisplayText());
			item.setId(element.getId());
			item.setName(element.getName().getDisplayText());
			item.setUuid(element.getUuid());
			item.setIconType(ModelExportConfiguration.getItemIconType(element));
			config.getExportItems().add(item);
		}
		return config;
	}

	/** Opens the dialog, lets the check look at it and closes it with OK. */
	private static Object launch(final int type, final ModelExportConfiguration input, final Consumer<Shell> check) {
		final Display display = Display.getDefault();
		// asyncExec runs the check only when the display processes events, which happens after
		// launch has opened the dialog; matching the title suffix finds the shell for both dialog
		// types.
		display.asyncExec(() -> {
			final Shell s = Arrays.stream(display.getShells()).filter(x -> x.getText().endsWith("Export Configuration"))
					.findFirst().get();
			check.accept(s);
			final Button ok = all(s, Button.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get();
			// OK must be enabled at this point, and pressing it closes the dialog so launch can
			// return.
			assertTrue(ok.isEnabled());
			ok.notifyListeners(SWT.Selection, null);
		});
		return new ModelExportConfigurationDialog(type).launch(input);
	}

	@Test
	public void savedConfigurationIsLoadedWithTheChangesOfTheModelMarked() throws Exception {
		// Saving returns null, and its check does nothing.
		assertNull(launch(ModelExportConfigurationDialog.TYPE_FOR_SAVE, configuration("902", "911"), s -> {
		}));
		model.get("902").set("name", "BrakeTest2");
		model.remove("911");

		final List<Object> seen = new ArrayList<>();
		// The input configuration is empty; the dialog's first table is expected to list one saved
		// configuration.
		final Object loaded = launch(ModelExportConfigurationDialog.TYPE_FOR_LOAD, configuration(), s -> {
			final List<Table> tables = all(s, Table.class);
			// The third table compares the saved items with the current model: the renamed item
			// shows its new name with an orange name cell and a green third column, and the
			// deleted one has a red name cell.
			final Table current = tables.get(2);
			seen.addAll(Arrays.asList(tables.get(0).getItemCount(), current.getItem(0).getText(0),
					current.getItem(0).getBackground(0), current.getItem(0).getBackground(2),
					current.getItem(1).getBackground(0)));
		});

		// the saved configuration; the renamed test case (orange name, same ID) and the deleted one (red)
		assertEquals(Arrays.asList(1, "BrakeTest2", ColorHelper.get("orange"), ColorHelper.get("green"),
				ColorHelper.get("red")), seen);
		// The loaded result is a collection of ModelItem: the renamed element keeps ID 902, and
		// the deleted one reports that it no longer exists.
		final List<ModelItem> items = new ArrayList<>((Collection<ModelItem>) loaded);
		assertEquals("902", items.get(0).getElement().getId());
		assertFalse(items.get(1).existsInCurrentModel());
	}

	@Test
	public void failedRootPackageLookupIsShownOnTheExportPage() {
		// The anonymous server wraps the real modeler in a dynamic proxy that throws
		// RemoteException for getRootPackage and forwards every other call to the real modeler.
		ExamServerRepo.INSTANCE.connect(new StubExamServer(model) {
			@Override
			public Modeler modeler() {
				final Modeler real = super.modeler();
				return (Modeler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Modeler.class },
						(p, m, a) -> {
							if ("getRootPackage".equals(m.getName())) {
								throw new RemoteException("Server unreachable");
							}
							return m.invoke(real, a);
						});
			}
		});
		final ModelElementTO brakes = model.browserTO(model.get("901"));
		final ModelExportWizardPage page = new ModelExportWizardPage(new StructuredSelection(brakes));
		page.createFilePart(shell);
		// the selected package is put into the tree as it is
		assertEquals(brakes, page.toViewer(brakes));
		// modifyText with a null event triggers the page's validation, which turns the failed
		// lookup into the error message and leaves the page incomplete.
		page.modifyText(null);
		assertEquals("The root package could not be loaded from the server.", page.getErrorMessage());
		assertFalse(page.isPageComplete());
	}
}
