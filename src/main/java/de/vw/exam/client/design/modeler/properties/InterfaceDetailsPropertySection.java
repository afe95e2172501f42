/*
 * Edits an interface's group name through an editable combo whose choices are the interface groups
 * fetched from the server. synchModelToWidgets loads the current group and the server list and
 * remembers the loaded value. synchWidgetsToModel compares the combo text with that remembered
 * value and writes to the properties only when they differ. synchNullToWidgets clears both the
 * combo and the remembered value.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.properties.InterfaceDetailsPropertiesTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class InterfaceDetailsPropertySection extends AbstractDetailsPropertySection<InterfaceDetailsPropertiesTO> {

	private CCombo groupName;
	/**
	 * Holds the last group name loaded or written, used to detect whether the combo text has
	 * changed.
	 */
	private String groupNameAtBegin;

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.INTERFACE;
	}

	@Override
	protected String getFormTitle() {
		return "Interface";
	}

	@Override
	protected String getSectionTitle() {
		return "Interface Group Name";
	}

	@Override
	protected int getSectionCompositeNumColumns() {
		return 2;
	}

	@Override
	protected void createSectionCompositeControls(Composite clientArea, TabbedPropertySheetWidgetFactory factory) {
		factory.createLabel(clientArea, "Group Name:", SWT.NULL);

		groupName = factory.createCCombo(clientArea, SWT.NULL);
		groupName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addWidget(groupName);

	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		groupName.setEnabled(!readOnly);
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {

		boolean changed = false;
		// On a change, the new text becomes the remembered value, so a second call with the same
		// text reports no change.
		if (!Objects.equals(notNull(groupNameAtBegin), groupName.getText())) {
			changed = true;
			groupNameAtBegin = groupName.getText();
			properties.setInterfaceGroup(groupNameAtBegin);
		}

		return changed;
	}

	@Override
	protected void synchModelToWidgets() {

		groupNameAtBegin = properties.getInterfaceGroup();

		groupName.deselectAll();
		groupName.removeAll();

		List<String> groupNames = new ArrayList<String>();

		try {
			List<String> interfaceGroups = ExamServerRepo.INSTANCE.srv().model().getInterfaceGroups();
			groupNames.addAll(interfaceGroups);

		} catch (Exception e) {
			Log.logger(this).error(e);
		}

		groupName.setItems(groupNames.toArray(new String[groupNames.size()]));

		// A null group leaves the combo text empty after removeAll.
		if (groupNameAtBegin != null) {
			groupName.setText(groupNameAtBegin);
		}

	}	

	@Override
	protected void synchNullToWidgets() {
		groupNameAtBegin = null;
		groupName.deselectAll();
		groupName.removeAll();
	}
}
