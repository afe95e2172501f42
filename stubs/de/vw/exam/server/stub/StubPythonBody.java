/* Stand-in for the EXAM model server (not to be had): its PythonBody service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.PythonBody;

/**
 * The PythonBody service of the stand-in server.
 */
class StubPythonBody implements PythonBody {

	private final StubModel model;

	StubPythonBody(final StubModel model) {
		this.model = model;
	}
}
