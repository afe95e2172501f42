package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.TOWorkbenchAdapterFactory;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Labels of the model trees and element lists of the selection dialogs: an element's name (or full name) and icon.
 */
class ModelTreeLabelProvider extends LabelProvider {

	private final boolean fullnames;

	/**
	 * @param fullnames
	 *            whether elements are shown by their full names
	 */
	ModelTreeLabelProvider(final boolean fullnames) {
		this.fullnames = fullnames;
	}

	@Override
	public String getText(final Object element) {
		if (element instanceof IProject) {
			return ((IProject) element).getName();
		}
		// Anything that is not a project is taken to be a model element; any other type fails here
		// with a ClassCastException.
		final ModelElementTO e = (ModelElementTO) element;
		// An element without a full name shows its short label, even when full names are asked
		// for.
		if (fullnames && e.getFullname() != null) {
			return e.getFullname().getDisplayText();
		}
		return TOWorkbenchAdapterFactory.label(e);
	}

	@Override
	public Image getImage(final Object element) {
		final IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(element,
				IWorkbenchAdapter.class);
		return adapter == null ? null : ImageHelper.getImage(adapter.getImageDescriptor(element));
	}
}
