package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * The page with the name, the parent element (a class, interface or enum) and the descriptions of a new member. The
 * parent is the selected element if it has the parent's kind and can be picked from the model's tree.
 *
 * @param <T>
 *            the type of the parent
 */
public class NameContainerDescriptionWizardPage<T extends ModelElementTO> extends AbstractNameDescriptionWizardPage {

	private final ElementKind containerKind;
	private ElementSelector containerSelector;
	private T parentElement;

	/**
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 * @param containerKind
	 *            the kind of the parent
	 */
	@SuppressWarnings("unchecked")
	public NameContainerDescriptionWizardPage(final String pageName, final IStructuredSelection selection,
			final ElementKind containerKind) {
		super(pageName, selection);
		this.containerKind = containerKind;
		final Object element = selection == null ? null : NamePackageDescriptionWizardPage.adapt(selection.getFirstElement());
		if (element instanceof ModelElementTO && ((ModelElementTO) element).getType() == containerKind) {
			parentElement = (T) element;
		}
	}

	/** Creates the name field and then the parent field. */
	@Override
	protected void createNamePart(final Composite parent) {
		super.createNamePart(parent);
		containerSelector = new ElementSelector(containerKind, true, parentElement);
		containerSelector.createPartControl(parent);
		containerSelector.addModifyListener(this);
	}

	/** @return the parent of the new element, null if none is chosen */
	public T getParentElement() {
		return parentElement;
	}

	/** Takes the picked parent, then checks the name and that a parent is chosen. */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		parentElement = (T) containerSelector.getSelectedElement();
		return super.checkConstraint(e) && updatePageStatus(
				new ResultModel(parentElement == null ? containerSelector.getMessage() : null));
	}

	/** Puts the parent, name and descriptions into the data of the new element. */
	@Override
	public void fillCreateElementTO(final CreateElementTO create) {
		create.setContainerElementId(parentElement.getId());
		super.fillCreateElementTO(create);
	}
}
