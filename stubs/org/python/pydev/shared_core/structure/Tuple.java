/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.structure;

/** A pair of values. */
public class Tuple<X, Y> {

	public X o1;
	public Y o2;

	public Tuple(final X o1, final Y o2) {
		this.o1 = o1;
		this.o2 = o2;
	}
}
