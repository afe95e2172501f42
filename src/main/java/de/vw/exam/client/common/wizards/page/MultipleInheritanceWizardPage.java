package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * The page that picks an ordered list of elements the new element relates to, e.g. its parents or the parameter sets
 * that parameterize it. The tree shows the filter's kinds; only elements that are no packages can be picked.
 *
 * @param <T>
 *            the type of the picked elements
 */
public class MultipleInheritanceWizardPage<T extends ModelElementTO> extends GridWizardPage {

	private final Set<ElementKind> filter;
	private final String msgEmpty;
	private final String msgWrongType;
	private ElementListFieldEditor<T> parentList;

	/**
	 * @param pageName
	 *            the page's name, also the list's label
	 * @param filter
	 *            the kinds the tree shows
	 * @param msgEmpty
	 *            the message while nothing is picked in the tree
	 * @param msgWrongType
	 *            the message while an element of another kind is picked
	 */
	public MultipleInheritanceWizardPage(final String pageName, final Set<ElementKind> filter, final String msgEmpty,
			final String msgWrongType) {
		super(pageName);
		this.filter = filter;
		this.msgEmpty = msgEmpty;
		this.msgWrongType = msgWrongType;
	}

	@Override
	protected void createPageContent(final Composite grid) {
		parentList = new ElementListFieldEditor<T>("", getName() + ":", grid, true, false) {
			@Override
			protected List<T> selectElements() {
				final ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(getShell(),
						sel -> validate(sel), filter, true, MultipleInheritanceWizardPage.this.getClass().getSimpleName());
				dialog.setExcludeProjectIfUnambiguous(true);
				dialog.setTitle(getName());
				return dialog.open() == Window.OK ? getSelectedElements(dialog) : null;
			}

			@Override
			protected void elementsAdded(final List<T> addedObjects) {
				super.elementsAdded(addedObjects);
				modifyText(null);
			}

			@Override
			protected void elementsRemoved(final List<T> removedObjects) {
				super.elementsRemoved(removedObjects);
				modifyText(null);
			}
		};
	}

	private IStatus validate(final Object[] sel) {
		if (sel == null || sel.length == 0) {
			return new Status(IStatus.ERROR, "de.vw.exam.client.common", msgEmpty);
		}
		for (final Object o : sel) {
			if (!(o instanceof ModelElementTO) || !filter.contains(((ModelElementTO) o).getType())
					|| ElementKindUtil.PACKAGE_VARIANTS.contains(((ModelElementTO) o).getType())) {
				return new Status(IStatus.ERROR, "de.vw.exam.client.common", msgWrongType);
			}
		}
		return Status.OK_STATUS;
	}

	/** Any list is fine. */
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		return true;
	}

	/** @return the picked elements, in order */
	public List<T> getParents() {
		return parentList == null ? List.of() : parentList.getObjectList();
	}
}
