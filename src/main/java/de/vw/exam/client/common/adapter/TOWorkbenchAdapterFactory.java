package de.vw.exam.client.common.adapter;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Adapts transfer objects to {@link IWorkbenchAdapter}, so that workbench label providers show them by their names
 * (a model element without a name by its ID), model elements with the icons of their kinds.
 * Registered for model elements and configuration objects in plugin.xml.
 */
public class TOWorkbenchAdapterFactory implements IAdapterFactory {

	/**
	 * One stateless adapter serves every adapted object, so a single shared instance is enough.
	 */
	private static final IWorkbenchAdapter LABELS = new WorkbenchAdapter() {

		@Override
		public String getLabel(final Object object) {
			if (object instanceof ModelElementTO) {
				return label((ModelElementTO) object);
			}
			// Any object that is not a model element is cast to a configuration object; another
			// type throws ClassCastException.
			return ((ConfigObjectTO) object).getName();
		}

		@Override
		public ImageDescriptor getImageDescriptor(final Object object) {
			// Configuration objects and model elements without a kind get no icon.
			return object instanceof ModelElementTO && ((ModelElementTO) object).getType() != null
					? ImageHelper.getImageDescriptor(EnumPresentation.getIcon(((ModelElementTO) object).getType()))
					: null;
		}
	};

	/**
	 * @param e
	 *            a model element
	 * @return its name, or its ID where it has no name
	 */
	public static String label(final ModelElementTO e) {
		// A model element without a name shows its ID instead.
		return e.getName() == null ? e.getId() : e.getName().getDisplayText();
	}

	@Override
	public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
		// Only IWorkbenchAdapter is offered; every other adapter type gets null.
		return adapterType == IWorkbenchAdapter.class ? adapterType.cast(LABELS) : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWorkbenchAdapter.class };
	}
}
