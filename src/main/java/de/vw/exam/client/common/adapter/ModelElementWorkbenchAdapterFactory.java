package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Adapts model elements to {@link IWorkbenchAdapter}, which labels them by their names.
 */
public class ModelElementWorkbenchAdapterFactory implements IAdapterFactory {

	private static final IWorkbenchAdapter ADAPTER = new WorkbenchAdapter() {
		@Override
		public String getLabel(final Object element) {
			final ModelElementTO e = (ModelElementTO) element;
			return e.getName() == null ? e.getId() : e.getName().getDisplayText();
		}
	};

	@Override
	public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
		return adapterType == IWorkbenchAdapter.class ? adapterType.cast(ADAPTER) : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWorkbenchAdapter.class };
	}
}
