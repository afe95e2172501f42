package de.vw.exam.client.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the elements of an array or a collection input; none for any other input.
 */
public class TableCollectionContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return inputElement instanceof Collection<?> ? ((Collection<?>) inputElement).toArray() : new Object[0];
	}
}
