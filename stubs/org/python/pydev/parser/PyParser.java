/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension4;
import org.eclipse.jface.text.IDocumentListener;
import org.python.pydev.core.IPythonNature;
import org.python.pydev.editor.PyEdit;
import org.python.pydev.parser.jython.ast.Module;
import org.python.pydev.parser.jython.ast.Name;
import org.python.pydev.parser.jython.ast.NameTok;
import org.python.pydev.parser.visitors.scope.ASTEntryWithChildren;
import org.python.pydev.shared_core.parsing.ChangedParserInfoForObservers;

/**
 * The parser of an editor's document: after each change it reads the outline line by line (def, class and the names
 * assigned at module and class level, nested by indentation) and marks the syntax the checked Python grammars reject.
 * Only what tells the grammars apart is checked: the print statement (no Python 3) and f-strings (no Python 2.7).
 */
public class PyParser implements IDocumentListener {

	/** The grammar version of Python 2.7 among a nature's additional grammars; from 100 on they are Python 3. */
	private static final int GRAMMAR_2_7 = 13;

	private static final Pattern DEF = Pattern.compile("(def|class)\\s+([A-Za-z_]\\w*)");
	private static final Pattern ASSIGN = Pattern.compile("([A-Za-z_]\\w*(?:\\s*,\\s*[A-Za-z_]\\w*)*)\\s*=(?!=)");
	private static final Pattern TARGET = Pattern.compile("[A-Za-z_]\\w*");
	private static final Pattern PRINT_STATEMENT = Pattern.compile("^\\s*(print)\\s+[^\\s=(]");
	private static final Pattern F_STRING = Pattern.compile("\\b[rR]?[fF][rR]?['\"]");

	private final PyEdit edit;
	private final IDocument doc;
	private final Job job;

	public PyParser(final PyEdit edit) {
		this.edit = edit;
		this.doc = edit.getDocument();
		this.job = Job.create("Parsing Python", monitor -> {
			parseNow();
			return Status.OK_STATUS;
		});
		job.setSystem(true);
		if (doc != null) {
			doc.addDocumentListener(this);
		}
	}

	/** Parses the document soon. */
	public void reparse() {
		job.cancel();
		job.schedule(300);
	}

	/** Stops parsing. */
	public void dispose() {
		job.cancel();
		if (doc != null) {
			doc.removeDocumentListener(this);
		}
	}

	@Override
	public void documentAboutToBeChanged(final DocumentEvent event) {
	}

	@Override
	public void documentChanged(final DocumentEvent event) {
		reparse();
	}

	private void parseNow() {
		if (doc == null || edit.isDisposed()) {
			return;
		}
		final String text = doc.get();
		final long stamp = ((IDocumentExtension4) doc).getModificationStamp();
		boolean py2 = false;
		boolean py3 = true;
		try {
			final IPythonNature nature = edit.getPythonNature();
			if (nature != null) {
				final String version = String.valueOf(nature.getVersion(true));
				final Set<Integer> grammars = nature.getAdditionalGrammarVersions().getGrammarVersions();
				py2 = version.startsWith("python 2") || grammars.contains(GRAMMAR_2_7);
				py3 = version.startsWith("python 3") || grammars.stream().anyMatch(g -> g >= 100);
			}
		} catch (final Exception e) {
			// no nature: Python 3
		}
		final List<String[]> errors = check(text, py2, py3);
		final IFile file = edit.getIFile();
		try {
			if (file != null && file.exists()) {
				file.deleteMarkers(IMarker.PROBLEM, false, 0);
				for (final String[] error : errors) {
					final IMarker m = file.createMarker(IMarker.PROBLEM);
					m.setAttribute(IMarker.LINE_NUMBER, Integer.parseInt(error[0]));
					m.setAttribute(IMarker.CHAR_START, Integer.parseInt(error[1]));
					m.setAttribute(IMarker.CHAR_END, Integer.parseInt(error[2]));
					m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					m.setAttribute(IMarker.MESSAGE, error[3]);
				}
			}
		} catch (final CoreException e) {
			// markers are not essential
		}
		edit.parserChanged(new ChangedParserInfoForObservers(parse(text), stamp, file, doc,
				System.currentTimeMillis(), errors.isEmpty() ? null : errors, null));
	}

	/**
	 * Finds the syntax the checked grammars reject.
	 *
	 * @return per error: line (1-based), start and end offset, message
	 */
	static List<String[]> check(final String text, final boolean py2, final boolean py3) {
		final List<String[]> errors = new ArrayList<>();
		int offset = 0;
		int lineNo = 1;
		for (final String line : text.split("\\n", -1)) {
			final String code = line.replaceAll("#.*", "");
			final Matcher print = PRINT_STATEMENT.matcher(code);
			if (py3 && print.find()) {
				errors.add(error(lineNo, offset + print.start(1), offset + print.end(1),
						"invalid syntax for Python 3: print statement"));
			}
			final Matcher f = F_STRING.matcher(code);
			if (py2 && f.find()) {
				errors.add(error(lineNo, offset + f.start(), offset + f.end(), "invalid syntax for Python 2.7: f-string"));
			}
			offset += line.length() + 1;
			lineNo++;
		}
		return errors;
	}

	private static String[] error(final int line, final int start, final int end, final String message) {
		return new String[] { String.valueOf(line), String.valueOf(start), String.valueOf(end), message };
	}

	/**
	 * Reads the outline of a Python text, line by line: each def and class, nested by indentation, and the names
	 * assigned at module and class level. Lines inside triple-quoted strings and brackets are skipped.
	 *
	 * @return the root holding the top-level entries
	 */
	public static Module parse(final String text) {
		final Module module = new Module();
		final Deque<Object[]> scopes = new ArrayDeque<>(); // {indent, entry}
		boolean inString = false;
		int depth = 0;
		int lineNo = 0;
		for (final String line : text.split("\\r\\n|\\r|\\n", -1)) {
			lineNo++;
			final boolean skip = inString || depth > 0;
			final int quotes = count(line, "\"\"\"") + count(line, "'''");
			inString ^= quotes % 2 == 1;
			final String code = line.replaceAll("#.*", "");
			depth = Math.max(0, depth + count(code, "(") + count(code, "[") + count(code, "{") - count(code, ")")
					- count(code, "]") - count(code, "}"));
			final String trimmed = code.trim();
			if (skip || trimmed.isEmpty()) {
				continue;
			}
			final int indent = code.length() - code.stripLeading().length();
			while (!scopes.isEmpty() && (int) scopes.peek()[0] >= indent) {
				scopes.pop();
			}
			final ASTEntryWithChildren parent = scopes.isEmpty() ? null : (ASTEntryWithChildren) scopes.peek()[1];
			final List<ASTEntryWithChildren> siblings = parent == null ? module.entries : parent.children;
			final Matcher def = DEF.matcher(code).region(indent, code.length());
			if (def.lookingAt()) {
				final int ctx = def.group(1).equals("def") ? NameTok.FunctionName : NameTok.ClassName;
				final ASTEntryWithChildren entry = new ASTEntryWithChildren(
						new NameTok(def.group(2), ctx, lineNo, def.start(2) + 1));
				siblings.add(entry);
				scopes.push(new Object[] { indent, entry });
				continue;
			}
			final Matcher assign = ASSIGN.matcher(code).region(indent, code.length());
			if ((parent == null || ((NameTok) parent.node).ctx == NameTok.ClassName) && assign.lookingAt()) {
				final Matcher target = TARGET.matcher(code).region(assign.start(1), assign.end(1));
				while (target.find()) {
					siblings.add(new ASTEntryWithChildren(new Name(target.group(), lineNo, target.start() + 1)));
				}
			}
		}
		return module;
	}

	private static int count(final String s, final String part) {
		int n = 0;
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
			n++;
		}
		return n;
	}
}
