package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to choose model elements: on the left the model tree, on the right the chosen elements; "Add" (or a double
 * click in the tree) and "Remove" move them.
 */
public abstract class ElementSelectionDialog extends TrayDialog {

	private final boolean multi;
	private final List<ModelElementTO> chosen = new ArrayList<>();
	private List<ModelElementTO> result;
	private TreeViewer tree;
	private TableViewer chosenViewer;

	/**
	 * @param multi
	 *            whether several elements may be chosen
	 */
	protected ElementSelectionDialog(final boolean multi) {
		super((Shell) null);
		this.multi = multi;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** @return the dialog's title */
	protected abstract String getTitle();

	/** @return whether the tree shows the element (a packages or an element that may hold choosable ones) */
	protected abstract boolean isShown(Object element);

	/** @return whether the element can be chosen */
	protected abstract boolean isSelectable(Object element);

	/**
	 * Opens the dialog and waits for it to be closed.
	 *
	 * @param preselected
	 *            the elements chosen at first
	 * @return the chosen elements, null if the dialog was canceled
	 */
	public List<ModelElementTO> launch(final List<ModelElementTO> preselected) {
		chosen.addAll(preselected);
		result = null;
		open();
		return result;
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final Composite client = new Composite(area, SWT.NONE);
		client.setLayout(new GridLayout(3, false));
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new Label(client, SWT.NONE).setText("Model:");
		new Label(client, SWT.NONE);
		new Label(client, SWT.NONE).setText(multi ? "Chosen elements:" : "Chosen element:");

		tree = new TreeViewer(client, SWT.BORDER | SWT.MULTI);
		tree.setContentProvider(new ModelTreeContentProvider(this::isShown));
		tree.setLabelProvider(new ModelTreeLabelProvider(false));
		tree.getControl().setLayoutData(gridData());
		tree.addDoubleClickListener(e -> add());
		tree.setInput(rootInput());

		final Composite buttons = new Composite(client, SWT.NONE);
		buttons.setLayout(new GridLayout());
		final Button add = new Button(buttons, SWT.PUSH);
		add.setText("&Add >");
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		add.addListener(SWT.Selection, e -> add());
		final Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("< &Remove");
		remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		remove.addListener(SWT.Selection, e -> remove());

		chosenViewer = new TableViewer(client, SWT.BORDER | SWT.MULTI);
		chosenViewer.setContentProvider(new ArrayContentProvider());
		chosenViewer.setLabelProvider(new ModelTreeLabelProvider(true));
		chosenViewer.getControl().setLayoutData(gridData());
		chosenViewer.addDoubleClickListener(e -> remove());
		chosenViewer.setInput(chosen);
		return area;
	}

	private static GridData gridData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 250;
		data.heightHint = 300;
		return data;
	}

	/** @return the root package, the tree's input */
	private Object rootInput() {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		try {
			return server == null ? null : new Object[] { server.modeler().getRootPackage() };
		} catch (final RemoteException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return null;
		}
	}

	private void add() {
		for (final Object o : ((IStructuredSelection) tree.getSelection()).toList()) {
			if (isSelectable(o) && !chosen.contains(o)) {
				if (!multi) {
					chosen.clear();
				}
				chosen.add((ModelElementTO) o);
			}
		}
		chosenViewer.refresh();
	}

	private void remove() {
		chosen.removeAll(((IStructuredSelection) chosenViewer.getSelection()).toList());
		chosenViewer.refresh();
	}

	@Override
	protected void okPressed() {
		result = new ArrayList<>(chosen);
		super.okPressed();
	}
}
