package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * The page with the name, the package and the descriptions of a new element. The package is taken from the selection
 * (a package, or a project for its root package) and can be picked from the model's tree.
 */
public class NamePackageDescriptionWizardPage extends AbstractNameDescriptionWizardPage {

	private PackageTO pkg;
	/**
	 * Null until createPackagePart runs; setPackage checks for that.
	 */
	private ElementSelector packageField;

	/**
	 * @param pageName
	 *            the page's name
	 * @param selection
	 *            the workbench selection
	 */
	public NamePackageDescriptionWizardPage(final String pageName, final IStructuredSelection selection) {
		super(pageName, selection);
	}

	/** Takes the selected package, or the root package for a selected project. */
	@Override
	protected void initDataFromSelection(final IStructuredSelection sel) {
		// Only the first selected object counts; anything but a package or a project leaves the
		// package unset.
		final Object element = sel == null ? null : adapt(sel.getFirstElement());
		if (element instanceof PackageTO || element instanceof IProject) {
			setPackage(element);
		}
	}

	/**
	 * @param element
	 *            a selected object
	 * @return its model element if it is none itself but adapts to one, else the object
	 */
	static Object adapt(final Object element) {
		final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element,
				IElementTOAdapter.class);
		// An object without an adapter comes back unchanged, so a project stays a project.
		return adapter == null ? element : adapter.adapt(element);
	}

	/** Creates the name field and then the package field. */
	@Override
	protected void createNamePart(final Composite parent) {
		super.createNamePart(parent);
		// The package field goes in the grid right after the name field.
		createPackagePart(parent);
	}

	/**
	 * Creates the package field: the package and a button that picks another.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createPackagePart(final Composite parent) {
		// Created with the current package, so a package taken from the selection shows at once.
		packageField = new ElementSelector(ElementKind.PACKAGE, true, pkg) {
			@Override
			protected Set<ElementKind> getFilter() {
				return ElementKindUtil.PACKAGE_VARIANTS;
			}

			@Override
			protected ISelectionStatusValidator getValidator() {
				// The picker accepts exactly one package or project; anything else gives an error
				// status with the page's message.
				return sel -> sel != null && sel.length == 1
						&& (sel[0] instanceof PackageTO || sel[0] instanceof IProject) ? Status.OK_STATUS
								: new Status(IStatus.ERROR, "de.vw.exam.client.common", getMessage());
			}
		};
		packageField.createPartControl(parent);
		packageField.addModifyListener(e -> {
			// The package is set before modifyText, so the check sees the new one.
			setPackage(packageField.getSelectedElement());
			modifyText(e);
		});
	}

	/**
	 * Sets the package.
	 *
	 * @param pack
	 *            a package, or a project for its root package
	 */
	protected void setPackage(final Object pack) {
		if (pack instanceof PackageTO) {
			pkg = (PackageTO) pack;
		} else if (pack instanceof IProject) {
			final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
			try {
				// Without a server connection the package becomes null.
				pkg = server == null ? null : server.modeler().getRootPackage();
			} catch (final RemoteException e) {
				// On failure the former package is kept and the error is shown.
				Log.logger(this).error("Could not read the root package. " + e.getMessage(), e);
				MessageDialog.openError(getShell(), getTitle(), "Could not read the root package. " + e.getMessage());
			}
		}
		// The field is null while the selection is read before the controls exist.
		if (packageField != null) {
			packageField.setSelectedElement(pkg);
		}
	}

	/** @return the package of the new element, null if none is chosen */
	public PackageTO getPackage() {
		return pkg;
	}

	/** Checks the name and that a package is chosen. */
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		// The package is checked only once the name check passes.
		return super.checkConstraint(e)
				&& updatePageStatus(new ResultModel(pkg == null ? "Please select a package." : null));
	}

	/** Puts the package, name and descriptions into the data of the new element. */
	@Override
	public void fillCreateElementTO(final CreateElementTO create) {
		// The package becomes the container of the new element. It is set before the superclass
		// fills in the name and descriptions.
		create.setContainerElementId(pkg.getId());
		super.fillCreateElementTO(create);
	}
}
