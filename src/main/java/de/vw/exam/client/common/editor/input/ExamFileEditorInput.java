package de.vw.exam.client.common.editor.input;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The input of an editor that edits a model element in a local file: the file, the element and its version, and the
 * name and tool tip that the editor shows.
 *
 * @param <T>
 *            the element's type
 */
public class ExamFileEditorInput<T extends ModelElementTO> extends FileEditorInput {

	private final ElementVersionIdTO elementVersionId;
	private final String baselineName;
	private T element;
	private String name;
	private String fullname;
	private String toolTipText;

	/**
	 * @param file
	 *            the file the element is edited in
	 * @param elementVersionId
	 *            the element's version
	 * @param element
	 *            the element
	 * @param baselineName
	 *            the name of the baseline the element is taken from, null for the current model
	 */
	public ExamFileEditorInput(final IFile file, final ElementVersionIdTO elementVersionId, final T element,
			final String baselineName) {
		super(file);
		this.elementVersionId = elementVersionId;
		this.baselineName = baselineName;
		setElement(element);
	}

	/**
	 * Sets the element; its name and full name become the input's, the full name with the baseline it is taken from.
	 *
	 * @param element
	 *            the element, null when the editor lets go of it
	 */
	protected void setElement(final T element) {
		this.element = element;
		if (element != null) {
			setName(element.getName().getDisplayText());
			final String full = element.getFullname() == null ? name : element.getFullname().getDisplayText();
			setFullname(baselineName == null ? full : full + " [" + baselineName + "]");
		}
	}

	/** @return the element, null when the editor let go of it */
	public T getElement() {
		return element;
	}

	/** @return the element's version */
	public ElementVersionIdTO getElementVersionId() {
		return elementVersionId;
	}

	@Override
	public String getName() {
		return name != null ? name : super.getName();
	}

	/** @param name the name the editor shows */
	public void setName(final String name) {
		this.name = name;
	}

	/** @return the element's full name */
	public String getFullname() {
		return fullname;
	}

	/** @param fullname the element's full name */
	public void setFullname(final String fullname) {
		this.fullname = fullname;
	}

	@Override
	public String getToolTipText() {
		return toolTipText != null ? toolTipText : fullname != null ? fullname : super.getToolTipText();
	}

	/** @param text the tool tip the editor shows */
	public void setToolTipText(final String text) {
		this.toolTipText = text;
	}

	/** The element stands for the input as a {@link ModelElementTO}, so that the model browser can select it. */
	@Override
	public <A> A getAdapter(final Class<A> adapter) {
		return adapter == ModelElementTO.class && element != null ? adapter.cast(element) : super.getAdapter(adapter);
	}

	/** The input is not kept when the workbench closes: its element is loaded from the server when it is opened. */
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}
}
