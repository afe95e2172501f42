package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * A column label provider that takes text and image from a label provider, e.g. a decorating one, and passes on its
 * changes (such as decorations that were computed later).
 */
public class DecoratingCellLabelProvider extends ColumnLabelProvider {

	private final ILabelProvider provider;

	/**
	 * @param provider
	 *            the label provider to show
	 */
	public DecoratingCellLabelProvider(final ILabelProvider provider) {
		this.provider = provider;
		provider.addListener(e -> fireLabelProviderChanged(new LabelProviderChangedEvent(this, e.getElements())));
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
