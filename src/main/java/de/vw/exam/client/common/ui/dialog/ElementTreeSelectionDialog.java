package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/**
 * Picks elements of the model from the tree of the workspace's EXAM projects and their packages, showing only the
 * kinds of its {@link ModelTreeContentProvider}. Its size is kept per persistence key.
 */
public class ElementTreeSelectionDialog extends TypedIdTreeSelectionDialog {

	private final ModelTreeContentProvider contentProvider;
	private final String persistenceKey;

	/**
	 * @param parent
	 *            the parent shell
	 * @param labelProvider
	 *            the labels of the elements
	 * @param contentProvider
	 *            the tree
	 * @param persistenceKey
	 *            the key under which the dialog's size is kept, null for none
	 */
	public ElementTreeSelectionDialog(final Shell parent, final ILabelProvider labelProvider,
			final ModelTreeContentProvider contentProvider, final String persistenceKey) {
		super(parent, labelProvider, contentProvider);
		this.contentProvider = contentProvider;
		this.persistenceKey = persistenceKey;
		setInput(ResourcesPlugin.getWorkspace().getRoot());
	}

	/**
	 * @param exclude
	 *            whether the tree starts below the project when the workspace holds only one EXAM project
	 */
	public void setExcludeProjectIfUnambiguous(final boolean exclude) {
		contentProvider.setExcludeProjectIfUnambiguous(exclude);
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		if (persistenceKey == null || FrameworkUtil.getBundle(ElementTreeSelectionDialog.class) == null) {
			return null;
		}
		final IDialogSettings settings = PlatformUI
				.getDialogSettingsProvider(FrameworkUtil.getBundle(ElementTreeSelectionDialog.class)).getDialogSettings();
		final String key = getClass().getName() + "." + persistenceKey;
		final IDialogSettings section = settings.getSection(key);
		return section != null ? section : settings.addNewSection(key);
	}
}
