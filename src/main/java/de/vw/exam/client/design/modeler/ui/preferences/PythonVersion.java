/*
 * Maps Python -V output to a version class: null, or text not starting with "python" ignoring
 * case, gives NONE; otherwise a 2.7 match, then a 3.6 or 3.9 match, is tried before UNSUPPORTED.
 * For example "Python 3.9.7" gives SUPPORTED_3 and "Python 3.10.1" gives UNSUPPORTED.
 */
package de.vw.exam.client.design.modeler.ui.preferences;

// TODO: why is this in the preferences page?
public enum PythonVersion {
    NONE,
    SUPPORTED_2(" 2.7"),
    SUPPORTED_3(" 3.6", " 3.9"),
    UNSUPPORTED;


    /**
     * Case-insensitive substrings with a leading space; empty for NONE and UNSUPPORTED.
     */
    private final String[] matchStrings;

    /**
     * Python Version
     *
     */
    private PythonVersion(String... matches) {
        this.matchStrings = matches;
    }

    public String[] getMatchStrings() {
        return this.matchStrings;
    }

    public static PythonVersion getFromVersionString(String version) {
        if (version != null && version.toLowerCase().startsWith("python")) {
            for (String s : SUPPORTED_2.getMatchStrings()) {
                if (version.toLowerCase().contains(s)) {
                    return SUPPORTED_2;
                }
            }
            for (String s : SUPPORTED_3.getMatchStrings()) {
                if (version.toLowerCase().contains(s)) {
                    return SUPPORTED_3;
                }
            }
            return UNSUPPORTED;
        } else {
            return NONE;
        }
    }
}
