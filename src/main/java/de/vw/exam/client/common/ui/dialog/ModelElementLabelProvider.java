package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the nodes of a {@link ModelTreeContentProvider}'s tree as the model browser does: projects and elements by
 * their names and the icons of their kinds.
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

	@Override
	public Image getImage(final Object element) {
		if (element instanceof IProject) {
			return ImageHelper.getImage(ImageConstants.PROJECT_EXAM);
		}
		return element instanceof ModelElementTO
				? ImageHelper.getImage(EnumPresentation.getIcon(((ModelElementTO) element).getType())) : null;
	}
}
