package de.vw.exam.client.design.modeler.actions.modelexport;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider for a collection of {@link ExportItem}s (or {@link ModelItem}s).
 */
class ExportItemContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((Collection<?>) inputElement).toArray();
	}
}
