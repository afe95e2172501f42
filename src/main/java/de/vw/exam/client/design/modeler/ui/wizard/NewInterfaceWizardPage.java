package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A custom page needed for a new interface.
 */
public class NewInterfaceWizardPage extends NamePackageDescriptionWizardPage {

	/** Combo containing the groups to which the interface may be assigned */
	protected Combo interfaceGroupCombo = null;

	/**
	 * Constructor for NewInterfaceWizardPage.
	 * @param selection The current workbench selection
	 */
	public NewInterfaceWizardPage(IStructuredSelection selection) {
		super("Interface", selection);
	}

	@Override
	protected void createPackagePart(final Composite parent) {
		super.createPackagePart(parent);
		// The group label and combo are added to the same parent right after the package controls,
		// so they follow them in its layout.
		createInterfaceGroupPart(parent);
	}
	
	/**
	 * Create the part of the designer that allows to choose the group the interface should be added to.
	 * @param container The parent composite of the wizard page.
	 */
	private void createInterfaceGroupPart(final Composite container) {
		
		final Label label = new Label(container, SWT.NULL);
		label.setText("Interface Group:");
		
		interfaceGroupCombo = new Combo(container, SWT.NULL);
		// The combo spans two grid columns next to its label.
		interfaceGroupCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without a connected server the failure is only logged. The page still opens with an
		// empty combo, and a group can still be typed.
		if ((server == null) || (!server.isConnected()))
		{
			Log.logger(this).error("No server connection available.");
		}
		else
		{
			try 
			{
				final List<String> groupList = server.model().getInterfaceGroups();
				interfaceGroupCombo.setItems(groupList.toArray(new String[groupList.size()]));
			} 
			catch (final ExamException | RemoteException e) 
			{
				// A failed fetch leaves the combo without items. Creation can still go ahead with
				// an empty or typed group.
				Log.logger(this).error("Could not fetch interface groups. " + e.getMessage(), e);
			}
		}
		
	}
	
	/**
	 * @return Returns the group to which the interface shall be added. Can be empty.
	 */
	public String getInterfaceGroup() {
		// This returns an empty string instead of null when the combo was never created or is
		// already disposed.
		if(interfaceGroupCombo != null && !interfaceGroupCombo.isDisposed()) {
			return interfaceGroupCombo.getText();
		} else {
			return "";
		}
	}
}
