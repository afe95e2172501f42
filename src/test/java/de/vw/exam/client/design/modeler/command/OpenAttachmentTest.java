/*
 * Tests how model attachments are downloaded, opened, edited and uploaded again, with a
 * StubExamServer over stubs/model.txt connected anew for each test. Downloads go into IFile
 * proxies built by file, which map the few workspace calls used onto a real file in a JUnit
 * temporary folder. The RTF test loads the downloaded text into a RichTextCompositeWithToolBar,
 * styles a word with the tool bar, writes and uploads the RTF, then downloads it again to see the
 * change kept. Further tests cover plain and zip attachments, failed transfers, the editor's
 * read-only case, the property tester and the command handler.
 */
package de.vw.exam.client.design.modeler.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.client.common.editor.EditorPreferences;
import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorFixture;
import de.vw.exam.client.design.modeler.ui.editors.richtext.ExamRichTextEditor;
import de.vw.exam.client.design.modeler.ui.editors.richtext.ExamRichTextEditorInput;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening attachments against the stand-in server: the download into a workspace file, the RTF editor's input, the
 * widget's RTF round trip and the upload, the property tester and the handler's selection check.
 */
public class OpenAttachmentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StubExamServer server;
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		// A fresh model for each test, since the upload and removal tests change it.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		ExamServerRepo.INSTANCE.connect(server);
	}

	@After
	public void tearDown() {
		// Only tests that opened a widget or an editor have a shell to dispose.
		if (shell != null) {
			shell.dispose();
		}
		ExamServerRepo.INSTANCE.connect(null);
	}

	private BrowserElementTO element(final String id) throws Exception {
		// Looks the element up through the stub server's modeler service, which takes a list of
		// ids and returns a list of elements.
		return server.modeler().findById(Collections.singletonList(id)).get(0);
	}

	/** A workspace file over a file of the temporary folder. */
	private IFile file(final String name) {
		final File f = new File(tmp.getRoot(), name);
		// The proxy dispatches each call by method name. create and setContents copy the given
		// stream over the file, getLocation gives its real path, getFullPath gives a path under
		// /exam/temp, and any other method returns null. hashCode and equals go by the proxy's
		// identity.
		return (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "exists":
						return f.exists();
					case "create":
					case "setContents":
						// a[0] is the content stream, and REPLACE_EXISTING lets a second download
						// overwrite the first one.
						Files.copy((InputStream) a[0], f.toPath(), StandardCopyOption.REPLACE_EXISTING);
						return null;
					case "getLocation":
						return new Path(f.getAbsolutePath());
					case "getFullPath":
						return new Path("/exam/temp/" + name);
					case "getName":
						return name;
					case "hashCode":
						return System.identityHashCode(p);
					case "equals":
						return p == a[0];
					default:
						return null;
					}
				});
	}

	private StyledText open(final String rtf) {
		// The shell is created on first use and shared by every widget a test opens; tearDown
		// disposes it.
		if (shell == null) {
			shell = new Shell(Display.getDefault());
		}
		final RichTextCompositeWithToolBar widget = new RichTextCompositeWithToolBar(shell, new GridData());
		widget.setRtf(rtf);
		// Child 1 of the composite is the styled text, and child 0 is the tool bar used below.
		return (StyledText) widget.getChildren()[1];
	}

	private static int style(final StyledText text, final String word) {
		final StyleRange s = text.getStyleRangeAtOffset(text.getText().indexOf(word));
		// A word with no style range at its first character counts as SWT.NORMAL; otherwise the
		// range's fontStyle bits are returned.
		return s == null ? SWT.NORMAL : s.fontStyle;
	}

	@Test
	public void rtfAttachmentIsEditedInTheWidgetAndUploaded() throws Exception {
		final AttachedFileTO att = (AttachedFileTO) element("1201");
		// 1201 has to count as RTF for it to be loaded into the rich text widget below.
		assertTrue(AttachmentTools.isAttachmentOfTypeRTF(att));
		final IFile file = file("DoorRequirements.rtf");
		// The download writes the attachment's content into the proxy file through create or
		// setContents.
		AttachmentTools.saveAttachment(att, file);
		final ExamRichTextEditorInput input = new ExamRichTextEditorInput(file, att);
		assertEquals("DoorRequirements.rtf", input.getName());
		assertSame(att, input.getElement());

		final File local = file.getLocation().toFile();
		final StyledText text = open(FileTools.read(local, Log.logger(this)));
		// Paragraphs of the RTF become lines of plain text, and bold and italic survive as style
		// ranges.
		assertEquals("Door requirements\nThe door must open within two seconds.", text.getText());
		assertEquals(SWT.BOLD, style(text, "open"));
		assertEquals(SWT.ITALIC, style(text, "two"));

		// a new paragraph, its first word made bold and italic with the tool bar
		text.replaceTextRange(text.getCharCount(), 0, "\nClose it too.");
		// The selection covers exactly the word Close, ending at the space before it too.
		text.setSelection(text.getText().indexOf("Close"), text.getText().indexOf(" it too"));
		final ToolItem[] items = ((ToolBar) ((RichTextCompositeWithToolBar) text.getParent()).getChildren()[0])
				.getItems();
		// Items 0 and 1 are pressed in turn with their selection set first; the reopened text
		// expects SWT.BOLD | SWT.ITALIC on Close, so between them they apply both styles.
		for (final ToolItem item : Arrays.asList(items[0], items[1])) {
			item.setSelection(true);
			item.notifyListeners(SWT.Selection, new Event());
		}
		FileTools.writeStringInFile(local, ((RichTextCompositeWithToolBar) text.getParent()).getRtf(), false,
				Log.logger(this));
		final AttachmentTools.UploadAttachmentJob job = new AttachmentTools.UploadAttachmentJob(att,
				local.getAbsolutePath());
		job.schedule();
		// join waits for the upload job to end before its result is read.
		job.join();
		assertTrue(job.getResult().isOK());

		// Downloading again overwrites the local file with what the server now holds, so the
		// checks below read the server's copy and not the edited file.
		AttachmentTools.saveAttachment(att, file);
		final StyledText reopened = open(FileTools.read(local, Log.logger(this)));
		assertEquals("Door requirements\nThe door must open within two seconds.\nClose it too.",
				reopened.getText());
		assertEquals(SWT.BOLD | SWT.ITALIC, style(reopened, "Close"));
		// too stays normal, so the styles end where the selection ended.
		assertEquals(SWT.NORMAL, style(reopened, "too"));
		assertEquals(SWT.BOLD, style(reopened, "open"));
	}

	@Test
	public void editorOpensReadOnlyWhenTheLockStateCannotBeRead() throws Exception {
		final ExamRichTextEditorInput input = new ExamRichTextEditorInput(file("DoorRequirements.rtf"),
				(AttachedFileTO) element("1201"));
		// Disconnecting after the input is built leaves the editor unable to read the lock state
		// during init.
		ExamServerRepo.INSTANCE.connect(null);
		shell = new Shell(Display.getDefault());
		final IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class }, (p, m, a) -> null);
		final IEditorSite site = (IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEditorSite.class },
				(p, m, a) -> m.getName().equals("getShell") ? shell : m.getName().equals("getPage") ? page : null);
		final String[] told = new String[1];
		// The dialog that init opens would block, so a task queued with asyncExec runs inside its
		// event loop, records its title and closes it.
		Display.getDefault().asyncExec(() -> Arrays.stream(Display.getDefault().getShells())
				.filter(s -> "Rich Text Editor".equals(s.getText())).forEach(s -> {
					told[0] = s.getText();
					s.close();
				}));
		// The editor's static preference store is replaced by an empty in-memory PreferenceStore.
		PythonEditorFixture.set(EditorPreferences.class, null, "store", new PreferenceStore());
		final ExamRichTextEditor editor = new ExamRichTextEditor();
		editor.init(site, input);
		// Without the lock state the editor stays read-only.
		assertFalse(editor.isWritable());
		assertEquals("Rich Text Editor", told[0]);
		editor.dispose();
	}

	@Test
	public void otherAttachmentsAndLibraryModulesAreSavedAsTheyAre() throws Exception {
		final AttachedFileTO notes = (AttachedFileTO) element("1202");
		// 1202 is not RTF, so its bytes are written as they are.
		assertFalse(AttachmentTools.isAttachmentOfTypeRTF(notes));
		final IFile file = file("DoorTestNotes.txt");
		AttachmentTools.saveAttachment(notes, file);
		// The whole text is compared, including the trailing newline.
		assertEquals("Notes on the door tests.\nRun them after each release.\n",
				Files.readString(file.getLocation().toFile().toPath()));

		final AttachedFileTO module = (AttachedFileTO) element("1203");
		assertFalse(AttachmentTools.isAttachmentOfTypeRTF(module));
		final IFile zip = file("doorlib.zip");
		AttachmentTools.saveAttachment(module, zip);
		try (ZipFile z = new ZipFile(zip.getLocation().toFile())) {
			// The module attachment is saved as a zip archive that holds its package folder.
			assertTrue(z.getEntry("doorlib/door.py") != null);
		}
	}

	@Test
	public void failedTransfersLeaveTheModelAsItWas() throws Exception {
		final AttachedFileTO notes = (AttachedFileTO) element("1202");
		// The server's bytes are kept so they can be compared after the failed upload.
		final byte[] before = server.modeler().downloadAttachment("1202");
		final AttachmentTools.UploadAttachmentJob job = new AttachmentTools.UploadAttachmentJob(notes,
				new File(tmp.getRoot(), "missing.txt").getAbsolutePath());
		job.schedule();
		job.join();
		assertEquals(IStatus.ERROR, job.getResult().getSeverity());
		assertArrayEquals(before, server.modeler().downloadAttachment("1202"));

		// Once the element is removed from the server's model, the download must throw
		// ExamException and leave no file behind.
		server.getModel().remove("1202");
		try {
			AttachmentTools.saveAttachment(notes, file("gone.txt"));
			fail("download of a removed attachment");
		} catch (final ExamException e) {
			assertFalse(new File(tmp.getRoot(), "gone.txt").exists());
		}
	}

	@Test
	public void testerOffersTheCommandForOneAttachmentOrLibraryModule() throws Exception {
		// In the cases below, the tester is true for one attachment (1201) or one module (1203).
		// It is false for two elements, a package, an empty selection and another property name.
		final OpenAttachmentPropertyTester tester = new OpenAttachmentPropertyTester();
		final String p = "openAttachment";
		assertTrue(tester.test(new StructuredSelection(element("1201")), p, null, null));
		assertTrue(tester.test(new StructuredSelection(element("1203")), p, null, null));
		assertFalse(tester.test(new StructuredSelection(Arrays.asList(element("1201"), element("1202"))), p, null,
				null));
		assertFalse(tester.test(new StructuredSelection(element("2")), p, null, null));
		assertFalse(tester.test(StructuredSelection.EMPTY, p, null, null));
		assertFalse(tester.test(new StructuredSelection(element("1201")), "hasImplementation", null, null));

		final BrowserElementTO att = element("1202");
		// An adapter that returns the attachment whatever it is given.
		final IElementTOAdapter adapter = o -> att;
		final IAdaptable node = new IAdaptable() {
			@Override
			public <T> T getAdapter(final Class<T> type) {
				// The node is not an attachment itself but adapts to one through
				// IElementTOAdapter, and the tester accepts it.
				return type == IElementTOAdapter.class ? type.cast(adapter) : null;
			}
		};
		assertTrue(tester.test(new StructuredSelection(node), p, null, null));
	}

	@Test
	public void handlerRefusesASelectionWithoutOneAttachment() throws Exception {
		// Two selected attachments make execute return null without throwing.
		assertNull(new OpenAttachment().execute(event(element("1201"), element("1202"))));
		try {
			// Selecting a package makes execute throw an ExecutionException whose message names no
			// suitable element.
			new OpenAttachment().execute(event(element("2")));
			fail("a package opened as attachment");
		} catch (final ExecutionException e) {
			assertTrue(e.getMessage().contains("no suitable element"));
		}
	}

	private static ExecutionEvent event(final Object... selected) {
		// Only the current selection variable is set in the context, and the default variable is a
		// plain Object.
		final EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(Arrays.asList(selected)));
		// The event has no command, no parameters and no trigger, only the context as its
		// application context.
		return new ExecutionEvent(null, Collections.emptyMap(), null, context);
	}
}
