package de.vw.exam.client.common.ui.views;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A folder of a toolbox: model elements or variables of the edited code, which can be dragged into the editor.
 */
public class ToolboxFolder {

	private final String name;
	private final List<ModelElementTO> containedElements = new ArrayList<>();
	private final List<Object> containedVariables = new ArrayList<>();

	/** @param name the folder's name */
	public ToolboxFolder(final String name) {
		this.name = name;
	}

	/** @return the folder's name */
	public String getName() {
		return name;
	}

	/** @return the model elements in the folder; the collection can be changed */
	public Collection<ModelElementTO> getContainedElements() {
		return containedElements;
	}

	/** @return the variables in the folder */
	public Collection<Object> getContainedVariables() {
		return containedVariables;
	}

	/** @param variables the variables in the folder, in place of those before */
	public void setContainedVariables(final List<?> variables) {
		containedVariables.clear();
		containedVariables.addAll(variables);
	}

	@Override
	public String toString() {
		return name;
	}
}
