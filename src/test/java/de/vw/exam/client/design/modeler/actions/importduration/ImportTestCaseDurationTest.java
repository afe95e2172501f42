/*
 * Tests the wizard and job that read test durations from HTML TestRun logs and write each duration
 * to the test case the log names. log builds a minimal log with a flow-entry line and one duration
 * line per argument. The first test zips several logs, fills the wizard page's path field and
 * finishes the wizard. The second adds a zip entry whose path leads out of the extraction folder,
 * and the third schedules the job directly on a log without durations.
 */
package de.vw.exam.client.design.modeler.actions.importduration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.utilities.util.constants.Exam;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Durations from HTML TestRun logs land on the test cases the logs name: BrakeTest (902) and LightTest (911) of the
 * shipped model.
 */
public class ImportTestCaseDurationTest extends WizardTestSupport {

	/** @return an HTML log of a test flow with the duration lines */
	private static String log(final String flow, final String... durations) {
		final StringBuilder html = new StringBuilder("<html><body><table>\n<tr><td>Start</td></tr>\n");
		// The flow's full name sits between HTML-escaped quotes after the escaped "<<< ENTERING
		// TEST FLOW >>>" marker.
		html.append("<tr><td>&lt;&lt;&lt; ENTERING TEST FLOW &gt;&gt;&gt; &quot;").append(flow)
				.append("&quot;</td></tr>\n");
		for (final String d : durations) {
			html.append("<tr><td>INFO test-duration: ").append(d).append("</td></tr>\n");
		}
		return html.append("</table></body></html>\n").toString();
	}

	@Test
	public void durationsOfTheLogsLandOnTheTestCases() throws Exception {
		final File zip = File.createTempFile("testrun", ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The archive holds an index page at its root, three logs under run/ (one naming an
			// unknown flow) and a non-HTML file.
			for (final String[] entry : new String[][] { { "index.html", log("Exports.Index", "0:00:00:09") },
					{ "run/BrakeTest.html", log("Exports.Brakes.BrakeTest", "0:00:02:15") },
					{ "run/LightTest.html", log("Exports.Lights.LightTest", "0:00:00:40") },
					{ "run/Unknown.html", log("Exports.Unknown", "0:00:00:01") }, { "run/notes.txt", "" } }) {
				out.putNextEntry(new ZipEntry(entry[0]));
				out.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		final ImportTestCaseDurationWizard wizard = new ImportTestCaseDurationWizard();
		wizard.init(null, StructuredSelection.EMPTY);
		create(wizard);
		final ImportTestCaseDurationWizardPage page = (ImportTestCaseDurationWizardPage) wizard.getPages()[0];

		all(page.getControl(), Text.class).get(0).setText(zip.getPath());

		final List files = all(page.getControl(), List.class).get(0);
		final String[] logs = { "run/BrakeTest.html", "run/LightTest.html", "run/Unknown.html" };
		// Only the HTML files under run/ are listed, not index.html or notes.txt, and all of them
		// start selected.
		assertArrayEquals(logs, files.getItems());
		assertArrayEquals(logs, files.getSelection());
		assertTrue(page.isPageComplete());
		final IStatus status = MultiEditTestSupport.save(wizard::performFinish);

		// Two known flows get their durations; the log for Exports.Unknown is reported as an
		// unknown test case, so the count is 2.
		assertEquals("0:00:02:15", model.get("902").get("duration"));
		assertEquals("0:00:00:40", model.get("911").get("duration"));
		assertTrue(status.getMessage(), status.getMessage().contains("Durations set: 2"));
		assertTrue(status.getMessage().contains("Unknown test cases: Exports.Unknown"));
	}

	@Test
	public void anEntryLeadingOutOfTheExtractionFolderIsNotWritten() throws Exception {
		// The nanoTime suffix gives the escaping entry a name that no earlier run can have left
		// behind, so the exists check only sees this run.
		final String escaped = "escaped" + System.nanoTime() + ".html";
		final File zip = File.createTempFile("testrun", ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("run/BrakeTest.html"));
			out.write(log("Exports.Brakes.BrakeTest", "0:00:02:15").getBytes(StandardCharsets.UTF_8));
			// The "../" prefix points one level above whatever folder the entries are extracted
			// into.
			out.putNextEntry(new ZipEntry("../" + escaped));
			out.write(log("Exports.Lights.LightTest", "0:00:00:40").getBytes(StandardCharsets.UTF_8));
		}
		final ImportTestCaseDurationWizard wizard = new ImportTestCaseDurationWizard();
		wizard.init(null, StructuredSelection.EMPTY);
		create(wizard);
		all(wizard.getPages()[0].getControl(), Text.class).get(0).setText(zip.getPath());
		MultiEditTestSupport.save(wizard::performFinish);

		// The escaped file must not exist in Exam.TEMP_DIR below java.io.tmpdir, and its LightTest
		// duration is not applied, while the regular BrakeTest entry still is.
		assertFalse(new File(new File(System.getProperty("java.io.tmpdir"), Exam.TEMP_DIR), escaped).exists());
		assertEquals("0:00:02:15", model.get("902").get("duration"));
		assertEquals(null, model.get("911").get("duration"));
	}

	@Test
	public void logWithoutDurationsIsRefused() throws Exception {
		final File file = File.createTempFile("log", ".html");
		file.deleteOnExit();
		// No durations are passed, so the log holds only the flow-entry line.
		Files.writeString(file.toPath(), log("Exports.Brakes.BrakeTest"));

		// The job is run on its own, without the wizard, and its result status is checked.
		final IStatus status = MultiEditTestSupport
				.save(new ImportTestCaseDurationJob(Arrays.asList(file))::schedule);

		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage(), status.getMessage().contains("No TestCases were found"));
		assertEquals(null, model.get("902").get("duration"));
	}
}
