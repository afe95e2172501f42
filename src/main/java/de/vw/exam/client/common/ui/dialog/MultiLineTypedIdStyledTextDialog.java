package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to edit a multi-line text with typed IDs: on the left a browser of the model, on the right the text. A
 * double click on an element in the browser inserts a reference to it at the caret; references are underlined.
 */
public class MultiLineTypedIdStyledTextDialog extends TrayDialog {

	private ExpandedReferencingStringTO value;
	private StyledText text;

	/**
	 * Creates the dialog, to be opened with {@link #launch(ExpandedReferencingStringTO)}.
	 */
	public MultiLineTypedIdStyledTextDialog() {
		super((Shell) null);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @param o
	 *            an object of the browser
	 * @return whether a reference to it can be inserted into the text
	 */
	protected boolean isInsertableInStyledText(final Object o) {
		return o instanceof ModelElementTO;
	}

	/**
	 * @param o
	 *            a project or model element
	 * @return whether the browser shows it
	 */
	protected boolean isVisibleInLeftBrowser(final Object o) {
		return true;
	}

	/**
	 * Opens the dialog and waits for it to be closed.
	 *
	 * @param initial
	 *            the text to edit, may be null
	 * @return the edited text; the initial one if the dialog was canceled
	 */
	public ExpandedReferencingStringTO launch(final ExpandedReferencingStringTO initial) {
		value = initial;
		open();
		return value;
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText("Edit Text");
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final SashForm sash = new SashForm(area, SWT.HORIZONTAL);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 650;
		data.heightHint = 350;
		sash.setLayoutData(data);

		final Composite left = new Composite(sash, SWT.NONE);
		left.setLayout(new GridLayout());
		new Label(left, SWT.NONE).setText("Double-click to insert:");
		final TreeViewer browser = new TreeViewer(left, SWT.BORDER);
		browser.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		browser.setContentProvider(new ModelTreeContentProvider(this::isVisibleInLeftBrowser));
		browser.setLabelProvider(new ModelTreeLabelProvider(false));
		browser.setInput(browserInput());
		browser.addDoubleClickListener(e -> {
			final Object o = ((IStructuredSelection) e.getSelection()).getFirstElement();
			if (isInsertableInStyledText(o)) {
				insert(TypedIdUtil.createReference((ModelElementTO) o));
			}
		});

		final Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout());
		new Label(right, SWT.NONE).setText("Text:");
		text = new StyledText(right, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (value != null) {
			for (final TextFragmentTO f : value.getFragments()) {
				text.setCaretOffset(text.getCharCount());
				if (f instanceof TextReferenceTO) {
					insert((TextReferenceTO) f);
				} else {
					text.append(f.getDisplayText());
				}
			}
		}
		sash.setWeights(1, 2);
		return area;
	}

	/** @return the open EXAM projects; the model's root package if there are none */
	private Object[] browserInput() {
		final Object[] projects = Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects())
				.filter(ProjectHelperExam::isOpenEXAMProject).filter(this::isVisibleInLeftBrowser).toArray();
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (projects.length > 0 || server == null) {
			return projects;
		}
		try {
			return new Object[] { server.modeler().getRootPackage() };
		} catch (final RemoteException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return projects;
		}
	}

	/** Inserts a reference at the caret. */
	private void insert(final TextReferenceTO ref) {
		final int offset = text.getCaretOffset();
		text.insert(ref.getDisplayText());
		final StyleRange style = new StyleRange(offset, ref.getDisplayText().length(),
				text.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND), null);
		style.underline = true;
		style.data = ref;
		text.setStyleRange(style);
		text.setCaretOffset(offset + ref.getDisplayText().length());
	}

	@Override
	protected void okPressed() {
		value = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		final String shown = text.getText();
		int start = 0;
		for (final StyleRange style : text.getStyleRanges()) {
			final TextReferenceTO ref = (TextReferenceTO) style.data;
			if (ref == null || !ref.getDisplayText().equals(shown.substring(style.start, style.start + style.length))) {
				continue;
			}
			if (style.start > start) {
				value.getFragments().add(NameUtil.createTextPlainTO(shown.substring(start, style.start)));
			}
			value.getFragments().add(ref);
			start = style.start + style.length;
		}
		if (start < shown.length()) {
			value.getFragments().add(NameUtil.createTextPlainTO(shown.substring(start)));
		}
		super.okPressed();
	}
}
