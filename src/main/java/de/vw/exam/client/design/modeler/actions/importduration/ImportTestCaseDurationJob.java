/*
 * Reads HTML test-run log files line by line, pairs each test-duration value with the identifier
 * captured from an entering-test-flow line, and sends the collected records to the connected
 * server. executeOperation runs importContentsFromHtml on every file in order; each call appends
 * to the shared testCaseList and returns how many records it added, and the summed count decides
 * whether any upload happens. The list is never cleared, so repeated calls keep adding records.
 */
package de.vw.exam.client.design.modeler.actions.importduration;

import de.vw.exam.client.common.core.job.ServerStatusProgressJob;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.IllegalOperationException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.types.TestCaseDurationInfoByFullNameTO;
import de.vw.exam.shared.ws1.types.TestCaseDurationInfoTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Imports TestCase durations parsed from HTML log files to the server.
 */
public class ImportTestCaseDurationJob extends ServerStatusProgressJob {

    public static final String NAME = "Import TestCase Duration";

    private final List<File> filesToRead;
    /**
     * Only tested with String.matches, so the HTML-escaped marker may sit anywhere in the line;
     * the identifier itself is then extracted by testSeqIdentPattern.
     */
    private final String regexStartSeq = "^.*&lt;&lt;&lt; ENTERING TEST FLOW &gt;&gt;&gt;.*$";
    /**
     * The group runs greedily up to the last "</td>" on the line, e.g. "<td> test-duration:
     * 12.5s</td>" yields "12.5s"; the text goes to the server unparsed.
     */
    private final String regexSeqDuration = "^.* test-duration: (.*)</td>.*$";
    /**
     * Captures the text between HTML-escaped quotes after the escaped ">>>" marker, e.g.
     * "&gt;&gt;&gt; &quot;Suite.Case1&quot;" yields "Suite.Case1"; a start line without this form
     * sets no identifier.
     */
    private final Pattern testSeqIdentPattern = Pattern.compile("^.*&gt;&gt;&gt; &quot;(.*)&quot;.*$");
    private final Pattern testSeqDurationPattern = Pattern.compile(regexSeqDuration);
    private final List<TestCaseDurationInfoTO> testCaseList;

    /**
     * Constructor
     * 
     * @param filesToRead the HTML files to parse
     */
    public ImportTestCaseDurationJob(final List<File> filesToRead) {
        super(NAME);
        this.filesToRead = filesToRead;
        testCaseList = new ArrayList<TestCaseDurationInfoTO>();
        // Marks the job as long-running so the Eclipse job manager ranks it behind shorter jobs.
        setPriority(Job.LONG);
    }

    public List<TestCaseDurationInfoTO> getTestCaseList() {
        return testCaseList;
    }

    @Override
    protected int executeOperation() throws RemoteException, ExamException {
        int testCaseCount = 0;
        for (final File nextFile : filesToRead) {
            testCaseCount += importContentsFromHtml(nextFile);
        }
        if (testCaseCount > 0) {
            final ExamServer server = ExamServerRepo.INSTANCE.get();
            if (server != null && server.isConnected()) {
                return server.modeler().importTestCaseDurations(testCaseList);
            }
            throw new IllegalOperationException("No server connection available");
        }
        throw new IllegalOperationException("No TestCases were found");
    }

    /**
     * An unreadable file yields 0; on an IOException the error is logged, and records added before
     * the failure stay in the list and in the returned count.
     */
    public int importContentsFromHtml(final File nextFile) {
        String testSeqIdent = "";
        // found is never reset in the loop, so once an identifier is captured every later line
        // goes to the duration branch and each duration is stored under that identifier; durations
        // before any start line get the empty identifier.
        boolean found = false;
        String regex = null;
        int testCaseCount = 0;
        if (nextFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(nextFile)))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    regex = regexStartSeq;

                    TestCaseDurationInfoByFullNameTO testCase = null;
                    if (line.matches(regex) && !found) {

                        // test-sequence identifier
                        final Matcher m = testSeqIdentPattern.matcher(line);
                        if (m.matches()) {
                            testSeqIdent = m.group(1);
                            found = true;
                        }
                    } else {
                        regex = regexSeqDuration;
                        if (line.matches(regex)) {
                            final Matcher m = testSeqDurationPattern.matcher(line);
                            if (m.matches()) {
                                final String time = m.group(1);
                                testCase = TypesMeta.FACTORY.createTestCaseDurationInfoByFullNameTO();
                                testCase.setFullname(testSeqIdent);
                                testCase.setDuration(time);
                                getTestCaseList().add(testCase);
                                testCaseCount++;
                            }
                        }
                    }
                }
            } catch (final IOException e) {
                Log.logger(this).error("Could not import TestCase duration from file '" + nextFile + "'. " + e.getMessage(), e);
            }
        }
        return testCaseCount;
    }

}
