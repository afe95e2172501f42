/*
 * Loads the operations of the shown element from the properties service and saves a new order of
 * them back by their sorted child IDs. It also pairs the list with a read-only signature section
 * for the selected operation. loadProperties fills the inherited properties field, and
 * getMembersByPropertiesTO and saveProperties read from it, so a save must follow a load. The
 * nested section only displays: it reports no widget changes, and it blanks the signature when
 * there is no model.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.MemberListPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationDetailsPropertiesTO;

import java.rmi.RemoteException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A section that lists the operations of a class, an interface or a mapping, event or parameter class, with the
 * signature of the selected one.
 */
public abstract class AbstractOperationListPropertySection extends AbstractMemberListPropertySection<MemberListPropertiesTO> {

	@Override
	protected MemberListPropertiesTO loadProperties(final Properties p) throws ExamException, RemoteException {
		return p.loadOperations(getElement());
	}

	@Override
	protected MemberListPropertiesTO saveProperties(final Properties p) throws ExamException, RemoteException {
		// Sends the children's IDs in their current sorted order together with the ID of the
		// loaded list, and returns the server's reply.
		return p.sortOperations(getSortedChildrenIds(), properties.getId());
	}

	@Override
	protected EList<? extends ModelElementTO> getMembersByPropertiesTO() {
		return properties.getMembers();
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.OPERATION;
	}

	@Override
	protected AbstractDetailsPropertySection<?> createMemeberDetailsSection(final Form f,
			final TabbedPropertySheetWidgetFactory factory) {
		// The section is built on the given form before it is returned, so the caller gets a
		// section whose controls already exist.
		final OperationSignatureSection section = new OperationSignatureSection();
		section.createSection(f, factory);
		return section;
	}

	/** Shows the signature of an operation. */
	private static final class OperationSignatureSection extends AbstractDetailsPropertySection<OperationDetailsPropertiesTO> {

		private PropertyStyleTypedIdStyledText signature;

		@Override
		protected String getFormTitle() {
			return "Operation";
		}

		@Override
		protected ExamImageDescriptor getFormImageDescriptor() {
			return ImageConstants.OPERATION;
		}

		@Override
		protected String getSectionTitle() {
			return "Operation Details";
		}

		@Override
		protected void createSectionCompositeControls(final Composite clientArea,
				final TabbedPropertySheetWidgetFactory factory) {
			factory.createLabel(clientArea, "Signature:");
			signature = new PropertyStyleTypedIdStyledText(clientArea, SWT.READ_ONLY);
			signature.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}

		@Override
		protected void enableDisableControls(final boolean readOnly) {
			// the signature is read-only
		}

		@Override
		protected boolean synchWidgetsToModel(final Widget trigger) {
			// Returning false reports no change from any widget, since the signature cannot be
			// edited.
			return false;
		}

		@Override
		protected void synchModelToWidgets() {
			signature.setDisplayText(properties.getSignature());
		}

		@Override
		protected void synchNullToWidgets() {
			// The cast picks the String overload of setDisplayText, because a bare null would be
			// ambiguous between it and the other overload.
			signature.setDisplayText((String) null);
		}
	}
}
