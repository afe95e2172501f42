package de.vw.exam.shared.ws1.base;

/**
 * A file attached to the model: an attachment or a library module.
 */
public interface AttachedFileTO extends ModelElementTO {

	/** @return the file's type: its extension without the dot, e.g. "rtf" */
	String getFileType();

	void setFileType(String fileType);
}
