package de.vw.exam.client.design.modeler.actions.modelexport;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content provider for a collection of {@link ModelExportConfiguration}s.
 */
class ConfigurationContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((Collection<?>) inputElement).toArray();
	}
}
