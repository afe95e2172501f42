package de.vw.exam.client.design.modeler.ui.views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the node's implementations and inheritances.
 * 
 * @param <T>
 *            The type associated with this TypeHierarchyRel (e.g.
 *            <em>ModelElementTO</em> or <em>ConfigObjectTO</em>).
 */
public abstract class TypeHierarchyRel<T> {
	/** The inheritances of a node. */
	private Set<T> inheritances = new HashSet<>();
	/** The implementations of a node. */
	private Set<T> impls = new HashSet<>();

	/**
	 * @return the inheritances.
	 */
	protected Set<T> getInheritances() {
		// Returns the live set, so callers add to it directly; a Set drops duplicate children.
		return inheritances;
	}

	/**
	 * @return the implementations.
	 */
	protected Set<T> getImpls() {
		return impls;
	}

	/**
	 * Sorts the inheritances and implementations. Inheritances will come first,
	 * followed by the implementations.
	 * 
	 * @return The sorted list of inheritances and implementations.
	 */
	protected List<T> sort() {
		// Both groups are sorted in copies, so the stored sets stay unsorted.
		List<T> ret = new ArrayList<>();

		List<T> sortedInheritances = new ArrayList<>(inheritances);
		sortList(sortedInheritances);
		List<T> sortedImpls = new ArrayList<>(impls);
		sortList(sortedImpls);

		// Inheritances come first. For example, inheritances {B, A} and impls {D, C} give A, B, C,
		// D when sorted by name.
		ret.addAll(sortedInheritances);
		ret.addAll(sortedImpls);

		return ret;
	}

	/**
	 * This implementation is specific for the concrete class to give. A
	 * <em>ModelElementTO</em> may be sorted differently from
	 * <em>ConfigObjectTO</em>s.
	 * 
	 * @param list
	 *            The list the to sort.
	 */
	protected abstract void sortList(List<T> list);
}
