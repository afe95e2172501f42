package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo box to pick one of the values of an enumeration, shown by their names.
 *
 * @param <T>
 *            the enumeration
 */
public class EnumCCombo<T> {

	private final CCombo ccombo;
	private final List<T> values;
	private final boolean withEmpty;

	/**
	 * @param parent
	 *            the parent
	 * @param values
	 *            the values to pick from
	 * @param withEmpty
	 *            whether an empty entry (no value) comes first
	 */
	public EnumCCombo(final Composite parent, final List<T> values, final boolean withEmpty) {
		this(parent, values, withEmpty, SWT.FLAT);
	}

	/**
	 * @param parent
	 *            the parent
	 * @param values
	 *            the values to pick from
	 * @param withEmpty
	 *            whether an empty entry (no value) comes first
	 * @param style
	 *            the combo's SWT style, besides SWT.READ_ONLY
	 */
	public EnumCCombo(final Composite parent, final List<T> values, final boolean withEmpty, final int style) {
		this.values = new ArrayList<>(values);
		this.withEmpty = withEmpty;
		ccombo = new CCombo(parent, style | SWT.READ_ONLY);
		if (withEmpty) {
			ccombo.add("");
		}
		values.forEach(v -> ccombo.add(String.valueOf(v)));
	}

	/** @return the combo box */
	public CCombo getCcombo() {
		return ccombo;
	}

	/** @return the picked value, null if none */
	public T getSelected() {
		final int i = ccombo.getSelectionIndex() - (withEmpty ? 1 : 0);
		return i < 0 ? null : values.get(i);
	}

	/** @param value the value to pick, null for none */
	public void setSelected(final T value) {
		final int i = values.indexOf(value);
		if (i < 0) {
			ccombo.clearSelection();
			ccombo.setText("");
			if (withEmpty) {
				ccombo.select(0);
			}
		} else {
			ccombo.select(i + (withEmpty ? 1 : 0));
		}
	}

	/** @return the picked value's name as a new referencing string, null if none is picked */
	public ExpandedReferencingStringTO getSelectedExpandedReferencingString() {
		final T v = getSelected();
		return v == null ? null : TypedIdUtil.create(String.valueOf(v));
	}

	/** @param ers the name of the value to pick, null for none */
	public void setSelectedExpandedReferencingString(final ExpandedReferencingStringTO ers) {
		setSelected(ers == null ? null
				: values.stream().filter(v -> String.valueOf(v).equals(ers.getDisplayText())).findFirst().orElse(null));
	}
}
