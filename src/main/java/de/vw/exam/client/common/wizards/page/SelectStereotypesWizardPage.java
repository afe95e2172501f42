package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The page that picks additional stereotypes of a new element among those the server offers for its kind.
 */
public class SelectStereotypesWizardPage extends GridWizardPage {

	private final ElementKind kind;
	private CheckboxTableViewer viewer;

	/**
	 * @param kind
	 *            the kind of the new element
	 */
	public SelectStereotypesWizardPage(final ElementKind kind) {
		super("Stereotypes");
		this.kind = kind;
	}

	@Override
	protected void createPageContent(final Composite grid) {
		final Label label = new Label(grid, SWT.NONE);
		label.setText("Stereotypes:");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, getNumColumns(grid), 1));
		viewer = CheckboxTableViewer.newCheckList(grid, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(grid), 1));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((StereotypeTO) element).getName().getDisplayText();
			}
		});
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null) {
			Log.logger(this).error("No server connection available.");
			return;
		}
		try {
			viewer.setInput(server.model().getApplicableStereotypes(kind));
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Could not read the stereotypes. " + e.getMessage(), e);
		}
	}

	/** Any choice is fine. */
	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		return true;
	}

	/**
	 * Puts the IDs of the checked stereotypes into the data of the new element.
	 *
	 * @param create
	 *            the data of the new element
	 */
	public void fillCreateElementTO(final CreateElementTO create) {
		if (viewer == null) {
			return;
		}
		for (final Object stereotype : viewer.getCheckedElements()) {
			create.getStereotypeIds().add(((StereotypeTO) stereotype).getId());
		}
	}
}
