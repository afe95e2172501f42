/*
 * Tests a round trip of a model export and the import wizard. Setup exports two selected start
 * elements to a temporary zip file and expects an INFO status from the export job. It then builds
 * the import wizard and keeps its first page. Each test either changes the stub model and imports
 * that file again, or gives the page hand-made zip files. Imports run through the wizard's finish
 * or directly through ModelImportJob with its two flags. In both cases MultiEditTestSupport.save
 * takes the job's start method and returns the resulting status.
 */
package de.vw.exam.client.design.modeler.actions.modelimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportJob;
import de.vw.exam.client.rpc.api.exception.ModelConfigNotCreatedException;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/**
 * Exports the packages Brakes (901, with BrakeTest 902, which calls flows of BrakeFlows 905) and Lights (910, with
 * LightTest 911) of the shipped model, and imports the file back through the import wizard.
 */
public class ModelExportImportTest extends WizardTestSupport {

	/**
	 * Written again in each setup and read by every import in the tests.
	 */
	private File file;
	private ModelImportWizard wizard;
	private ModelImportWizardPage page;

	@Before
	public void export() throws Exception {
		// Each setup gets a new temporary file, deleted when the JVM exits.
		file = temp(".xmmdl");
		@SuppressWarnings("unchecked")
		final List<ModelElementTO> start = (List<ModelElementTO>) MultiEditTestSupport.select(server, "901", "910");
		// The assertion expects INFO rather than OK, and puts the status message into any failure
		// report.
		final IStatus status = MultiEditTestSupport.save(new ModelExportJob(start, file.getPath(), true)::schedule);
		assertEquals(status.getMessage(), IStatus.INFO, status.getSeverity());
		wizard = new ModelImportWizard();
		// A null workbench and an empty selection leave the page with no file chosen, so the first
		// test can expect an incomplete page.
		wizard.init(null, StructuredSelection.EMPTY);
		create(wizard);
		// The pages exist only once the wizard is created, and page 0 holds the file field and the
		// summary labels.
		page = (ModelImportWizardPage) wizard.getPages()[0];
	}

	private static File temp(final String suffix) throws Exception {
		final File f = File.createTempFile("test", suffix);
		f.deleteOnExit();
		return f;
	}

	/** Picks the file on the wizard's page. */
	private void pick(final File picked) {
		// Typing the path into the page's first text field is enough for the page to read the file
		// and fill its labels; no button is pressed.
		all(page.getControl(), Text.class).get(0).setText(picked.getPath());
	}

	private String value(final String label) {
		final List<Label> labels = all(page.getControl(), Label.class);
		// Finds the label whose text equals the caption and returns the text of the label that
		// follows it in the control list, so captions and values must come in pairs; a caption
		// that is not there makes get() throw NoSuchElementException.
		return labels.get(labels.indexOf(labels.stream().filter(l -> label.equals(l.getText())).findFirst().get()) + 1)
				.getText();
	}

	private IStatus importFile(final boolean mayDelete, final boolean dontAsk) throws InterruptedException {
		// Imports the file exported in setup, not one picked on the page, passing both flags
		// straight to the job.
		return MultiEditTestSupport.save(new ModelImportJob(file.getPath(), mayDelete, dontAsk)::schedule);
	}

	@Test
	public void exportedPackagesComeBackThroughTheImportWizard() throws Exception {
		// The export is a zip archive that also carries a report.html entry.
		try (ZipFile zip = new ZipFile(file)) {
			assertNotNull(zip.getEntry("report.html"));
		}
		// The uuid is read while 901 still exists; after the import the package is looked up by
		// this uuid and not by its old id.
		final String brakesUuid = model.uuid(model.get("901"));
		model.remove("901");
		model.remove("910");
		// No file has been picked yet, so the page cannot complete.
		assertFalse(page.isPageComplete());

		pick(file);

		assertTrue(page.isPageComplete());
		assertEquals("Demo", value("Model name:"));
		assertEquals("2", value("Number of starting points:"));
		assertEquals("4", value("Core area size:"));
		// and the flows BrakeTest calls, their parameter classes and sets
		assertEquals("13", value("Total area size:"));
		// The wizard's finish is handed over as the action that starts the job, and the import has
		// to end with OK.
		assertEquals(IStatus.OK, MultiEditTestSupport.save(wizard::performFinish).getSeverity());

		final StubModel.Element brakes = model.byUuid(brakesUuid);
		// The package found by its old uuid now sits below a container named Exports.
		assertEquals("Exports", model.get(brakes.parent()).name());
		final StubModel.Element test = model.byFullname("Exports.Brakes.BrakeTest");
		assertEquals(ElementKind.LEGACY_TEST_CASE, test.kind());
		// The test case's flow reference and its parameter set property, keyed by that flow's id,
		// come back as 903 and 907.
		assertEquals("903", test.get("testFlows"));
		assertEquals("907", test.get("parameterSet.903"));
		assertNotNull(model.byFullname("Exports.Lights.LightTest"));
	}

	@Test
	public void fileThatIsNoExportOrOfAnotherVersionIsRefused() throws Exception {
		final File zip = temp(".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// An archive with an empty readme.txt entry and no properties entry.
			out.putNextEntry(new ZipEntry("readme.txt"));
		}
		pick(zip);
		assertEquals("Selected file is no valid EXAM export file.\n('properties' not found)", page.getErrorMessage());
		assertFalse(page.isPageComplete());

		final Properties props = new Properties();
		props.setProperty("Version", "1");
		// Opening the stream again overwrites the same file, which now holds only a properties
		// entry.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("properties"));
			// Properties.store writes Version=1 in key=value form, and the page reads it and
			// rejects that version.
			props.store(out, null);
		}
		pick(zip);
		assertTrue(page.getErrorMessage(), page.getErrorMessage().startsWith("Export file version is not supported"));
		assertFalse(page.isPageComplete());
	}

	@Test
	public void mayDeleteRemovesWhatTheFileLacksBelowTheStartPoints() throws Exception {
		// Extra lies below 901, inside an exported start point but missing from the file; Outside
		// lies below 900, above the start points.
		final String extra = model.add(ElementKind.LEGACY_TEST_CASE, "Extra", "901").id();
		final String outside = model.add(ElementKind.LEGACY_TEST_CASE, "Outside", "900").id();

		// Without mayDelete, elements that the file lacks stay in place.
		importFile(false, false);
		assertNotNull(model.get(extra));

		// With mayDelete only Extra goes; Outside, which is above the start points, and 902, which
		// the file contains, both stay.
		importFile(true, false);
		assertNull(model.get(extra));
		assertNotNull(model.get(outside));
		assertNotNull(model.get("902"));
	}

	@Test
	public void elementsWhoseContainerIsMissingAreCreatedInTheRootOnlyIfAllowed() throws Exception {
		// Removing 900 takes away the container that the imported packages would go into.
		model.remove("900");

		// without a workbench the question is answered with no
		assertEquals(IStatus.OK, importFile(false, false).getSeverity());
		assertNull(model.byFullname("Brakes"));
		assertNull(model.byFullname("Brake"));

		// With dontAsk set, the elements are created in the root, so their full names lose the
		// container prefix.
		importFile(false, true);
		assertNotNull(model.byFullname("Lights.LightTest"));
		// the test case refers to the flow and parameter set created with it
		final StubModel.Element test = model.byFullname("Brakes.BrakeTest");
		final StubModel.Element flow = model.byFullname("Brake");
		assertEquals(flow.id(), test.get("testFlows"));
		// The parameterSet key is built from the new flow's id, so the reference follows the flow
		// as it was created.
		assertEquals(model.byFullname("RoadParameters.Dry").id(), test.get("parameterSet." + flow.id()));
	}

	@Test
	public void notCreatedModelConfigurationIsAWarning() {
		// handleException is called directly, without scheduling the job, to see how the job turns
		// this exception into a status.
		final IStatus status = new ModelImportJob(file.getPath(), false, false)
				.handleException(new ModelConfigNotCreatedException("No configuration"));
		assertEquals(IStatus.WARNING, status.getSeverity());
		// The warning keeps the exception's message.
		assertTrue(status.getMessage().contains("No configuration"));
	}
}
