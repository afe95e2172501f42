package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels model elements by their names and the images of their kinds.
 */
class ElementLabelProvider extends LabelProvider {

	@Override
	public String getText(final Object element) {
		return element instanceof ModelElementTO ? ((ModelElementTO) element).getName().getDisplayText() : "";
	}

	@Override
	public Image getImage(final Object element) {
		return element instanceof ModelElementTO
				? ImageHelper.getImage(EnumPresentation.getIcon(((ModelElementTO) element).getType())) : null;
	}
}
