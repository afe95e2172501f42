/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

import java.util.Set;
import java.util.TreeSet;

/** Knows the Python grammars that a project's code is checked against. */
public interface IGrammarVersionProvider {

	/** The grammars checked besides the main one, by their grammar version numbers. */
	class AdditionalGrammarVersionsToCheck {
		private final Set<Integer> versions = new TreeSet<>();

		/** Adds a grammar. */
		public void add(final int grammarVersion) {
			versions.add(grammarVersion);
		}

		/** @return the grammars; changing the set changes the check */
		public Set<Integer> getGrammarVersions() {
			return versions;
		}
	}

	/** @return the additional grammars; changing them changes the check */
	AdditionalGrammarVersionsToCheck getAdditionalGrammarVersions() throws MisconfigurationException;
}
