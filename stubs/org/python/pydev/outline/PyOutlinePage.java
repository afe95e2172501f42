/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.outline;

import java.util.function.Consumer;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.python.pydev.editor.PyEdit;
import org.python.pydev.parser.jython.SimpleNode;
import org.python.pydev.parser.jython.ast.Name;
import org.python.pydev.parser.jython.ast.NameTok;
import org.python.pydev.shared_ui.outline.IOutlineModel;
import org.python.pydev.shared_ui.outline.IParsedItem;

/** The outline page of a Python editor: the tree of its outline model; selecting an item selects its name. */
public class PyOutlinePage extends ContentOutlinePage {

	private final PyEdit edit;
	private final IOutlineModel model;
	private final Consumer<IOutlineModel> listener = m -> Display.getDefault().asyncExec(this::refresh);

	public PyOutlinePage(final PyEdit edit) {
		this.edit = edit;
		this.model = edit.createOutlineModel();
		((ParsedModel) model).onModelChanged.registerListener(listener);
	}

	@Override
	public void createControl(final Composite parent) {
		super.createControl(parent);
		getTreeViewer().setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(final Object input) {
				return getChildren(input);
			}

			@Override
			public Object[] getChildren(final Object parentElement) {
				return ((IParsedItem) parentElement).getChildren();
			}

			@Override
			public Object getParent(final Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(final Object element) {
				return getChildren(element).length > 0;
			}
		});
		getTreeViewer().setLabelProvider(new LabelProvider());
		refresh();
	}

	private void refresh() {
		final TreeViewer viewer = getTreeViewer();
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(model.getRoot());
			viewer.expandAll();
		}
	}

	@Override
	public void selectionChanged(final SelectionChangedEvent event) {
		super.selectionChanged(event);
		final Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (first instanceof ParsedItem && ((ParsedItem) first).getAstThis() != null) {
			final SimpleNode n = ((ParsedItem) first).getAstThis().getNameNode();
			final String id = n instanceof Name ? ((Name) n).id : ((NameTok) n).id;
			try {
				edit.selectAndReveal(edit.getDocument().getLineOffset(n.beginLine - 1) + n.beginColumn - 1, id.length());
			} catch (final BadLocationException e) {
				// the document changed since the parse
			}
		}
	}

	@Override
	public void dispose() {
		((ParsedModel) model).onModelChanged.unregisterListener(listener);
		model.dispose();
		super.dispose();
	}
}
