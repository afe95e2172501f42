package de.vw.exam.client.application.toolbox;

import de.vw.exam.client.common.ui.views.BaseModelerToolbox;
import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * The toolbox view: shows the toolbox tab of the active editor, made anew each time an editor becomes active. The
 * tabs are registered for editor IDs at the extension point {@value #EXTENSION_POINT} (elements {@code toolbox} with
 * the attributes {@code editorId} and {@code class}, a {@link BaseModelerToolbox}).
 */
public class ToolboxView extends ViewPart {

	/** The extension point of the toolbox tabs. */
	public static final String EXTENSION_POINT = "de.vw.exam.client.design.modeler.toolboxes";

	private Composite parent;
	private BaseModelerToolbox toolbox;
	private IEditorPart shownEditor;

	private final IPartListener2 partListener = new IPartListener2() {
		@Override
		public void partActivated(final IWorkbenchPartReference ref) {
			final IWorkbenchPart part = ref.getPart(false);
			if (part instanceof IEditorPart) {
				show((IEditorPart) part);
			}
		}

		@Override
		public void partClosed(final IWorkbenchPartReference ref) {
			if (ref.getPart(false) == shownEditor) {
				show(null);
			}
		}
	};

	@Override
	public void createPartControl(final Composite composite) {
		this.parent = composite;
		parent.setLayout(new FillLayout());
		getSite().getPage().addPartListener(partListener);
		show(getSite().getPage().getActiveEditor());
	}

	/** Shows the tab of an editor, or none. */
	private void show(final IEditorPart editor) {
		if (toolbox != null) {
			toolbox.dispose();
			toolbox.getControl().dispose();
			toolbox = null;
		}
		shownEditor = editor;
		final String editorId = editor == null ? null : editor.getSite().getId();
		for (final IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				EXTENSION_POINT)) {
			if (e.getAttribute("editorId").equals(editorId)) {
				try {
					toolbox = (BaseModelerToolbox) e.createExecutableExtension("class");
					toolbox.setSite(getSite());
					toolbox.create(parent, editorId);
					getSite().setSelectionProvider(toolbox.getSelectionProvider());
				} catch (final CoreException ex) {
					Log.logger(this).error("Creating the toolbox of " + editorId + " failed", ex);
				}
			}
		}
		parent.layout(true, true);
	}

	@Override
	public void setFocus() {
		if (toolbox != null) {
			toolbox.setFocus();
		} else {
			parent.setFocus();
		}
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener(partListener);
		if (toolbox != null) {
			toolbox.dispose();
		}
		super.dispose();
	}
}
