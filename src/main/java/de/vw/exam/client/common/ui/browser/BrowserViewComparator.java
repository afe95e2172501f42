package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorts as the browsers do: packages first, then the other elements, each by label.
 */
public class BrowserViewComparator extends ViewerComparator {

	@Override
	public int category(final Object element) {
		return element instanceof ModelElementTO
				&& !ElementKindUtil.PACKAGE_VARIANTS.contains(((ModelElementTO) element).getType()) ? 1 : 0;
	}
}
