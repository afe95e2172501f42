/*
 * Property filter keyed on MappingClassTO and ElementKind.MAPPING_CLASS whose additionalSelect
 * widens what it accepts to EventTO, ParameterClassTO, ParameterGroupTO, VMMappingClassTO and
 * EMMappedEventTO, each passed to select with its own kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.EventTO;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.ParameterClassTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.evtmapping.EMMappedEventTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;

/**
 * Filter for the properties view, selects all objects that are operation
 * container for the artificial operation view
 */
public class ArtificialOperationListFilter extends BasePropertyFilterTyped<MappingClassTO> {
	
	/**
	 * Constructor.
	 */
	public ArtificialOperationListFilter() {
		// The MAPPING_CLASS pairing set here is repeated for VMMappingClassTO in additionalSelect.
		super(MappingClassTO.class, ElementKind.MAPPING_CLASS);
	}
	
	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// The five checks run in a fixed order and stop at the first true result; note that
		// EMMappedEventTO is paired with EVENT_MAPPING, not EVENT, so changing a kind here changes
		// what that one class is tested against.
		boolean retVal = select(toTest, EventTO.class, ElementKind.EVENT);
		if (!retVal)
			retVal = select(toTest, ParameterClassTO.class, ElementKind.PARAMETER_CLASS);
		if (!retVal)
			retVal = select(toTest, ParameterGroupTO.class, ElementKind.PARAMETER_GROUP);
		if (!retVal)
			retVal = select(toTest, VMMappingClassTO.class, ElementKind.MAPPING_CLASS);
		if (!retVal)
			retVal = select(toTest, EMMappedEventTO.class, ElementKind.EVENT_MAPPING);
		return retVal;
	}
	
}
