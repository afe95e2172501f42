package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.swt.widgets.Composite;

/**
 * An {@link ElementSelector} without its label: the element field and the button take two cells of a grid.
 */
public class ElementSelectorWithoutLabel extends ElementSelector {

	/**
	 * @param type
	 *            the kind of the element to pick
	 * @param required
	 *            whether an element must be picked
	 */
	public ElementSelectorWithoutLabel(final ElementKind type, final boolean required) {
		super(type, required);
	}

	/**
	 * @param type
	 *            the kind of the element to pick
	 * @param required
	 *            whether an element must be picked
	 * @param selection
	 *            the element picked at first, may be null
	 */
	public ElementSelectorWithoutLabel(final ElementKind type, final boolean required,
			final ModelElementTO selection) {
		super(type, required, selection);
	}

	@Override
	public void createPartControl(final Composite parent) {
		createFieldControls(parent);
	}
}
