package de.vw.exam.client.common.properties.providers;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels referencing strings by their display texts, and tells where the typed IDs are in the last text it gave.
 */
public class ExpandedReferencingStringLabelProvider extends LabelProvider {

	private final Collection<TextSegment> typedIdRegions = new ArrayList<>();

	@Override
	public String getText(final Object element) {
		typedIdRegions.clear();
		if (element instanceof ExpandedReferencingStringTO) {
			final String text = ((ExpandedReferencingStringTO) element).getDisplayText();
			return text == null ? "" : text;
		}
		return element == null ? "" : element.toString();
	}

	/** @return the ranges of the typed IDs in the last text this provider gave */
	public Collection<TextSegment> getTypedIdRegions() {
		return new ArrayList<>(typedIdRegions);
	}
}
