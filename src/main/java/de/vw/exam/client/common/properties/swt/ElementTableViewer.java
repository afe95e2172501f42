package de.vw.exam.client.common.properties.swt;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A table of model elements, shown by their names and the images of their kinds, with their full names as tool
 * tips. The table is the only child of the parent it is made in.
 */
public class ElementTableViewer {

	private final TableViewer viewer;

	/**
	 * @param parent
	 *            the parent of the table
	 * @param factory
	 *            the widget factory
	 */
	public ElementTableViewer(final Composite parent, final TabbedPropertySheetWidgetFactory factory) {
		viewer = new TableViewer(factory.createTable(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER));
		viewer.setContentProvider(new TableCollectionContentProvider());
		viewer.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(final Object element) {
				return element instanceof ModelElementTO ? ((ModelElementTO) element).getName().getDisplayText() : "";
			}

			@Override
			public Image getImage(final Object element) {
				return element instanceof ModelElementTO
						? ImageHelper.getImage(EnumPresentation.getIcon(((ModelElementTO) element).getType())) : null;
			}

			@Override
			public String getToolTipText(final Object element) {
				return element instanceof ModelElementTO && ((ModelElementTO) element).getFullname() != null
						? ((ModelElementTO) element).getFullname().getDisplayText() : null;
			}
		});
		ColumnViewerToolTipSupport.enableFor(viewer);
	}

	/** @return the viewer */
	public TableViewer getViewer() {
		return viewer;
	}

	/** @param elements the elements to show, null for none */
	public void setList(final List<?> elements) {
		viewer.setInput(elements);
	}
}
