package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.dialog.ModelElementLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * A section that lists the members of an element (attributes, literals, operations, arguments) and shows the details
 * of the selected one below. Where the list can be changed, "Up" and "Down" reorder the members (saved at once) and
 * "New..." opens the new-member wizard, if it is registered and the user has the right.
 *
 * @param <P>
 *            the type of the member list's properties
 */
public abstract class AbstractMemberListPropertySection<P extends DetailsPropertiesTO> extends AbstractExamPropertySection {

	/** The shown member list, null if there is none. */
	protected P properties;

	private final List<ModelElementTO> members = new ArrayList<>();

	private TableViewer viewer;

	private AbstractDetailsPropertySection<?> details;

	private Button newButton;

	private Button upButton;

	private Button downButton;

	/** Makes the section that shows the selected member's details in the form. */
	protected abstract AbstractDetailsPropertySection<?> createMemeberDetailsSection(Form f,
			TabbedPropertySheetWidgetFactory factory);

	/** @return the element's member list, loaded from the server */
	protected abstract P loadProperties(Properties p) throws ExamException, RemoteException;

	/** @return the member list after saving the order {@link #getSortedChildrenIds()} */
	protected abstract P saveProperties(Properties p) throws ExamException, RemoteException;

	/** @return the right the user needs to create members, null if none */
	protected abstract FunctionalRight requiredFunctionalRight();

	/** @return the title of the list's section */
	protected abstract String getMemebersSectionTitle();

	/** @return the ID of the new-member wizard, null if there is none */
	protected abstract String getNewWizardId();

	/** @return the members in {@link #properties} */
	protected abstract EList<? extends ModelElementTO> getMembersByPropertiesTO();

	/** @return the label provider of the list; the members' names and the icons of their kinds here */
	protected ILabelProvider createListLabelProvider() {
		return new ModelElementLabelProvider();
	}

	/** @return whether members can be created and reordered; true here */
	public boolean isListChangeable() {
		return true;
	}

	@Override
	protected void createFormContents(final Form f, final TabbedPropertySheetWidgetFactory factory) {
		final Section section = factory.createSection(f.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		section.setText(getMemebersSectionTitle());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		final Composite client = factory.createComposite(section);
		section.setClient(client);
		client.setLayout(new GridLayout(2, false));
		viewer = new TableViewer(factory.createTable(client, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 100;
		viewer.getTable().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(createListLabelProvider());
		viewer.addSelectionChangedListener(e -> showSelected());
		final Composite buttons = factory.createComposite(client);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		newButton = button(factory, buttons, "New...");
		newButton.addListener(SWT.Selection, e -> openNewWizard());
		upButton = button(factory, buttons, "Up");
		upButton.addListener(SWT.Selection, e -> move(-1));
		downButton = button(factory, buttons, "Down");
		downButton.addListener(SWT.Selection, e -> move(1));
		factory.paintBordersFor(client);
		details = createMemeberDetailsSection(f, factory);
	}

	private static Button button(final TabbedPropertySheetWidgetFactory factory, final Composite parent,
			final String text) {
		final Button b = factory.createButton(parent, text, SWT.PUSH);
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		b.setData("org.eclipse.swtbot.widget.key", text);
		return b;
	}

	@Override
	public void refresh() {
		final ModelElementTO selected = getSelectedMember();
		properties = null;
		if (getElement() != null) {
			try {
				properties = loadProperties(ExamServerRepo.INSTANCE.srv().properties());
			} catch (final Exception e) {
				Log.logger(this).error("Load Properties", e);
			}
		}
		showMembers(selected);
	}

	private void showMembers(final ModelElementTO toSelect) {
		members.clear();
		if (properties != null) {
			members.addAll(getMembersByPropertiesTO());
		}
		viewer.setInput(members);
		final ModelElementTO select = members.contains(toSelect) ? toSelect : members.isEmpty() ? null : members.get(0);
		viewer.setSelection(select == null ? StructuredSelection.EMPTY : new StructuredSelection(select), true);
		showSelected();
	}

	private ModelElementTO getSelectedMember() {
		return viewer == null ? null : (ModelElementTO) viewer.getStructuredSelection().getFirstElement();
	}

	/** Shows the selected member's details and enables the buttons. */
	private void showSelected() {
		final ModelElementTO selected = getSelectedMember();
		details.setElement(selected);
		details.refresh();
		final int i = members.indexOf(selected);
		newButton.setEnabled(properties != null && isListChangeable() && findNewWizard() != null
				&& (requiredFunctionalRight() == null || FunctionalRightHelper.hasFunctionalRight(requiredFunctionalRight())));
		upButton.setEnabled(isListChangeable() && i > 0);
		downButton.setEnabled(isListChangeable() && i >= 0 && i < members.size() - 1);
	}

	/** Moves the selected member up (-1) or down (1) and saves the new order. */
	private void move(final int by) {
		final ModelElementTO selected = getSelectedMember();
		final int i = members.indexOf(selected);
		if (i < 0 || i + by < 0 || i + by >= members.size()) {
			return;
		}
		members.add(i + by, members.remove(i));
		try {
			properties = saveProperties(ExamServerRepo.INSTANCE.srv().properties());
			ElementChangedNotifier.notifyElementContentsModified(getElement());
		} catch (final Exception e) {
			Log.logger(this).error("Save Properties", e);
		}
		showMembers(selected);
	}

	/** @return the IDs of the members, in the order the list shows them */
	protected List<String> getSortedChildrenIds() {
		return members.stream().map(ModelElementTO::getId).collect(Collectors.toList());
	}

	private IWizardDescriptor findNewWizard() {
		return getNewWizardId() == null || !PlatformUI.isWorkbenchRunning() ? null
				: PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(getNewWizardId());
	}

	private void openNewWizard() {
		final IWizardDescriptor descriptor = findNewWizard();
		if (descriptor == null) {
			return;
		}
		try {
			final IWorkbenchWizard wizard = descriptor.createWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(getElement()));
			new WizardDialog(getShell(), wizard).open();
		} catch (final Exception e) {
			Log.logger(this).error("Opening the wizard " + getNewWizardId(), e);
		}
		refresh();
	}
}
