/*
 * Shared argument list section for operations. It loads the arguments of the current element,
 * shows them with an operation-argument label provider, and uses an
 * ArgumentListItemPropertySection for the selected argument. Saving sends only the new order of
 * child ids plus the properties id to sortOperationArguments, so argument contents are not saved
 * here. The list is not changeable by default, and subclasses return true to allow changes.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.common.properties.pages.AbstractMemberListPropertySection;
import de.vw.exam.client.common.properties.providers.OperationArgumentLabelProvider;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public abstract class BaseArgumentListPropertySection extends AbstractMemberListPropertySection<OperationArgumentsPropertiesTO> {
    @Override
    protected AbstractDetailsPropertySection<?> createMemeberDetailsSection(Form f, TabbedPropertySheetWidgetFactory factory) {
        ArgumentListItemPropertySection argumentDetailsSection = new ArgumentListItemPropertySection();
        argumentDetailsSection.createSection(f, factory);

        return argumentDetailsSection;
    }

    @Override
    protected OperationArgumentsPropertiesTO loadProperties(Properties p) throws ExamException, RemoteException {
        // Loads the arguments of the element this section is showing.
        return p.loadOperationArguments(getElement());
    }

    @Override
    protected OperationArgumentsPropertiesTO saveProperties(Properties p) throws ExamException, RemoteException {
        // Sends the child ids in their current sorted order together with this operation's id, so
        // the properties must already be loaded.
        return p.sortOperationArguments(getSortedChildrenIds(), this.properties.getId());
    }

    @Override
    protected FunctionalRight requiredFunctionalRight() {
        return FunctionalRight.CREATE_ARGUMENT;
    }

    @Override
    public boolean isListChangeable() {
        return false;
    }

    @Override
    protected String getFormTitle() {
        return "Arguments";
    }

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.ARGUMENT;
    }

    @Override
    protected String getMemebersSectionTitle() {
        return "All Arguments";
    }

    @Override
    protected String getNewWizardId() {
        return "newWizard.modeler.argument.createArgument";
    }

    @Override
    protected EList<? extends ModelElementTO> getMembersByPropertiesTO() {
        // The members are the arguments list held by the loaded properties object.
        return this.properties.getArguments();
    }

    @Override
    protected ILabelProvider createListLabelProvider() {
        return new OperationArgumentLabelProvider();
    }

}
