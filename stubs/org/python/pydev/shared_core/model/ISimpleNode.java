/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.model;

/** A node of a parsed document. */
public interface ISimpleNode {
}
