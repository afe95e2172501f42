/*
 * Creates an implementation class through the inherited simple-wizard flow, adding one page where
 * base classes and implemented interfaces are chosen. When the create object is built, the ids
 * from that page are copied into it.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewSimpleWizard;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateImplementationClassTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

public class NewImplementationClassWizard extends AbstractEXAMNewSimpleWizard {

	/**
	 * Set only in addAdditionalPages, which must run before createElement reads it.
	 */
	private ImplementationClassInheritanceWizardPage inheritancePage;
	
	@Override
	public ExamImageDescriptor getExamImageDescriptor() {
		return ImageConstants.WIZBAN_NEW_CLASS;
	}

	@Override
	public ElementKind getKindOfResourceToCreate() {
		return ElementKind.IMPLEMENTATION_CLASS;
	}

	@Override
	public CreateElementTO createElement() {
		CreateImplementationClassTO newCls = CreateMeta.FACTORY.createCreateImplementationClassTO();
		// Base classes and interfaces are turned into id lists and appended to the transfer
		// object's collections.
		newCls.getBaseClassIds().addAll(getElementsIds(inheritancePage.getParents()));
		newCls.getImplementedInterfaceIds().addAll(getElementsIds(inheritancePage.getInterfaces()));
		return newCls;
	}
	
	@Override
    public void addAdditionalPages(){
		// The page uses the wizard's full help id rather than a numbered suffix.
		inheritancePage = new ImplementationClassInheritanceWizardPage();
		inheritancePage.setDescription("Select parent ImplementationClasses.");
		inheritancePage.setHelp(getFullHelpID());
		addPage(inheritancePage);
    }
}
