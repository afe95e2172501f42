package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Adapts transfer objects to {@link IWorkbenchAdapter}, so that workbench label providers show them by their names.
 * Registered for model elements and configuration objects in plugin.xml.
 */
public class TOWorkbenchAdapterFactory implements IAdapterFactory {

	private static final IWorkbenchAdapter LABELS = new WorkbenchAdapter() {

		@Override
		public String getLabel(final Object object) {
			if (object instanceof ModelElementTO) {
				return ((ModelElementTO) object).getName().getDisplayText();
			}
			return ((ConfigObjectTO) object).getName();
		}
	};

	@Override
	public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
		return adapterType == IWorkbenchAdapter.class ? adapterType.cast(LABELS) : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWorkbenchAdapter.class };
	}
}
