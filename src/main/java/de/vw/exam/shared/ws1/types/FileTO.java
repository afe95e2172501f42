package de.vw.exam.shared.ws1.types;

import javax.activation.DataHandler;

/**
 * A file sent to or from the server.
 */
public interface FileTO {

	DataHandler getFileContent();

	void setFileContent(DataHandler content);
}
