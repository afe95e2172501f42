package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Shows model elements in a browser view.
 */
public final class BrowserTools {

	private BrowserTools() {
	}

	/**
	 * Opens a perspective and a browser view in it, and selects an element there, revealing it.
	 *
	 * @param perspectiveId
	 *            the perspective
	 * @param viewId
	 *            the browser view
	 * @param element
	 *            the element
	 * @return the view
	 * @throws WorkbenchException
	 *             if the perspective or the view cannot be opened
	 */
	public static IViewPart showInBrowser(final String perspectiveId, final String viewId, final ModelElementTO element)
			throws WorkbenchException {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final IWorkbenchPage page = workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
		final IViewPart view = page.showView(viewId);
		if (view instanceof AbstractBrowserView) {
			((AbstractBrowserView) view).showInBrowser(element);
		} else {
			view.getSite().getSelectionProvider().setSelection(new StructuredSelection(element));
		}
		return view;
	}

	/**
	 * Opens a perspective and a browser view in it, and selects an element there, if it is a model element or adapts
	 * to one.
	 *
	 * @return the view, null if the object is no model element or the view cannot be opened
	 */
	public static Object showInBrowserWithAdaption(final String perspectiveId, final String viewId,
			final Object object) {
		final ModelElementTO element = Adapters.adapt(object, ModelElementTO.class);
		if (element == null) {
			return null;
		}
		try {
			return showInBrowser(perspectiveId, viewId, element);
		} catch (final WorkbenchException e) {
			Log.logger(BrowserTools.class).error("Showing " + element + " in " + viewId + " failed", e);
			return null;
		}
	}
}
