/*
 * Runs each quick search engine of the model browser against a StubExamServer built from
 * stubs/model.txt and compares the IDs of its hits, in order, with the expected ones. Before each
 * test the shared ExamServerRepo.INSTANCE is connected to a fresh server, and after it the
 * connection is cleared, so no test sees another's server.
 */
package de.vw.exam.client.application.search.engines;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.search.ISearchEngine;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The quick search engines of the model browser on the stand-in server's model.
 */
public class SearchEnginesTest {

	@Before
	public void connect() throws Exception {
		// The path is relative to the working directory, and try-with-resources closes the reader
		// once StubModel.read has consumed it.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			ExamServerRepo.INSTANCE.connect(new StubExamServer(StubModel.read(in)));
		}
	}

	@After
	public void disconnect() {
		ExamServerRepo.INSTANCE.connect(null);
	}

	/** @return the IDs of the engine's hits */
	private static List<String> ids(final ISearchEngine engine, final String text) throws Exception {
		// Hits are mapped to IDs in the order the engine returns them, so each assertEquals also
		// checks the order.
		return engine.search(text).stream().map(BrowserObjectTO::getId).collect(Collectors.toList());
	}

	@Test
	public void idEngineFindsAnIdWithOrWithoutItsPrefix() throws Exception {
		assertEquals(Arrays.asList("300"), ids(new IDSearchEngine(), "300"));
		// Both the bare number and the "I"-prefixed form give element 300. An unknown ID gives an
		// empty list, not an exception.
		assertEquals(Arrays.asList("300"), ids(new IDSearchEngine(), "I300"));
		assertEquals(Arrays.asList(), ids(new IDSearchEngine(), "98765"));
	}

	@Test
	public void uuidEngineFindsTheElementWithTheUuid() throws Exception {
		assertEquals(Arrays.asList("300"), ids(new UUIDSearchEngine(), "5f2c9a1e-3b7d-4c21-9e0a-1d2f3a4b5c60"));
		assertEquals(Arrays.asList(), ids(new UUIDSearchEngine(), "no-such-uuid"));
	}

	@Test
	public void fullnameEngineMatchesTheWholeNameIgnoringCaseWithWildcards() throws Exception {
		// Case is ignored, so the all-lower and all-upper spelling still matches element 300.
		assertEquals(Arrays.asList("300"), ids(new GlobalFSNSearchEngine(), "testcases.login.LOGINTEST"));
		// The pattern must match the whole full name; a tail without the leading packages finds
		// nothing.
		assertEquals(Arrays.asList(), ids(new GlobalFSNSearchEngine(), "Login.LoginTest"));
		// "*" spans any run of characters, so three elements are found, in the order 300, 302,
		// 324.
		assertEquals(Arrays.asList("300", "302", "324"), ids(new GlobalFSNSearchEngine(), "TestCases.*LoginTest"));
		assertEquals(Arrays.asList("309"), ids(new GlobalFSNSearchEngine(), "Implementation.?Login.login"));
		// Regular-expression syntax such as a group is not taken as a pattern, so it finds
		// nothing.
		assertEquals(Arrays.asList(), ids(new GlobalFSNSearchEngine(), "TestCases.(.*)"));
	}

	@Test
	public void linkEngineFindsTheElementByTheLinksUuidOrId() throws Exception {
		// The last segment of the link may be either the element's UUID or its plain ID.
		assertEquals(Arrays.asList("300"),
				ids(new LinkSearchEngine(), "exam://Demo/5f2c9a1e-3b7d-4c21-9e0a-1d2f3a4b5c60"));
		assertEquals(Arrays.asList("310"), ids(new LinkSearchEngine(), "exam://Demo/310"));
		assertEquals(Arrays.asList(), ids(new LinkSearchEngine(), "exam://Demo/nothing"));
	}
}
