package de.vw.exam.client.design.modeler.ui.editors.python;

import org.python.pydev.outline.ParsedModel;
import org.python.pydev.shared_core.editor.IBaseEditor;
import org.python.pydev.shared_ui.outline.IParsedItem;

@SuppressWarnings("restriction")
public class ParsedOutlineModel extends ParsedModel
{

	public ParsedOutlineModel(IBaseEditor editor)
	{
		super(editor);
	}

	@Override
	public void setRoot(IParsedItem newRoot)
	{
		// The root is replaced only once it already exists.
		if (this.root != null)
		{
			super.setRoot(newRoot);
		}
		else
		{
			// The root is still null => don't set the new root, only notify the listeners
			onModelChanged.call(this);
		}
	}

}
