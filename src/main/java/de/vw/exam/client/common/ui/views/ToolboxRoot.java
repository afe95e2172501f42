package de.vw.exam.client.common.ui.views;

import java.util.Collection;
import java.util.List;

/**
 * The input of a toolbox tree: its folders.
 */
public class ToolboxRoot {

	private final List<ToolboxFolder> folders;

	/** @param folders the folders, in order */
	public ToolboxRoot(final List<ToolboxFolder> folders) {
		this.folders = folders;
	}

	/** @return the folders */
	public Collection<ToolboxFolder> getRootElements() {
		return folders;
	}
}
