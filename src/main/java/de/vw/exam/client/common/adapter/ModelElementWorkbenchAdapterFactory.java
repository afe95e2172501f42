package de.vw.exam.client.common.adapter;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Adapts model elements to {@link IWorkbenchAdapter}, which labels them by their names and the icons of their kinds.
 */
public class ModelElementWorkbenchAdapterFactory implements IAdapterFactory {

	private static final IWorkbenchAdapter ADAPTER = new WorkbenchAdapter() {
		@Override
		public String getLabel(final Object element) {
			final ModelElementTO e = (ModelElementTO) element;
			return e.getName() == null ? e.getId() : e.getName().getDisplayText();
		}

		@Override
		public ImageDescriptor getImageDescriptor(final Object element) {
			final ElementKind kind = ((ModelElementTO) element).getType();
			return kind == null ? null : ImageHelper.getImageDescriptor(EnumPresentation.getIcon(kind));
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
