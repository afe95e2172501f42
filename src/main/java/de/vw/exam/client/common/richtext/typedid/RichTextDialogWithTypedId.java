package de.vw.exam.client.common.richtext.typedid;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to edit a rich text with typed IDs. References appear in the text in their database form
 * <code>[[id:name]]</code>; the dialog's typed-id action inserts them at the caret.
 */
public class RichTextDialogWithTypedId extends TrayDialog {

	/** The rich text box, with access to its text for inserting at the caret. */
	private static final class Editor extends RichTextCompositeWithToolBar {
		Editor(final Composite parent) {
			super(parent, new GridData(SWT.FILL, SWT.FILL, true, true));
		}

		void insert(final String dbText) {
			text.insert(dbText);
			text.setCaretOffset(text.getCaretOffset() + dbText.length());
			text.setFocus();
		}
	}

	private final String dbText;
	private ExpandedReferencingStringTO value;
	private Editor editor;

	/**
	 * @param dbText
	 *            the database text (RTF) to edit, may be null
	 */
	public RichTextDialogWithTypedId(final String dbText) {
		super((Shell) null);
		this.dbText = dbText;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @return the action that inserts typed IDs, null for none
	 */
	protected TypedIdAction getTypedIdAction() {
		return null;
	}

	/**
	 * Opens the dialog and waits for it to be closed.
	 *
	 * @param parent
	 *            the parent shell, null for the active one
	 * @return the edited text, null if the dialog was canceled
	 */
	public ExpandedReferencingStringTO launch(final Shell parent) {
		if (parent != null) {
			setParentShell(parent);
		}
		open();
		return value;
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText("Edit Rich Text");
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		editor = new Editor(area);
		((GridData) editor.getLayoutData()).widthHint = 500;
		((GridData) editor.getLayoutData()).heightHint = 250;
		editor.setRtf(dbText == null ? "" : dbText);
		final TypedIdAction action = getTypedIdAction();
		if (action != null) {
			action.setTarget(editor::insert);
			final Button button = new Button(area, SWT.PUSH);
			button.setText(action.getText());
			button.addListener(SWT.Selection, e -> action.run());
		}
		return area;
	}

	@Override
	protected void okPressed() {
		value = TypedIdUtil.convertDbTextToRefString(editor.getRtf(), null);
		super.okPressed();
	}
}
