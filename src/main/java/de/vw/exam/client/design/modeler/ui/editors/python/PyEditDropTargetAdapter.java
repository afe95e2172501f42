/*
 * Accepts drops onto the Python editor's StyledText: model elements from the browser, PyDev Name
 * nodes, and selection wraps from this or another Python editor. dragEnter resolves the default
 * operation, and checkAllowed inspects the dragged data, refuses some kinds, and records in
 * isOperation and insertQuotes how doDrop writes the element's name. drop refuses moves back into
 * the source selection, opens an undo compound change for internal moves that the drag source
 * closes, and always clears the shared drag token.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.python.pydev.parser.jython.ast.Name;

/**
 * Drop support for the Python editor Widgets.
 * 
 */
class PyEditDropTargetAdapter extends DropTargetAdapter {
	private final PythonEditor pythonEditor;
	private final StyledText st;
	private Point fSelection;
	/**
	 * Both flags are set by checkAllowed during dragEnter and read by doDrop at drop time.
	 */
	private boolean isOperation = false;
	private boolean insertQuotes = false;

	PyEditDropTargetAdapter(final PythonEditor pythonEditor, final StyledText st) {
		this.pythonEditor = pythonEditor;
		this.st = st;
	}

	@Override
	public void dragEnter(final DropTargetEvent event) {
		this.pythonEditor.fTextDragAndDropToken = null;
		fSelection = st.getSelection();
		// DROP_DEFAULT resolves to move if the source offers it, else copy, else no drop;
		// dragOperationChanged repeats the same rule.
		if (event.detail == DND.DROP_DEFAULT) {
			if ((event.operations & DND.DROP_MOVE) != 0) {
				event.detail = DND.DROP_MOVE;
			} else if ((event.operations & DND.DROP_COPY) != 0) {
				event.detail = DND.DROP_COPY;
			} else {
				event.detail = DND.DROP_NONE;
			}
		}
		checkAllowed(event);
	}

	private void checkAllowed(final DropTargetEvent e) {
		Object data = null;
		// Every matching transfer converts the data, so if several support the type, the last one
		// in the list supplies it.
		for (final Transfer transfer : PythonEditorBindingTypedId.getDNDTransfers()) {
			if (transfer.isSupportedType(e.currentDataType)) {
				if (transfer instanceof LocalSelectionTransfer) {
					data = LocalSelectionTransfer.getTransfer().nativeToJava(e.currentDataType);
				} else if (transfer instanceof PythonEditorTransfer) {
					data = PythonEditorTransfer.getInstance().nativeToJava(e.currentDataType);
				}
			}
		}

		if (data instanceof PythonEditorSelectionWrap) {
			// Handle internal drops gracefully
			isOperation = false;
		} else if (data instanceof IStructuredSelection && ((IStructuredSelection) data).getFirstElement() instanceof ModelElementTO) {
			isOperation = false;
			insertQuotes = false;
			ModelElementTO elementTO = (ModelElementTO) ((IStructuredSelection) data).getFirstElement();
			ElementKind type = elementTO.getType();
			// Operation-like kinds are later written as a class-qualified name and never quoted;
			// other kinds listed in REFERENCED_IN_PYTHON_AS_STRING are written in quotes.
			if (type == ElementKind.OPERATION_DECLARATION || type == ElementKind.OPERATION_IMPLEMENTATION
					|| type == ElementKind.TEST_GROUP || type == ElementKind.ARTIFICIAL_OPERATION) {
				isOperation = true;
			} else if (ElementKindUtil.REFERENCED_IN_PYTHON_AS_STRING.contains(type)) {
				insertQuotes = true;
			}
			// Either check alone refuses the drop: a type outside PYTHON_BODY_MAY_REFERENCE, or an
			// id whose kind is an activity or sequence diagram, whatever getType returns.
			if (!ElementKindUtil.PYTHON_BODY_MAY_REFERENCE.contains(type)) {
				e.detail = DND.DROP_NONE;
			}
			ElementKind k = IdUtil.getElementKind(elementTO.getId());
			if (k == ElementKind.ACTIVITY_DIAGRAM || k == ElementKind.SEQUENCE_DIAGRAM) {
				e.detail = DND.DROP_NONE;
			}

		} else if (data instanceof IStructuredSelection && ((IStructuredSelection) data).getFirstElement() instanceof ToolboxFolder) {
			// We do not allow drops of folders
			e.detail = DND.DROP_NONE;
		}
	}

	@Override
	public void dragOperationChanged(final DropTargetEvent event) {
		if (event.detail == DND.DROP_DEFAULT) {
			if ((event.operations & DND.DROP_MOVE) != 0) {
				event.detail = DND.DROP_MOVE;
			} else if ((event.operations & DND.DROP_COPY) != 0) {
				event.detail = DND.DROP_COPY;
			} else {
				event.detail = DND.DROP_NONE;
			}
		}
	}

	@Override
	public void dragOver(final DropTargetEvent event) {
		// Asks SWT to auto-scroll the text while the pointer hovers near its edges.
		event.feedback |= DND.FEEDBACK_SCROLL;
	}

	@Override
	public void drop(final DropTargetEvent event) {
		try {
			// A non-null token means the drag started in this editor through the drag source.
			if (this.pythonEditor.fTextDragAndDropToken != null && event.detail == DND.DROP_MOVE) {
				final int caretOffset = st.getCaretOffset();
				// Closed range: with selection (5,10), a caret at 5 or at 10 also counts as
				// inside, and the move is refused.
				if (fSelection.x <= caretOffset && caretOffset <= fSelection.y) {
					// Drop into selection
					event.detail = DND.DROP_NONE;
					return;
				}
				final IRewriteTarget rwt = (IRewriteTarget) this.pythonEditor.getAdapter(IRewriteTarget.class);
				if (rwt != null) {
					// Closed by the drag source's dragFinished, so the removal and the insertion
					// undo as one step.
					rwt.beginCompoundChange();
				}
			}

			// If the editor input does not validate, the drop is refused before any text changes.
			if (!this.pythonEditor.validateEditorInputState()) {
				event.detail = DND.DROP_NONE;
				return;
			}

			doDrop(event);
		} finally {
			// Cleared on every path; a null token tells the drag source's dragFinished that this
			// editor took the drop.
			this.pythonEditor.fTextDragAndDropToken = null;
		}
	}

	/**
	 * Inserts text for the dropped data and then moves the selection on by fixSelOffset.
	 * droppedElementTO on the binding is set just before each insert so the inserted text is
	 * linked to that element; it is cleared to null for plain text.
	 */
	private void doDrop(final DropTargetEvent event) {
		final PythonEditorBindingTypedId myBinding = this.pythonEditor.binding;
		myBinding.checkTypedIdSelected();
		int fixSelOffset = 0;
		final Object data = event.data;

		if (data instanceof IStructuredSelection && ((IStructuredSelection) data).getFirstElement() instanceof ModelElementTO) {
			myBinding.droppedElementTO = (ModelElementTO) ((IStructuredSelection) data).getFirstElement();
			final String name = myBinding.droppedElementTO.getName().getDisplayText();

			if (isOperation) {
				List<PythonEditorTypedIdStyleRange> typedIdStyleRanges = myBinding.styledText.getSelectionWrap()
						.getTypedIdStyleRanges();
				boolean overlapLink = false;
				// A selection holding exactly one typed-id range counts as overlapping a link,
				// which changes the order of the inserts below.
				if (typedIdStyleRanges.size() == 1) {
					overlapLink = true;
				}
				ModelElementTO op = myBinding.droppedElementTO;
				BrowserElementTO clazz = getParentFromServer(myBinding.droppedElementTO);
				// If the parent cannot be read, the drop is cancelled with an error dialog and the
				// dropped element is cleared.
				if (clazz == null) {
					myBinding.droppedElementTO = null;
					MessageDialog.openError(st.getShell(), "Drop", "The class of '" + name + "' could not be read from the server.");
					return;
				}
				String className = clazz.getName().getDisplayText();
				// Length of the class name, a dot and the operation name: class "Foo" and
				// operation "bar" give 3 + 1 + 3 = 7.
				fixSelOffset = className.length() + 1 + name.length();
				if (overlapLink) {
					myBinding.droppedElementTO = clazz;
					myBinding.styledText.insert(className);
				}
				myBinding.droppedElementTO = op;
				myBinding.styledText.insert(name);
				// The dot is inserted with no element set, so it stays unlinked.
				myBinding.droppedElementTO = null;
				myBinding.styledText.insert(".");
				if (!overlapLink) {
					myBinding.droppedElementTO = clazz;
					myBinding.styledText.insert(className);
				}

			} else {
				final String nameStr;
				if (insertQuotes) {
					// Name abc becomes 'abc', giving a fixSelOffset of 5.
					nameStr = new StringBuilder("'").append(name).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					nameStr = name;
				}
				myBinding.styledText.insert(nameStr);
				fixSelOffset = nameStr.length();
			}
		} else if (data instanceof IStructuredSelection && ((IStructuredSelection) data).getFirstElement() instanceof Name) {
			final String name = ((Name) ((IStructuredSelection) data).getFirstElement()).id;
			myBinding.styledText.insert(name);
			fixSelOffset = name.length();
		} else if (data instanceof PythonEditorSelectionWrap) {
			// Either this is an internal move, or somebody is trying to drop
			// foreign stuff
			final PythonEditorSelectionWrap selWrap = (PythonEditorSelectionWrap) data;
			// Only a move within the same StyledText removes the original range before pasting;
			// copies, and wraps from other editors, are only pasted.
			if (selWrap.getSource() == myBinding.styledText && event.detail == DND.DROP_MOVE) {
				// internal move
				myBinding.styledText.replaceTextRange(selWrap.getSeletedStart(), selWrap.getSelectedText().length(), "");
			}
			myBinding.styledText.handlePasteOrDrop(selWrap);
		}

		// make sure the newly set selection is visible
		myBinding.styledText.setSelection(myBinding.styledText.getSelection().x + fixSelOffset);
		myBinding.editor.setFocus();
		this.pythonEditor.binding.refreshTypedIdStyleRanges();
	}

	/**
	 * Any exception from the server call is logged and turned into null, which doDrop reports to
	 * the user.
	 */
	private BrowserElementTO getParentFromServer(final ModelElementTO element) {
		try {
			return ExamServerRepo.INSTANCE.srv().modeler().getParent(element);
		} catch (final Exception e) {
			Log.logger(this).error(e);
			return null;
		}
	}
}
