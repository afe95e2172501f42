package de.vw.exam.client.common.core.attachment;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.AttachedFileTO;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Helpers for the files attached to the model.
 */
public final class AttachmentTools {

	private AttachmentTools() {
	}

	/**
	 * @param attachment
	 *            an attachment
	 * @return whether its file is rich text (RTF)
	 */
	public static boolean isAttachmentOfTypeRTF(final AttachedFileTO attachment) {
		return "rtf".equalsIgnoreCase(attachment.getFileType());
	}

	/**
	 * Downloads an attachment's content from the server into a workspace file.
	 *
	 * @param attachment
	 *            the attachment
	 * @param file
	 *            the file; created if missing, else overwritten
	 */
	public static void saveAttachment(final AttachedFileTO attachment, final IFile file)
			throws RemoteException, ExamException, CoreException {
		final byte[] content = ExamServerRepo.INSTANCE.srv().modeler().downloadAttachment(attachment.getId());
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(content), IResource.FORCE, null);
		} else {
			file.create(new ByteArrayInputStream(content), IResource.FORCE, null);
		}
	}

	/**
	 * Uploads a local file as the new content of an attachment.
	 */
	public static class UploadAttachmentJob extends Job {

		private final AttachedFileTO attachment;
		private final String path;

		/**
		 * @param attachment
		 *            the attachment
		 * @param path
		 *            the absolute path of the file that holds its new content
		 */
		public UploadAttachmentJob(final AttachedFileTO attachment, final String path) {
			super("Uploading " + attachment.getName().getDisplayText());
			this.attachment = attachment;
			this.path = path;
		}

		@Override
		protected IStatus run(final IProgressMonitor monitor) {
			try {
				ExamServerRepo.INSTANCE.srv().modeler().uploadAttachment(attachment.getId(), path);
				return Status.OK_STATUS;
			} catch (final RemoteException | ExamException e) {
				return Status.error("Uploading " + path + " failed", e);
			}
		}
	}
}
