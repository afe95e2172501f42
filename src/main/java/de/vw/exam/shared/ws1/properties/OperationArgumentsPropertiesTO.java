package de.vw.exam.shared.ws1.properties;

import org.eclipse.emf.common.util.EList;

/**
 * The arguments of an operation, in their order.
 */
public interface OperationArgumentsPropertiesTO extends DetailsPropertiesTO {

	EList<OperationArgumentPropertiesTO> getArguments();
}
