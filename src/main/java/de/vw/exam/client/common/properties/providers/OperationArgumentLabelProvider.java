/*
 * Labels an operation's arguments by the display text of their names and shows the same argument
 * image for every element.
 */
package de.vw.exam.client.common.properties.providers;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the arguments of an operation by their names.
 */
public class OperationArgumentLabelProvider extends LabelProvider {

	@Override
	public String getText(final Object element) {
		// Anything that is not a model element gets an empty label rather than its toString text.
		return element instanceof ModelElementTO ? ((ModelElementTO) element).getName().getDisplayText() : "";
	}

	@Override
	public Image getImage(final Object element) {
		return ImageHelper.getImage(ImageConstants.ARGUMENT);
	}
}
