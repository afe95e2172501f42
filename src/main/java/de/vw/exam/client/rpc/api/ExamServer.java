package de.vw.exam.client.rpc.api;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

/**
 * A connection to an EXAM server and its model, with the server's services.
 */
public interface ExamServer {

	/** @return whether the connection stands */
	boolean isConnected();

	/** @return the logged-in user */
	UserBrowserTO getCurrentUser();

	/** @return the server's version */
	String getVersion();

	Modeler modeler();

	Model model();

	ModelConfig modelcfg();

	MultiEdit multiEdit();

	Param param();

	Composition composition();

	Softlock softlock();

	Properties properties();

	Refactoring refactoring();

	UpdateTestSuite updateTestSuite();

	PythonBody pythonBody();

	/** @return the service that reports the progress of long operations */
	Progress progress();
}
