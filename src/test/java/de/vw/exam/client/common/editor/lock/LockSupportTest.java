/*
 * Drives LockSupport through an editor made with a dynamic proxy, against a StubExamServer over
 * stubs/model.txt that ExamServerRepo.INSTANCE is connected to around each test. Calls go loaded,
 * then aquireLocksAtFirstChange, then change(), which fires the dirty event LockSupport listens
 * for. The server's softlock service is queried to see who holds each element.
 */
package de.vw.exam.client.common.editor.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The soft lock of an editor's element on the stand-in server: taken at the first change, given up on close, and
 * refused while another user holds it; the editor's name shows the state.
 */
public class LockSupportTest {

	private StubExamServer server;
	private final List<IPropertyListener> listeners = new ArrayList<>();
	/**
	 * Index 0 holds the last part name set, index 1 the last tool tip set.
	 */
	private final String[] shown = new String[2];
	private boolean dirty;
	/**
	 * The proxy handles only isDirty, addPropertyListener, setPartName and setTitleToolTip. It
	 * records listeners and shown texts, and every other call returns null.
	 */
	private final ILockingEditor editor = (ILockingEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ILockingEditor.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "isDirty":
					return dirty;
				case "addPropertyListener":
					return listeners.add((IPropertyListener) a[0]);
				case "setPartName":
					return shown[0] = (String) a[0];
				case "setTitleToolTip":
					return shown[1] = (String) a[0];
				default:
					return null;
				}
			});

	@Before
	public void setUp() throws Exception {
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		ExamServerRepo.INSTANCE.connect(server);
	}

	@After
	public void tearDown() {
		ExamServerRepo.INSTANCE.connect(null);
	}

	/**
	 * Marks the editor dirty before notifying, so listeners that call isDirty see true.
	 */
	private void change() {
		dirty = true;
		listeners.forEach(l -> l.propertyChanged(editor, IEditorPart.PROP_DIRTY));
	}

	@Test
	public void theLockIsTakenAtTheFirstChangeAndGivenUpOnClose() throws Exception {
		final PBOperationCTO op = server.pythonBody().load("PO1103");
		final LockSupport lock = new LockSupport();

		lock.loaded(editor, op);
		lock.aquireLocksAtFirstChange(editor, op);
		assertEquals("add", shown[0]);
		// Before any change the name has no suffix and the server reports no holder.
		assertNull(server.softlock().isLocked(op).getLockedBy());

		change();
		assertTrue(lock.isWritable());
		// The holder recorded is the name from the user.name system property.
		assertEquals(System.getProperty("user.name"), server.softlock().isLocked(op).getLockedBy());
		assertEquals("add [locked]", shown[0]);

		// dispose releases the lock on the server and marks the support as disposed.
		lock.dispose();
		assertNull(server.softlock().isLocked(op).getLockedBy());
		assertTrue(lock.hasDisposed());
	}

	@Test
	public void anElementLockedByAnotherUserStaysReadOnly() throws Exception {
		// In the model file PO1107 is already held by jdoe, so the change cannot take the lock.
		final PBOperationCTO op = server.pythonBody().load("PO1107");
		final LockSupport lock = new LockSupport();

		lock.loaded(editor, op);
		lock.aquireLocksAtFirstChange(editor, op);
		change();

		assertFalse(lock.isWritable());
		assertEquals("reset [read-only]", shown[0]);
		// The tool tip carries the full name and who holds the lock.
		assertEquals("Implementation.Calculator.reset [locked by jdoe]", shown[1]);
		assertEquals("jdoe", server.softlock().isLocked(op).getLockedBy());
	}
}
