/*
 * Attribute page built on the generic name/container/description/type/value page with
 * ImplementationClassTO as its container type, passing IMPLEMENTATION_CLASS as the container kind
 * and a true flag whose meaning is defined by that base class.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWithTypeValueWizardPage;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewAttributeWizardPage extends NameContainerDescriptionWithTypeValueWizardPage<ImplementationClassTO>{
	
	public NewAttributeWizardPage(IStructuredSelection selection) {
		super("Create a new Attribute.", selection, ElementKind.IMPLEMENTATION_CLASS, true);
	}
		
}
