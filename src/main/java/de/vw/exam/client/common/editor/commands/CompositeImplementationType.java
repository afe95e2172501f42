package de.vw.exam.client.common.editor.commands;

import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * The kinds of implementations this client opens: the element kind with its implementation type, the editor that
 * opens it and the right it needs.
 */
public enum CompositeImplementationType {

	/** An operation of an implementation class, implemented by a Python body. */
	PYTHON_OPERATION("editor.editPythonBody", FunctionalRight.OPEN_PYTHON_BODY);

	private final String editorId;
	private final FunctionalRight right;

	CompositeImplementationType(final String editorId, final FunctionalRight right) {
		this.editorId = editorId;
		this.right = right;
	}

	/** @return the ID of the editor that opens the implementation */
	public String getEditorId() {
		return editorId;
	}

	/** @return the right that opening the implementation needs */
	public FunctionalRight getRight() {
		return right;
	}
}
