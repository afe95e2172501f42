package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * A column label provider that takes text and image from a label provider, e.g. a decorating one.
 */
public class DecoratingCellLabelProvider extends ColumnLabelProvider {

	private final ILabelProvider provider;

	/**
	 * @param provider
	 *            the label provider to show
	 */
	public DecoratingCellLabelProvider(final ILabelProvider provider) {
		this.provider = provider;
	}

	@Override
	public String getText(final Object element) {
		return provider.getText(element);
	}

	@Override
	public org.eclipse.swt.graphics.Image getImage(final Object element) {
		return provider.getImage(element);
	}

	@Override
	public void dispose() {
		provider.dispose();
		super.dispose();
	}
}
