/*
 * Python shell whose server process is skipped whenever the interpreter manager reports a faked
 * interpreter.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.python.pydev.ast.codecompletion.shell.ProcessCreationInfo;
import org.python.pydev.ast.codecompletion.shell.PythonShell;
import org.python.pydev.core.IInterpreterInfo;

public class ExamPythonShell extends PythonShell
{

	public ExamPythonShell() throws IOException, CoreException
	{
	}

	@Override
	protected synchronized ProcessCreationInfo createServerProcess(IInterpreterInfo interpreter, int port)
			throws IOException
	{
		// With a faked interpreter null is returned and no process is started; otherwise the
		// normal server process is created for the interpreter and port.
		if (ExamPythonInterpreterManager.isFaked())
		{
			return null;
		}
		else
		{
			return super.createServerProcess(interpreter, port);
		}
	}

}
