/* Stand-in for the EXAM model server (not to be had): an in-process server over an in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Composition;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.Param;
import de.vw.exam.client.rpc.api.Progress;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.PythonBody;
import de.vw.exam.client.rpc.api.Refactoring;
import de.vw.exam.client.rpc.api.Softlock;
import de.vw.exam.client.rpc.api.UpdateTestSuite;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The stand-in server: each service answers from one {@link StubModel} and changes it; what it hands out are new
 * transfer objects.
 */
public class StubExamServer implements ExamServer {

	private final StubModel model;

	public StubExamServer(final StubModel model) {
		this.model = model;
	}

	/** @return the model the services work on */
	public StubModel getModel() {
		return model;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	/** The stand-in's user is the one who runs it. */
	@Override
	public UserBrowserTO getCurrentUser() {
		final UserBrowserTO user = TOImpl.create(UserBrowserTO.class);
		user.setLogin(System.getProperty("user.name"));
		return user;
	}

	@Override
	public String getVersion() {
		return "1.0-stand-in";
	}

	@Override
	public Modeler modeler() {
		return new StubModeler(model);
	}

	@Override
	public Model model() {
		return new StubModelService(model);
	}

	@Override
	public ModelConfig modelcfg() {
		return new StubModelConfig(model);
	}

	@Override
	public MultiEdit multiEdit() {
		return new StubMultiEdit(model);
	}

	@Override
	public Param param() {
		return new StubParam(model);
	}

	@Override
	public Composition composition() {
		return new StubComposition(model);
	}

	@Override
	public Softlock softlock() {
		return new StubSoftlock(model);
	}

	@Override
	public Properties properties() {
		return new StubProperties(model);
	}

	@Override
	public Refactoring refactoring() {
		return new StubRefactoring(model);
	}

	@Override
	public UpdateTestSuite updateTestSuite() {
		return new StubUpdateTestSuite(model);
	}

	@Override
	public PythonBody pythonBody() {
		return new StubPythonBody(model);
	}

	@Override
	public Progress progress() {
		return new StubProgress();
	}
}
