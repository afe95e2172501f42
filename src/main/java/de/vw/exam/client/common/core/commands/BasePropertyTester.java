package de.vw.exam.client.common.core.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Base of the property testers on the selection.
 */
public abstract class BasePropertyTester extends PropertyTester {

	/**
	 * @param receiver
	 *            what is tested: a structured selection, a collection or one object
	 * @return the selected objects, null if there are none
	 */
	protected List<Object> getSelectedEntities(final Object receiver) {
		if (receiver instanceof IStructuredSelection) {
			return new ArrayList<Object>(((IStructuredSelection) receiver).toList());
		}
		if (receiver instanceof Collection<?>) {
			return new ArrayList<Object>((Collection<?>) receiver);
		}
		return receiver == null ? null : Collections.singletonList(receiver);
	}
}
