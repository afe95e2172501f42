/*
 * Shows each row's tag definition type, using the label EnumPresentation returns for its
 * TagDefType value.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class TagValueTypeLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		ETTagDefValuesTO tv = (ETTagDefValuesTO) element;
		return EnumPresentation.getLabel(tv.getTagDefinition().getTagDefType());
	}

}
