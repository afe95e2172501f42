package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.common.adapter.TOWorkbenchAdapterFactory;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels of a toolbox tree: folders by their name, model elements by theirs, variables as they print.
 */
public class ToolboxLabelProvider extends LabelProvider {

	@Override
	public String getText(final Object element) {
		if (element instanceof ModelElementTO) {
			return TOWorkbenchAdapterFactory.label((ModelElementTO) element);
		}
		// Folders and variables are shown by their toString; null shows as "null".
		return String.valueOf(element);
	}

	@Override
	public Image getImage(final Object element) {
		// There are only two icons: one for folders and the generic element icon for everything
		// else.
		return PlatformUI.getWorkbench().getSharedImages().getImage(
				element instanceof ToolboxFolder ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_ELEMENT);
	}
}
