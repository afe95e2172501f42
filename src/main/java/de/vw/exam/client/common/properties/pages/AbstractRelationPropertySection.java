package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.swt.ElementTableViewer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;
import de.vw.exam.shared.ws1.properties.RelationTO;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A section that shows the relations of an element: one table of related elements per relation descriptor.
 */
public abstract class AbstractRelationPropertySection extends AbstractExamPropertySection {

	/** The shown relations, null if there are none. */
	protected RelationPropertiesCTO properties;

	private List<RelationDescriptor> relationDescriptors;

	/** @return the relations to show, in order */
	protected abstract List<RelationDescriptor> createRelationDescriptors();

	/** @return the shown relations */
	public List<RelationDescriptor> getRelationDescriptors() {
		return relationDescriptors;
	}

	@Override
	protected void createFormContents(final Form f, final TabbedPropertySheetWidgetFactory factory) {
		relationDescriptors = createRelationDescriptors();
		for (final RelationDescriptor desc : relationDescriptors) {
			createRelationSection(f.getBody(), factory, desc);
		}
	}

	/**
	 * Makes the section of a relation: a table of the related elements (the only child of its parent), and a text
	 * client with a grid of buttons (none here).
	 *
	 * @return the section
	 */
	protected Section createRelationSection(final Composite client, final TabbedPropertySheetWidgetFactory factory,
			final RelationDescriptor desc) {
		final Section section = factory.createSection(client,
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		section.setText(desc.getDescription());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Composite sectionClient = factory.createComposite(section);
		section.setClient(sectionClient);
		sectionClient.setLayout(new GridLayout());
		final Composite tableParent = factory.createComposite(sectionClient);
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 80;
		tableParent.setLayoutData(gd);
		tableParent.setLayout(new FillLayout());
		desc.setElementTableViewer(new ElementTableViewer(tableParent, factory));
		final Composite buttons = factory.createComposite(section);
		final GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		buttons.setLayout(layout);
		section.setTextClient(buttons);
		factory.paintBordersFor(sectionClient);
		return section;
	}

	@Override
	public void refresh() {
		properties = null;
		if (getElement() != null) {
			try {
				properties = ExamServerRepo.INSTANCE.srv().properties().loadRelations(getElement());
			} catch (final Exception e) {
				Log.logger(this).error("Load Properties", e);
			}
		}
		if (properties != null) {
			synchModelToWidgets();
		} else {
			synchNullToWidgets();
		}
	}

	/** Loads and shows the relations again, after they were changed. */
	protected void reloadAfterChanged() {
		refresh();
	}

	/** Shows {@link #properties} in the tables. */
	protected void synchModelToWidgets() {
		synchNullToWidgets();
		for (final RelationDescriptor desc : relationDescriptors) {
			for (final RelationTO r : properties.getRelations()) {
				if (desc.getKind().equals(r.getRelation()) && desc.isInComing() == r.isIncoming()) {
					desc.getElementTableViewer().setList(r.getReferenced());
					break;
				}
			}
		}
	}

	/** Empties the tables. */
	protected void synchNullToWidgets() {
		for (final RelationDescriptor desc : relationDescriptors) {
			desc.getElementTableViewer().setList(null);
		}
	}
}
