package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.python.copiedfromeclipsesrc.JDTNotAvailableException;
import org.python.pydev.ast.interpreter_managers.InterpreterInfo;
import org.python.pydev.ast.interpreter_managers.JythonInterpreterManager;
import org.python.pydev.core.IInterpreterInfo;
import org.python.pydev.shared_core.structure.Tuple;

/**
 * Extension of the JythonInterpreterManager to create a manager that doesn't
 * look up the real interpreter but always returns the faked interpreter that is
 * used as the workbench. This is used when no interpreter was configured.
 * 
 */
@SuppressWarnings("restriction")
public class ExamJythonInterpreterManager extends JythonInterpreterManager
{
	public final static String DUMMY_JYTHON_EXE = "None"; //$NON-NLS-1$
	/**
	 * Interpreter description in the XML form that createInfoFromOutput and
	 * InterpreterInfo.fromString parse. It stands in for a real interpreter's output, and it is
	 * also the persisted value when the preferences hold none.
	 */
	private static final String FAKE_INTERPRETER_INFO_STRING = "<xml><version>2.7</version><executable>None" //$NON-NLS-1$
			+ "</executable><forced_lib>struct</forced_lib><forced_lib>jarray</forced_lib><forced_lib>_io" //$NON-NLS-1$
			+ "</forced_lib><forced_lib>_marshal</forced_lib><forced_lib>nt</forced_lib><forced_lib>_bytecodetools" //$NON-NLS-1$
			+ "</forced_lib><forced_lib>binascii</forced_lib><forced_lib>ucnhash</forced_lib><forced_lib>_sre" //$NON-NLS-1$
			+ "</forced_lib><forced_lib>sys</forced_lib><forced_lib>cmath</forced_lib><forced_lib>itertools</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>jffi</forced_lib><forced_lib>operator</forced_lib><forced_lib>_py_compile" //$NON-NLS-1$
			+ "</forced_lib><forced_lib>array</forced_lib><forced_lib>zipimport</forced_lib><forced_lib>_codecs</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>_hashlib</forced_lib><forced_lib>bz2</forced_lib><forced_lib>gc</forced_lib><forced_lib>cPickle</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>synchronize</forced_lib><forced_lib>_random</forced_lib><forced_lib>_imp</forced_lib><forced_lib>errno</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>__builtin__</forced_lib><forced_lib>_csv</forced_lib><forced_lib>_json</forced_lib><forced_lib>_weakref</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>thread</forced_lib><forced_lib>exceptions</forced_lib><forced_lib>_ast</forced_lib><forced_lib>_systemrestart</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>cStringIO</forced_lib><forced_lib>_collections</forced_lib><forced_lib>_functools</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>_threading</forced_lib><forced_lib>_jythonlib</forced_lib><forced_lib>math</forced_lib>" //$NON-NLS-1$
			+ "<forced_lib>time</forced_lib></xml>"; //$NON-NLS-1$

	/**
	 * Holds the one interpreter parsed from the first persisted string. Later persisted strings
	 * are not parsed again.
	 */
	private IInterpreterInfo[] interpreterInfo = null;

	/**
	 * Constructor. Important to take over the preferences because they are
	 * needed to create and handle the interpreter.
	 * 
	 * @param prefs
	 *            the preferences used by the interpreter.
	 */
	public ExamJythonInterpreterManager(IEclipsePreferences prefs)
	{
		super(prefs);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Tuple<InterpreterInfo, String> internalCreateInterpreterInfo(String executable, IProgressMonitor monitor,
			boolean askUser) throws CoreException, JDTNotAvailableException
	{
		// The executable argument is never read, so every call returns the same fake interpreter
		// info.
		Tuple<String, String> outTup = new Tuple(FAKE_INTERPRETER_INFO_STRING, null);
		InterpreterInfo info = this.createInfoFromOutput(monitor, outTup, false, null, false);
		// Stops here if the fixed XML no longer parses into an InterpreterInfo.
		Assert.isNotNull(info);
		info.restoreCompiledLibs(monitor);
		// The second element is the XML text that was parsed, returned as if it were interpreter
		// output.
		return new Tuple(info, outTup.o1);

	}

	@Override
	public String getPersistedString()
	{
		String result = super.getPersistedString();
		// An empty persisted value means no interpreter was configured. Substituting the fake
		// keeps a parseable interpreter available.
		if (result.isEmpty())
		{
			result = FAKE_INTERPRETER_INFO_STRING;
		}
		return result;
	}

	@Override
	public IInterpreterInfo[] getInterpretersFromPersistedString(String persisted)
	{
		// Only the first call parses. A later call with a different string still returns the
		// cached array until a new manager is constructed.
		if (interpreterInfo == null)
		{
			interpreterInfo = new IInterpreterInfo[1];
			interpreterInfo[0] = InterpreterInfo.fromString(persisted, false);
		}
		return interpreterInfo;
	}

}
