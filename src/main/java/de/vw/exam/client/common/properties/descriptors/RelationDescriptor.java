package de.vw.exam.client.common.properties.descriptors;

import de.vw.exam.client.common.properties.swt.ElementTableViewer;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * Describes a relation that a relation section shows: its kind, its direction and its title, and holds the table
 * that shows it.
 */
public class RelationDescriptor {

	private final RelationKind kind;

	private final boolean inComing;

	private final String description;

	private ElementTableViewer elementTableViewer;

	/**
	 * @param kind
	 *            the relation's kind
	 * @param inComing
	 *            whether the related elements point to the element (else it points to them)
	 * @param description
	 *            the title of the relation's table
	 */
	public RelationDescriptor(final RelationKind kind, final boolean inComing, final String description) {
		this.kind = kind;
		this.inComing = inComing;
		this.description = description;
	}

	/** @return the relation's kind */
	public RelationKind getKind() {
		return kind;
	}

	/** @return whether the related elements point to the element */
	public boolean isInComing() {
		return inComing;
	}

	/** @return the title of the relation's table */
	public String getDescription() {
		return description;
	}

	/** @return the table that shows the relation, null before the section is made */
	public ElementTableViewer getElementTableViewer() {
		return elementTableViewer;
	}

	/** @param viewer the table that shows the relation */
	public void setElementTableViewer(final ElementTableViewer viewer) {
		elementTableViewer = viewer;
	}
}
