package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A one-line text field in the style of the property pages (a border drawn by the form toolkit), that shows and
 * gives its text as a referencing string.
 */
public class PropertyStyleTypedIdStyledText extends StyledText {

	/**
	 * @param parent
	 *            the parent
	 * @param style
	 *            the SWT style (e.g. SWT.READ_ONLY, SWT.BORDER)
	 */
	public PropertyStyleTypedIdStyledText(final Composite parent, final int style) {
		super(parent, style | SWT.SINGLE);
		setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		if ((style & SWT.READ_ONLY) != 0) {
			setEditable(false);
		}
	}

	/** @param displayText the text to show, null for none */
	public void setDisplayText(final String displayText) {
		setText(displayText == null ? "" : displayText);
	}

	/** @param ers the string to show, null for none */
	public void setDisplayText(final ExpandedReferencingStringTO ers) {
		setDisplayText(ers == null ? null : ers.getDisplayText());
	}

	/** @return the shown text as a new referencing string */
	public ExpandedReferencingStringTO toExpandedReferencingStringTO() {
		return TypedIdUtil.create(getText());
	}

	/** @return the shown text, never null */
	public String getUiText() {
		return getText();
	}
}
