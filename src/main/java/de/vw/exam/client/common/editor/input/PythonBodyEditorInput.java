package de.vw.exam.client.common.editor.input;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.devel.IdUtilTO;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * The input of the Python body editor: an operation loaded from the server, edited in a file of the EXAM project's
 * temporary folder ({@code pythonbody/<id>.py}) whose text is exactly its body's fragments.
 */
public class PythonBodyEditorInput extends ExamFileEditorInput<PBOperationCTO> {

	/** The folder of the body files in the temporary folder. */
	private static final String FOLDER = "pythonbody";

	private static final String EXTENSION = "py";

	/**
	 * Loads an operation from the server.
	 *
	 * @param elementId
	 *            the operation's ID
	 * @throws IllegalStateException
	 *             if the server cannot load it
	 */
	public PythonBodyEditorInput(final String elementId) {
		this(load(elementId));
	}

	private PythonBodyEditorInput(final PBOperationCTO operation) {
		super(getOperationFile(IdUtilTO.asEVI(operation), operation, false), IdUtilTO.asEVI(operation), operation,
				null);
	}

	private static PBOperationCTO load(final String elementId) {
		try {
			return ExamServerRepo.INSTANCE.srv().pythonBody().load(elementId);
		} catch (final RemoteException | ExamException e) {
			throw new IllegalStateException("Loading the Python body of " + elementId + " failed: " + e.getMessage(), e);
		}
	}

	@Override
	public void setElement(final PBOperationCTO element) {
		super.setElement(element);
	}

	/**
	 * @param input
	 *            the input of a file
	 * @return the input itself if it is a Python body input, the input of the operation if it is an operation's body
	 *         file, else the input itself
	 */
	public static IEditorInput convert(final IFileEditorInput input) {
		final IFile file = input.getFile();
		if (input instanceof PythonBodyEditorInput || !EXTENSION.equals(file.getFileExtension())
				|| !FOLDER.equals(file.getParent().getName())) {
			return input;
		}
		return new PythonBodyEditorInput(file.getFullPath().removeFileExtension().lastSegment());
	}

	/**
	 * @param id
	 *            the operation's version
	 * @param operation
	 *            the operation
	 * @param write
	 *            whether the file gets the operation's body, in UTF-8
	 * @return the operation's body file
	 * @throws IllegalStateException
	 *             if the file cannot be written
	 */
	public static IFile getOperationFile(final ElementVersionIdTO id, final PBOperationCTO operation,
			final boolean write) {
		try {
			final IFolder folder = ProjectHelper.getOrCreateTempFolder(ProjectHelperExam.getDefaultEXAMProject())
					.getFolder(FOLDER);
			final IFile file = folder.getFile(
					(id.isVersioned() ? id.getId() + "_" + id.getBaselineId() : id.getId()) + "." + EXTENSION);
			if (write) {
				final StringBuilder text = new StringBuilder();
				for (final TextFragmentTO fragment : operation.getBody().getFragments()) {
					text.append(fragment.getDisplayText());
				}
				final ByteArrayInputStream in = new ByteArrayInputStream(
						text.toString().getBytes(StandardCharsets.UTF_8));
				if (!folder.exists()) {
					folder.create(IResource.FORCE, true, null);
				}
				if (file.exists()) {
					file.setContents(in, IResource.FORCE, null);
				} else {
					file.create(in, IResource.FORCE, null);
				}
				file.setCharset(StandardCharsets.UTF_8.name(), null);
			}
			return file;
		} catch (final CoreException e) {
			throw new IllegalStateException("Writing the Python body file failed: " + e.getMessage(), e);
		}
	}
}
