package de.vw.exam.client.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider of a table whose input is a collection: one row per member.
 */
public class TableCollectionContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(final Object input) {
		return input instanceof Collection<?> ? ((Collection<?>) input).toArray() : new Object[0];
	}
}
