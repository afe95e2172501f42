/*
 * Builds the modeler perspective's first layout by splitting the editor area into three folders:
 * the model browser on the left, the property sheet below and the outline plus toolbox on the
 * right. The editor area is left visible.
 */
package de.vw.exam.client.design.modeler.ui.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewLayout;

public class ModelerPerspectiveFactory implements IPerspectiveFactory {

	private static final String LEFT = "left";
	private static final String BOTTOM = "bottom";
	private static final String RIGHT = "right";

	public void createInitialLayout(IPageLayout layout) {

		// get the editor area
		String editorArea = layout.getEditorArea();

		// "left": 20% ModelBrowser and TypeHierarchy
		IFolderLayout left = layout.createFolder(LEFT, IPageLayout.LEFT, 0.2f, editorArea);
		left.addView("view.modeler.modelbrowser.nonRestricted");
		// A placeholder leaves the type hierarchy out of the first layout but fixes where it opens
		// later.
		left.addPlaceholder("view.modeler.typehierarchy.nonRestricted");

		// "bottom": 75% Property Sheet
		IFolderLayout bottom = layout.createFolder(BOTTOM, IPageLayout.BOTTOM, 0.75f, editorArea);
		bottom.addView(IPageLayout.ID_PROP_SHEET);

		// "right": 80% OutlineView and toolbox view
		IFolderLayout right = layout.createFolder(RIGHT, IPageLayout.RIGHT, 0.80f, editorArea);
		right.addView(IPageLayout.ID_OUTLINE);
		right.addView("view.application.toolbox.nonRestricted");

		// own views are not closeable, the outline is
		IViewLayout vl = layout.getViewLayout("view.modeler.modelbrowser.nonRestricted");
		vl.setCloseable(false);
		vl = layout.getViewLayout(IPageLayout.ID_OUTLINE);
		vl.setCloseable(true);
		vl = layout.getViewLayout("view.application.toolbox.nonRestricted");
		vl.setCloseable(false);

		layout.setEditorAreaVisible(true);
	}

}
