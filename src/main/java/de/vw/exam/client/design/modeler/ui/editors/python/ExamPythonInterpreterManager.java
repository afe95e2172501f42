/*
 * Lets a Python interpreter manager work without a real Python installation by answering for a
 * fixed dummy executable with interpreter info parsed from built-in XML. Every other executable is
 * passed to the normal manager. The constructor records the newest instance in a static field, and
 * the static isFaked check uses that instance to ask whether the dummy interpreter is configured.
 * getPersistedString falls back to the built-in XML when nothing is stored.
 * getInterpretersFromPersistedString parses the stored string once and then keeps returning that
 * cached result.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.python.copiedfromeclipsesrc.JDTNotAvailableException;
import org.python.pydev.ast.interpreter_managers.InterpreterInfo;
import org.python.pydev.ast.interpreter_managers.PythonInterpreterManager;
import org.python.pydev.core.IInterpreterInfo;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.shared_core.structure.Tuple;

/**
 * Extension of the PythonInterpreterManager to create a manager that doesn't
 * look up the real interpreter but always returns the faked interpreter that is
 * used as the workbench. This is used when no interpreter was configured.
 * 
 */
public class ExamPythonInterpreterManager extends PythonInterpreterManager
{
	/**
	 * Marker executable name: internalCreateInterpreterInfo compares incoming executables against
	 * it, and isFaked looks it up, so both depend on this exact text.
	 */
	public final static String DUMMY_PYTHON_EXE = "Dummy - Please replace by valid python.exe"; //$NON-NLS-1$
	/**
	 * XML in the shape the interpreter manager parses: a version, the executable, and one
	 * forced_lib entry per builtin module name; used by getPersistedString when no interpreter has
	 * been stored.
	 */
	private static final String FAKE_INTERPRETER_INFO_STRING = "<xml>" + "<version>2.7</version>" 
			+ "<executable>" + DUMMY_PYTHON_EXE + "</executable><forced_lib>__builtin__</forced_lib>"
			+ "<forced_lib>__main__</forced_lib>" + "<forced_lib>_ast</forced_lib>"
			+ "<forced_lib>_bisect</forced_lib>" + "<forced_lib>_codecs</forced_lib>"
			+ "<forced_lib>_codecs_cn</forced_lib>" + "<forced_lib>_codecs_hk</forced_lib>"
			+ "<forced_lib>_codecs_iso2022</forced_lib>" + "<forced_lib>_codecs_jp</forced_lib>"
			+ "<forced_lib>_codecs_kr</forced_lib>" + "<forced_lib>_codecs_tw</forced_lib>"
			+ "<forced_lib>_collections</forced_lib>" + "<forced_lib>_csv</forced_lib>"
			+ "<forced_lib>_functools</forced_lib>" + "<forced_lib>_heapq</forced_lib>"
			+ "<forced_lib>_hotshot</forced_lib>" + "<forced_lib>_io</forced_lib>" + "<forced_lib>_json</forced_lib>"
			+ "<forced_lib>_locale</forced_lib>" + "<forced_lib>_lsprof</forced_lib>" + "<forced_lib>_md5</forced_lib>"
			+ "<forced_lib>_multibytecodec</forced_lib>" + "<forced_lib>_random</forced_lib>"
			+ "<forced_lib>_sha</forced_lib>" + "<forced_lib>_sha256</forced_lib>" + "<forced_lib>_sha512</forced_lib>"
			+ "<forced_lib>_sre</forced_lib>" + "<forced_lib>_struct</forced_lib>" + "<forced_lib>_subprocess</forced_lib>"
			+ "<forced_lib>_symtable</forced_lib>" + "<forced_lib>_warnings</forced_lib>"
			+ "<forced_lib>_weakref</forced_lib>" + "<forced_lib>_winreg</forced_lib>" + "<forced_lib>array</forced_lib>"
			+ "<forced_lib>audioop</forced_lib>" + "<forced_lib>binascii</forced_lib>" + "<forced_lib>cPickle</forced_lib>"
			+ "<forced_lib>cStringIO</forced_lib>" + "<forced_lib>cmath</forced_lib>"
			+ "<forced_lib>datetime</forced_lib>" + "<forced_lib>errno</forced_lib>"
			+ "<forced_lib>exceptions</forced_lib>" + "<forced_lib>future_builtins</forced_lib>"
			+ "<forced_lib>gc</forced_lib>" + "<forced_lib>imageop</forced_lib>" + "<forced_lib>imp</forced_lib>"
			+ "<forced_lib>itertools</forced_lib>" + "<forced_lib>marshal</forced_lib>" + "<forced_lib>math</forced_lib>"
			+ "<forced_lib>mmap</forced_lib>" + "<forced_lib>msvcrt</forced_lib>" + "<forced_lib>nt</forced_lib>"
			+ "<forced_lib>operator</forced_lib>" + "<forced_lib>parser</forced_lib>" + "<forced_lib>signal</forced_lib>"
			+ "<forced_lib>strop</forced_lib>" + "<forced_lib>sys</forced_lib>" + "<forced_lib>thread</forced_lib>"
			+ "<forced_lib>time</forced_lib>" + "<forced_lib>xxsubtype</forced_lib>" + "<forced_lib>zipimport</forced_lib>"
			+ "<forced_lib>zlib</forced_lib></xml>";

	/**
	 * Cache filled on the first call to getInterpretersFromPersistedString; while it is null the
	 * next call parses its argument.
	 */
	private IInterpreterInfo[] interpreterInfo = null;

	/**
	 * Most recently constructed manager, read by isFaked; stays null until a constructor has run.
	 */
	private static ExamPythonInterpreterManager instance = null;

	/**
	 * Constructor. Important to take over the preferences because they are
	 * needed to create and handle the interpreter.
	 * 
	 * @param prefs
	 *            the preferences used by the interpreter.
	 */
	public ExamPythonInterpreterManager(IEclipsePreferences prefs)
	{
		super(prefs);
		// Registered after super so the static instance is a fully initialised manager; a later
		// construction replaces the earlier one.
		setInstance(this);
	}

	/**
	 * set the current instance to the given value
	 * 
	 * @param newInstance
	 *            the new instance to set
	 */
	private static void setInstance(ExamPythonInterpreterManager newInstance)
	{
		instance = newInstance;
	}

	/**
	 * indicates, if currently a faked python interpreter is used
	 * 
	 * @return true, if a faked python interpreter is used
	 */
	public static boolean isFaked()
	{
		boolean b = false;
		if (b)
		{
			return false;
		}
		if (b)
		{
			return true;
		}
		// With no manager constructed yet there is nothing to ask, so no faked interpreter is
		// reported.
		if (instance == null)
		{
			return false;
		}
		try
		{
			// A lookup that returns without a MisconfigurationException means the dummy executable
			// is configured, so true is returned; the lookup's result is not used.
			instance.getInterpreterInfo(DUMMY_PYTHON_EXE, null);
			return true;
		}
		catch (MisconfigurationException e)
		{
			return false;
		}
	}

	@Override
	public Tuple<InterpreterInfo, String> internalCreateInterpreterInfo(String executable, IProgressMonitor monitor,
			boolean askUser) throws CoreException, JDTNotAvailableException
	{
		// Real executables keep the normal behaviour of the inherited manager.
		if (!DUMMY_PYTHON_EXE.equals(executable))
		{
			return super.internalCreateInterpreterInfo(executable, monitor, askUser);
		}
		// Stands in for interpreter output: the same kind of XML as the class constant, with the
		// dummy executable and the forced builtin modules, built here instead of being produced by
		// a process.
		String stdOut = "<xml>" + "<version>2.7</version>" + "<executable>" + DUMMY_PYTHON_EXE + "</executable>"
				+ "<forced_lib>__builtin__</forced_lib>" + "<forced_lib>__main__</forced_lib>"
				+ "<forced_lib>_ast</forced_lib>" + "<forced_lib>_bisect</forced_lib>"
				+ "<forced_lib>_codecs</forced_lib>" + "<forced_lib>_codecs_cn</forced_lib>"
				+ "<forced_lib>_codecs_hk</forced_lib>" + "<forced_lib>_codecs_iso2022</forced_lib>"
				+ "<forced_lib>_codecs_jp</forced_lib>" + "<forced_lib>_codecs_kr</forced_lib>"
				+ "<forced_lib>_codecs_tw</forced_lib>" + "<forced_lib>_collections</forced_lib>"
				+ "<forced_lib>_csv</forced_lib>" + "<forced_lib>_functools</forced_lib>"
				+ "<forced_lib>_heapq</forced_lib>" + "<forced_lib>_hotshot</forced_lib>"
				+ "<forced_lib>_io</forced_lib>" + "<forced_lib>_json</forced_lib>" + "<forced_lib>_locale</forced_lib>"
				+ "<forced_lib>_lsprof</forced_lib>" + "<forced_lib>_md5</forced_lib>"
				+ "<forced_lib>_multibytecodec</forced_lib>" + "<forced_lib>_random</forced_lib>"
				+ "<forced_lib>_sha</forced_lib>" + "<forced_lib>_sha256</forced_lib>" + "<forced_lib>_sha512</forced_lib>"
				+ "<forced_lib>_sre</forced_lib>" + "<forced_lib>_struct</forced_lib>" + "<forced_lib>_subprocess</forced_lib>"
				+ "<forced_lib>_symtable</forced_lib>" + "<forced_lib>_warnings</forced_lib>"
				+ "<forced_lib>_weakref</forced_lib>" + "<forced_lib>_winreg</forced_lib>"
				+ "<forced_lib>array</forced_lib>" + "<forced_lib>audioop</forced_lib>" + "<forced_lib>binascii</forced_lib>"
				+ "<forced_lib>cPickle</forced_lib>" + "<forced_lib>cStringIO</forced_lib>" + "<forced_lib>cmath</forced_lib>"
				+ "<forced_lib>datetime</forced_lib>" + "<forced_lib>errno</forced_lib>"
				+ "<forced_lib>exceptions</forced_lib>" + "<forced_lib>future_builtins</forced_lib>"
				+ "<forced_lib>gc</forced_lib>" + "<forced_lib>imageop</forced_lib>" + "<forced_lib>imp</forced_lib>"
				+ "<forced_lib>itertools</forced_lib>" + "<forced_lib>marshal</forced_lib>"
				+ "<forced_lib>math</forced_lib>" + "<forced_lib>mmap</forced_lib>" + "<forced_lib>msvcrt</forced_lib>"
				+ "<forced_lib>nt</forced_lib>" + "<forced_lib>operator</forced_lib>" + "<forced_lib>parser</forced_lib>"
				+ "<forced_lib>signal</forced_lib>" + "<forced_lib>strop</forced_lib>" + "<forced_lib>sys</forced_lib>"
				+ "<forced_lib>thread</forced_lib>" + "<forced_lib>time</forced_lib>" + "<forced_lib>xxsubtype</forced_lib>"
				+ "<forced_lib>zipimport</forced_lib>" + "<forced_lib>zlib</forced_lib></xml>";
		@SuppressWarnings("rawtypes")
		Tuple<String, String> outTup = new Tuple(stdOut, null);
		// The null second tuple element is the stderr slot, so the parser sees only this XML as
		// output.
		InterpreterInfo info = this.createInfoFromOutput(monitor, outTup, false, "", false); //$NON-NLS-1$
		// If parsing the fixed XML yields no info, this throws at once instead of returning a
		// tuple whose info is null.
		Assert.isNotNull(info);
		info.restoreCompiledLibs(monitor);
		// Returns the parsed info together with the raw XML it came from.
		return new Tuple(info, outTup.o1);
	}

	@Override
	public String getPersistedString()
	{
		String result = super.getPersistedString();
		// An empty stored value becomes the fake XML, so callers always get a parseable
		// interpreter description.
		if (result.isEmpty())
		{
			result = FAKE_INTERPRETER_INFO_STRING;
		}
		return result;
	}

	@Override
	public IInterpreterInfo[] getInterpretersFromPersistedString(String persisted)
	{
		// Only the first call parses; later calls ignore their argument and return the same
		// one-element array, so a changed persisted string is not picked up.
		if (interpreterInfo == null)
		{
			interpreterInfo = new IInterpreterInfo[1];
			// The false argument is passed through to InterpreterInfo.fromString unchanged.
			interpreterInfo[0] = InterpreterInfo.fromString(persisted, false);
		}
		return interpreterInfo;
	}

}
