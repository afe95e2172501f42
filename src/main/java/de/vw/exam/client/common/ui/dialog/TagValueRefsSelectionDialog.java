package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.List;
import java.util.Set;

/**
 * A dialog to choose the elements a references tag value refers to.
 */
public class TagValueRefsSelectionDialog extends ElementSelectionDialog {

	private final List<ElementKind> allowed;
	private final Set<ElementKind> shown;

	/**
	 * @param allowedReferences
	 *            the kinds of elements the value may refer to
	 */
	public TagValueRefsSelectionDialog(final List<ElementKind> allowedReferences) {
		super(true);
		allowed = allowedReferences;
		shown = ElementKindUtil.getShownTypesTO(allowedReferences.toArray(new ElementKind[0]));
	}

	@Override
	protected String getTitle() {
		return "Select References";
	}

	@Override
	protected boolean isShown(final Object element) {
		return shown.contains(((ModelElementTO) element).getType());
	}

	@Override
	protected boolean isSelectable(final Object element) {
		return allowed.contains(((ModelElementTO) element).getType());
	}
}
