package de.vw.exam.client.design.modeler.actions.importduration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.server.stub.StubModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Test;

/**
 * Durations from HTML TestRun logs land on the test cases the logs name: BrakeTest (902) and LightTest (911) of the
 * shipped model.
 */
public class ImportTestCaseDurationTest {

	private StubModel model;

	@Before
	public void connect() throws Exception {
		model = MultiEditTestSupport.connect().getModel();
	}

	/** @return an HTML log of a test flow with the duration lines */
	static File log(final String flow, final String... durations) throws Exception {
		final StringBuilder html = new StringBuilder("<html><body><table>\n<tr><td>Start</td></tr>\n");
		html.append("<tr><td>&lt;&lt;&lt; ENTERING TEST FLOW &gt;&gt;&gt; &quot;").append(flow)
				.append("&quot;</td></tr>\n");
		for (final String d : durations) {
			html.append("<tr><td>INFO test-duration: ").append(d).append("</td></tr>\n");
		}
		final File file = File.createTempFile("log", ".html");
		file.deleteOnExit();
		Files.writeString(file.toPath(), html.append("</table></body></html>\n"));
		return file;
	}

	@Test
	public void durationsOfTheLogsLandOnTheTestCases() throws Exception {
		final ImportTestCaseDurationJob job = new ImportTestCaseDurationJob(Arrays.asList(
				log("Exports.Brakes.BrakeTest", "0:00:02:15"), log("Exports.Lights.LightTest", "0:00:00:40"),
				log("Exports.Unknown", "0:00:00:01")));

		final IStatus status = MultiEditTestSupport.save(job::schedule);

		assertEquals(3, job.getTestCaseList().size());
		assertEquals("0:00:02:15", model.get("902").get("duration"));
		assertEquals("0:00:00:40", model.get("911").get("duration"));
		assertTrue(status.getMessage(), status.getMessage().contains("Durations set: 2"));
		assertTrue(status.getMessage().contains("Unknown test cases: Exports.Unknown"));
	}

	@Test
	public void logWithoutDurationsIsRefused() throws Exception {
		final IStatus status = MultiEditTestSupport
				.save(new ImportTestCaseDurationJob(Arrays.asList(log("Exports.Brakes.BrakeTest")))::schedule);

		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage(), status.getMessage().contains("No TestCases were found"));
		assertEquals(null, model.get("902").get("duration"));
	}
}
