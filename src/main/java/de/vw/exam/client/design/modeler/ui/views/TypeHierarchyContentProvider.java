/*
 * Tree content provider that turns one of two input kinds into a parent-to-children map whenever
 * the input changes, then answers the viewer from that map. A RelationPropertiesCTO input gets a
 * newly built BrowserElementTO as its root, and its relation tree is walked so referenced elements
 * become children. Each child is split into inheritances, which share the parent's type, or
 * implementations, which do not. An MCInheritanceTreeCTO input is its own root, and its node tree
 * is walked with every node kept as an inheritance. getChildren returns each entry's children
 * sorted, inheritances first; getParent returns null for every element.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;
import de.vw.exam.shared.ws1.properties.RelationTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeNodeTO;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides a framework for the Tree-Viewer.
 */
class TypeHierarchyContentProvider implements ITreeContentProvider {
	/**
	 * Holds the Element associated by hierarchy with a TypeHierarchyRel. Both
	 * can be <em>ModelElementTO</em>s or <em>ConfigObjectTO</em>s!
	 */
	private Map<Object, TypeHierarchyRel<?>> parent2Children = new HashMap<Object, TypeHierarchyRel<?>>();
	/** Holds the last Input-Element or <em>null</em> beforehand. */
	private Object input;
	/**
	 * Contains the root Object, which gets generated while analyzing the model.
	 */
	private Object root;
	/** The roots, which are generated. */
	private Object[] roots = null;

	protected TypeHierarchyContentProvider() {
	}
	
	public void dispose() {
		// nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		// Clearing the map and the cached roots keeps nothing from the previous input.
		parent2Children.clear();
		roots = null;
		input = newInput;
		// A null input leaves the map empty.
		if (input != null) {
			if (input instanceof RelationPropertiesCTO) {
				RelationPropertiesCTO elementTOInput = (RelationPropertiesCTO) input;
				// The root is a new BrowserElementTO built from the input's type, id and a copy of
				// its name, not the input object itself.
				BrowserElementTO browserElementTO = BrowserTOFactory.create(elementTOInput.getType());
				browserElementTO.setId(elementTOInput.getId());
				browserElementTO
						.setName(NameUtil.copy(elementTOInput.getName()));
				root = browserElementTO;
				// Each top-level relation hangs its referenced elements under this root.
				for (RelationTO rootChild : elementTOInput.getRelations()) {
					traverseTree(root, rootChild);
				}
			} else if (input instanceof MCInheritanceTreeCTO) {
				MCInheritanceTreeCTO objectTOInput = (MCInheritanceTreeCTO) input;
				// Here the input object itself is the root that getElements returns.
				root = objectTOInput;
				for (MCInheritanceTreeNodeTO inheritance : objectTOInput
						.getRelations()) {
					traverseTree(root, inheritance);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement == null) {
			return new Object[0];
		} else if ((inputElement instanceof MCInheritanceTreeCTO || inputElement instanceof RelationPropertiesCTO) && 
				inputElement.equals(input)) {
			// The one-element roots array is built once per input and reused until inputChanged
			// clears it.
			roots = roots == null ? new Object[] { root } : roots;
			return roots;
		}

		// Any other element is answered like a tree node, from its map entry.
		return getChildren(inputElement);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren(Object parentElement) {
		// Only BrowserElementTO and ModelConfigurationTO keys are looked up; any other element
		// gets an empty array.
		if (parentElement instanceof BrowserElementTO || parentElement instanceof ModelConfigurationTO) {
			TypeHierarchyRel<?> r = parent2Children.get(parentElement);
			if (parentElement instanceof MCInheritanceTreeNodeTO) {
				r = parent2Children.get(parentElement);
			}
			if (r != null) {
				// sort builds a new list on each call, with sorted inheritances followed by sorted
				// implementations.
				return r.sort().toArray();
			}
		}
		return new Object[0];
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParent(Object element) {
		// No child-to-parent links are kept, so every element reports no parent.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof BrowserElementTO || element instanceof ModelConfigurationTO) {
			TypeHierarchyRel<?> r = parent2Children.get(element);
			if (element instanceof MCInheritanceTreeNodeTO) {
				r = parent2Children.get(element);
			}
			if (r != null) {
				// An entry counts as having children when either of its two sets is non-empty.
				return ((!r.getImpls().isEmpty() || !r.getInheritances().isEmpty()));
			}
		}
		return false;
	}
	
	/**
	 * Traverses recursively through the tree and generates the contained
	 * objects.
	 * 
	 * @param parent
	 *            The parent of the to follow node.
	 * @param rel
	 *            The node to follow.
	 */
	protected void traverseTree(Object parent, Object rel) {
		// All referenced elements become children of parent, but deeper relations hang only under
		// the first referenced one: referenced [A, B] with one next-level relation puts A and B
		// under parent and that relation's elements under A.
		if (parent instanceof BrowserElementTO && rel instanceof RelationTO) {
			BrowserElementTO child;
			BrowserElementTO parentElemTO = (BrowserElementTO) parent;
			RelationTO relTO = (RelationTO) rel;
			for (BrowserElementTO c : relTO.getReferenced()) {
				addInChildren(parentElemTO, c);
			}
			for (RelationTO next : relTO.getNextLevel()) {
				// A relation without referenced elements has no child to descend into, so its next
				// levels are skipped.
				if (relTO.getReferenced().isEmpty()) {
					continue;
				}
				child = relTO.getReferenced().get(0);
				traverseTree(child, next);
			}
		} else if (parent instanceof MCInheritanceTreeCTO
				&& rel instanceof MCInheritanceTreeNodeTO) {
			MCInheritanceTreeCTO parentObjTO = (MCInheritanceTreeCTO) parent;
			MCInheritanceTreeNodeTO relTO = (MCInheritanceTreeNodeTO) rel;
			// The node is added under its parent, then each of its next-level nodes is walked with
			// the node as their parent.
			addInChildren(parentObjTO, relTO);
			for (MCInheritanceTreeNodeTO node : relTO.getNextLevel()) {
				traverseTree(relTO, node);
			}
		}
		// A ModelConfigurationTO parent is handled like the inheritance-tree root: the node is
		// added, then its next level walked beneath it.
		if (parent instanceof ModelConfigurationTO && rel instanceof MCInheritanceTreeNodeTO) {
			ModelConfigurationTO parentObjTO = (ModelConfigurationTO) parent;
			MCInheritanceTreeNodeTO relTO = (MCInheritanceTreeNodeTO) rel;
			addInChildren(parentObjTO, relTO);
			for (MCInheritanceTreeNodeTO node : relTO.getNextLevel()) {
				traverseTree(relTO, node);
			}
		}
	}

	/**
	 * Adds the child-node of a parent to the parent2Children map.
	 * 
	 * @param parent
	 *            The parent-object.
	 * @param child
	 *            The child-object.
	 */
	@SuppressWarnings("unchecked")
	protected void addInChildren(Object parent, Object child) {
		// Entries for BrowserElementTO keys are created here as TypeHierarchyRel4ElementTO, which
		// the unchecked cast above relies on.
		if (child instanceof BrowserElementTO && parent instanceof BrowserElementTO) {
			TypeHierarchyRel<ModelElementTO> children = (TypeHierarchyRel<ModelElementTO>) parent2Children.get(parent);
			if (children == null) {
				children = new TypeHierarchyRel4ElementTO();
				parent2Children.put(parent, children);
			}
			BrowserElementTO childElemTO = (BrowserElementTO) child;
			BrowserElementTO parentElemTO = (BrowserElementTO) parent;
			// A child of the parent's own type is stored as an inheritance, any other type as an
			// implementation; since both are sets, a child added twice appears once.
			if (childElemTO.getType() == parentElemTO.getType()) {
				children.getInheritances().add(childElemTO);
			} else {
				children.getImpls().add(childElemTO);
			}
		} else if ((parent instanceof MCInheritanceTreeCTO
				|| parent instanceof MCInheritanceTreeNodeTO || parent instanceof ModelConfigurationTO) 
				&& child instanceof MCInheritanceTreeNodeTO) {
			TypeHierarchyRel<ConfigObjectTO> children = (TypeHierarchyRel<ConfigObjectTO>) parent2Children.get(parent);
			// The cast relies on every MCInheritanceTreeNodeTO also being a ConfigObjectTO.
			ConfigObjectTO childObjectTO = (ConfigObjectTO) child;
			if (children == null) {
				children = new TypeHierarchyRel4ObjectTO();
				parent2Children.put(parent, children);
			}
			// Config nodes always go to inheritances, so their implementations set stays empty.
			children.getInheritances().add(childObjectTO);
		}
	}
}
