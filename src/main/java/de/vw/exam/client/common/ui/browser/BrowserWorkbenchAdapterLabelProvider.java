/*
 * Looks up each element's IWorkbenchAdapter through the platform's adapter lookup and takes its
 * label and icon from it; elements without an adapter get their String.valueOf text and no icon.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Shows elements with the label and icon of their workbench adapter, as the browsers do.
 */
public class BrowserWorkbenchAdapterLabelProvider extends LabelProvider {

	@Override
	public String getText(final Object element) {
		final IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
		// Without an adapter the element's own string form is shown, which for a null element is
		// "null".
		return adapter != null ? adapter.getLabel(element) : String.valueOf(element);
	}

	@Override
	public Image getImage(final Object element) {
		final IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
		final ImageDescriptor descriptor = adapter != null ? adapter.getImageDescriptor(element) : null;
		// No adapter or no descriptor gives no icon; otherwise ImageHelper turns the descriptor
		// into the image.
		return descriptor != null ? ImageHelper.getImage(descriptor) : null;
	}
}
