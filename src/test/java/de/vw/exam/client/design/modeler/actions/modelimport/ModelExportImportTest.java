package de.vw.exam.client.design.modeler.actions.modelimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportJob;
import de.vw.exam.client.rpc.api.exception.ModelConfigNotCreatedException;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Test;

/**
 * Exports the packages Brakes (901, with BrakeTest 902, which calls flows of BrakeFlows 905) and Lights (910, with
 * LightTest 911) of the shipped model, and imports the file back.
 */
public class ModelExportImportTest {

	private StubExamServer server;
	private StubModel model;
	private File file;

	@Before
	public void export() throws Exception {
		server = MultiEditTestSupport.connect();
		model = server.getModel();
		file = File.createTempFile("test", ".xmmdl");
		file.deleteOnExit();
		@SuppressWarnings("unchecked")
		final List<ModelElementTO> start = (List<ModelElementTO>) MultiEditTestSupport.select(server, "901", "910");
		final IStatus status = MultiEditTestSupport.save(new ModelExportJob(start, file.getPath(), true)::schedule);
		assertEquals(status.getMessage(), IStatus.INFO, status.getSeverity());
	}

	private IStatus importFile(final boolean mayDelete, final boolean dontAsk) throws InterruptedException {
		return MultiEditTestSupport.save(new ModelImportJob(file.getPath(), mayDelete, dontAsk)::schedule);
	}

	@Test
	public void exportedPackagesComeBackOnImport() throws Exception {
		try (ZipFile zip = new ZipFile(file)) {
			final Properties props = new Properties();
			props.load(zip.getInputStream(zip.getEntry("properties")));
			assertEquals("2", props.getProperty("StartPoints"));
			assertEquals("4", props.getProperty("CoreSize"));
			// the flows BrakeTest calls, their parameter classes and sets
			assertEquals("13", props.getProperty("TotalSize"));
			assertEquals("Demo", props.getProperty("ModelName"));
			assertNotNull(zip.getEntry("report.html"));
		}
		final String brakesUuid = model.uuid(model.get("901"));
		model.remove("901");
		model.remove("910");

		assertEquals(IStatus.OK, importFile(false, false).getSeverity());

		final StubModel.Element brakes = model.byUuid(brakesUuid);
		assertEquals("Exports", model.get(brakes.parent()).name());
		final StubModel.Element test = model.byFullname("Exports.Brakes.BrakeTest");
		assertEquals(ElementKind.LEGACY_TEST_CASE, test.kind());
		assertEquals("903", test.get("testFlows"));
		assertEquals("907", test.get("parameterSet.903"));
		assertNotNull(model.byFullname("Exports.Lights.LightTest"));
	}

	@Test
	public void mayDeleteRemovesWhatTheFileLacksBelowTheStartPoints() throws Exception {
		final String extra = model.add(ElementKind.LEGACY_TEST_CASE, "Extra", "901").id();
		final String outside = model.add(ElementKind.LEGACY_TEST_CASE, "Outside", "900").id();

		importFile(false, false);
		assertNotNull(model.get(extra));

		importFile(true, false);
		assertNull(model.get(extra));
		assertNotNull(model.get(outside));
		assertNotNull(model.get("902"));
	}

	@Test
	public void elementsWhoseContainerIsMissingAreCreatedInTheRootOnlyIfAllowed() throws Exception {
		model.remove("900");

		// without a workbench the question is answered with no
		assertEquals(IStatus.OK, importFile(false, false).getSeverity());
		assertNull(model.byFullname("Brakes"));
		assertNull(model.byFullname("Brake"));

		importFile(false, true);
		assertNotNull(model.byFullname("Lights.LightTest"));
		// the test case refers to the flow and parameter set created with it
		final StubModel.Element test = model.byFullname("Brakes.BrakeTest");
		final StubModel.Element flow = model.byFullname("Brake");
		assertEquals(flow.id(), test.get("testFlows"));
		assertEquals(model.byFullname("RoadParameters.Dry").id(), test.get("parameterSet." + flow.id()));
	}

	@Test
	public void notCreatedModelConfigurationIsAWarning() {
		final IStatus status = new ModelImportJob(file.getPath(), false, false)
				.handleException(new ModelConfigNotCreatedException("No configuration"));
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertTrue(status.getMessage().contains("No configuration"));
	}
}
