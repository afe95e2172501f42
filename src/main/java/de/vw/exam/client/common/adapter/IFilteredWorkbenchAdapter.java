package de.vw.exam.client.common.adapter;

import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A workbench adapter of model objects.
 */
public interface IFilteredWorkbenchAdapter extends IWorkbenchAdapter {

	/** The children of an object without any. */
	Object[] NO_CHILDREN = new Object[0];
}
