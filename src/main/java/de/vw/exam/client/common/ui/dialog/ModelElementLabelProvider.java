package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels the nodes of a {@link ModelTreeContentProvider}'s tree: projects by their name, elements by theirs.
 */
public class ModelElementLabelProvider extends LabelProvider {

	@Override
	public String getText(final Object element) {
		if (element instanceof IProject) {
			return ((IProject) element).getName();
		}
		if (element instanceof ModelElementTO && ((ModelElementTO) element).getName() != null) {
			return ((ModelElementTO) element).getName().getDisplayText();
		}
		return super.getText(element);
	}
}
