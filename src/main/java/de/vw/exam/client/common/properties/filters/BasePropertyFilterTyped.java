package de.vw.exam.client.common.properties.filters;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IFilter;

/**
 * A filter of the tabbed properties: selects the model elements of one transfer object type and element kind, and
 * whatever {@link #additionalSelect(Object)} selects.
 *
 * @param <T>
 *            the transfer object type
 */
public abstract class BasePropertyFilterTyped<T> implements IFilter {

	/** The transfer object type that is selected. */
	protected final Class<T> type;

	/** The element kind that is selected. */
	protected ElementKind kind;

	/**
	 * @param type
	 *            the transfer object type that is selected
	 * @param kind
	 *            the element kind that is selected
	 */
	protected BasePropertyFilterTyped(final Class<T> type, final ElementKind kind) {
		this.type = type;
		this.kind = kind;
	}

	@Override
	public boolean select(final Object toTest) {
		return select(toTest, type, kind) || additionalSelect(toTest);
	}

	/**
	 * @return whether the object, or the model element it adapts to, has the type and the kind
	 */
	protected boolean select(final Object toTest, final Class<?> typeToSelect, final ElementKind kindToSelect) {
		final ModelElementTO element = adaptToModelElement(toTest);
		return typeToSelect.isInstance(element) && element.getType() == kindToSelect;
	}

	/**
	 * @return the model element the object is or adapts to, null if none
	 */
	protected ModelElementTO adaptToModelElement(final Object toTest) {
		return (ModelElementTO) ExamAdapterManager.getAdapter(toTest, ModelElementTO.class);
	}

	/**
	 * @return whether the object is selected besides the objects of the filter's type and kind; false here
	 */
	protected boolean additionalSelect(final Object toTest) {
		return false;
	}
}
