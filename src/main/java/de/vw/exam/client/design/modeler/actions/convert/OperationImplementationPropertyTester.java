/*
 * Answers the implType property test for menu enablement by comparing an operation
 * implementation's implementation-type literal with the expected value.
 */
package de.vw.exam.client.design.modeler.actions.convert;

import de.vw.exam.shared.ws1.base.OperationImplementationTO;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This class allows activating menu item in the context menu based on
 * properties of a selected element.
 * 
 */
public class OperationImplementationPropertyTester extends PropertyTester {

	private static final String TYPE = "implType";

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (TYPE.equals(property)) {
			Object toTest = extract(receiver);
			if (toTest instanceof OperationImplementationTO) {
				ImplementationType type = ((OperationImplementationTO) toTest).getImplementationType();
				// A missing type returns false, and the expected value is compared with the
				// literal string, so it must be given as that literal.
				return type != null && type.getLiteral().equals(expectedValue);
			}
		}

		return false;
	}

	private static Object extract(Object receiver) {
		if (receiver instanceof List) {
			// For a list receiver only the first element is tested.
			return ((List<?>) receiver).get(0);
		}
		return receiver;
	}

}
