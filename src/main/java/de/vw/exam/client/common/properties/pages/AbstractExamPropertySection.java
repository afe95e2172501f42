package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A property section of a model element: a form with a title and an image, whose contents the subclass makes.
 */
public abstract class AbstractExamPropertySection extends AbstractPropertySection {

	private ModelElementTO element;

	private Form form;

	@Override
	public void createControls(final Composite parent, final TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		final TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		final Form f = factory.createForm(parent);
		f.setText(getFormTitle());
		f.setImage(ImageHelper.getImage(getFormImageDescriptor()));
		factory.decorateFormHeading(f);
		f.getBody().setLayout(new GridLayout(getFormNumColumns(), true));
		setForm(f);
		createFormContents(f, factory);
	}

	/** Makes the contents of the form's body. */
	protected abstract void createFormContents(Form f, TabbedPropertySheetWidgetFactory factory);

	/** @return the form's title */
	protected abstract String getFormTitle();

	/** @return the form's image */
	protected abstract ExamImageDescriptor getFormImageDescriptor();

	/** @return the number of columns of the form's body; 1 here */
	protected int getFormNumColumns() {
		return 1;
	}

	@Override
	public void setInput(final IWorkbenchPart part, final ISelection selection) {
		super.setInput(part, selection);
		final Object first = selection instanceof IStructuredSelection
				? ((IStructuredSelection) selection).getFirstElement() : null;
		setElement((ModelElementTO) ExamAdapterManager.getAdapter(first, ModelElementTO.class));
	}

	@Override
	public boolean shouldUseExtraSpace() {
		return true;
	}

	/** @return the element whose properties are shown, null if none */
	public ModelElementTO getElement() {
		return element;
	}

	void setElement(final ModelElementTO newElement) {
		element = newElement;
	}

	/** @return the form */
	protected Form getForm() {
		return form;
	}

	void setForm(final Form newForm) {
		form = newForm;
	}

	/** @return the shell of the form */
	protected Shell getShell() {
		return form.getShell();
	}
}
