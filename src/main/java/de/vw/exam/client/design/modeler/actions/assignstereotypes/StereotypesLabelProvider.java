package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A label provider helps to decide how an element is displayed inside the tree
 * view.
 * 
 */
public class StereotypesLabelProvider extends ColumnLabelProvider {

	private boolean canUseGrayBG;

	/**
	 * Constructor
	 * 
	 * @param canUseGrayBG
	 *            If set to true, then sets the background of Stereotype cell to
	 *            gray, if its only partially assigned.
	 */
	public StereotypesLabelProvider(boolean canUseGrayBG) {
		this.canUseGrayBG = canUseGrayBG;
	}

	
	@Override
	public Color getBackground(Object element) {
		// With the gray option off, no cast happens here, so only getImage and getText then
		// require StereotypeTO elements.
		if (!canUseGrayBG) {
			return super.getBackground(element);
		}

		// With the gray option on, every element must be an ASStereotypeTO; any other type throws
		// ClassCastException.
		ASStereotypeTO st = (ASStereotypeTO) element;
		if (st.isPartiallyAssigned()) {
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_GRAY);
		}

		return super.getBackground(element);
	}

	
	@Override
	public Image getImage(Object element) {
		StereotypeTO stereotype = (StereotypeTO) element;
		// Label and image both depend on an IWorkbenchAdapter registered for the stereotype's
		// type; getAdapter returns null when none is registered.
		IWorkbenchAdapter adapter = Platform.getAdapterManager().getAdapter(stereotype, IWorkbenchAdapter.class);
		return ImageHelper.getImage(adapter.getImageDescriptor(stereotype));
	}

	
	@Override
	public String getText(Object element) {
		StereotypeTO stereotype = (StereotypeTO) element;
		IWorkbenchAdapter adapter = Platform.getAdapterManager().getAdapter(stereotype, IWorkbenchAdapter.class);
		return adapter.getLabel(stereotype);
	}
}
