package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.adapter.TOWorkbenchAdapterFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * A view of the model as a tree: the open EXAM projects, each with the model's root package, and below it the
 * elements the server reports as children. The labels show each element's name and kind. The view filters element
 * kinds (while the toggle-filter command's state is on), follows the active editor's element (while the
 * link-with-editor command's state is on), refreshes when the model changes, is its site's selection provider, and
 * registers its context menu under its view ID.
 */
public abstract class AbstractBrowserView extends ViewPart implements ITabbedPropertySheetPageContributor {

	/** The contributor of the property sections of the selected element. */
	public static final String PROPERTIES_CONTRIBUTOR = "de.vw.exam.client.properties.browsercontribution";

	/** The tree of the model. */
	protected TreeViewer viewer;

	private IWorkspace workspace;

	private Set<ElementKind> filterKinds;
	private Set<ElementKind> shownKinds;

	/**
	 * These callbacks may come from any thread, so each one hands its viewer work to inUI.
	 */
	private final IElementChangedListener changeListener = new IElementChangedListener() {

		@Override
		public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
			// A new element appears under its parent, so the parent's children and labels are
			// reread.
			inUI(() -> viewer.refresh(parent, true));
		}

		@Override
		public void elementModified(final ModelElementTO element) {
			// Only the element's own label changes; its children are not reread.
			inUI(() -> viewer.update(element, null));
		}

		@Override
		public void elementContentsModified(final ModelElementTO element) {
			// The element's children changed, so its subtree and labels are reread.
			inUI(() -> viewer.refresh(element, true));
		}
	};

	/**
	 * The tree's content comes from the server, so a connection change rereads the whole tree.
	 */
	private final Consumer<ExamServer> connectionListener = server -> inUI(() -> viewer.refresh());

	private final IResourceChangeListener projectListener = event -> {
		// Only changes that affect a project refresh the tree; other resource changes are ignored.
		if (Arrays.stream(event.getDelta().getAffectedChildren()).anyMatch(d -> d.getResource() instanceof IProject)) {
			inUI(() -> viewer.refresh());
		}
	};

	private final IPartListener2 editorListener = new IPartListener2() {

		@Override
		public void partActivated(final IWorkbenchPartReference ref) {
			// getPart(false) does not restore a part that is not yet created. Parts that are not
			// editors are ignored.
			if (ref.getPart(false) instanceof IEditorPart) {
				linkWithEditor((IEditorPart) ref.getPart(false));
			}
		}
	};

	/** @return the ID of the view */
	protected abstract String getViewId();

	/** @return the ID of the command whose toggle state turns the kind filter on and off */
	protected abstract String getToggleFilterCommandID();

	/** @return the ID of the command whose toggle state makes the view follow the active editor */
	protected abstract String getLinkWithEditorCommandId();

	/** @return the ID of the context that is active while the view is */
	protected abstract String getContextId();

	/** @return the element kinds that the filter offers, all shown at first */
	protected abstract Set<ElementKind> createFilter();

	@Override
	public void createPartControl(final Composite parent) {
		filterKinds = createFilter();
		// shownKinds is a separate copy, so showing or hiding a kind never changes the offered
		// kinds. All offered kinds start out shown.
		shownKinds = EnumSet.noneOf(ElementKind.class);
		shownKinds.addAll(filterKinds);
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Hash lookup lets refreshes and selections by element find the element's tree item
		// without walking the tree.
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new BrowserContentProvider());
		viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new BrowserLabelProvider()));
		viewer.setFilters(new KindFilter());
		// An expand arrow is shown only if at least one child passes the kind filter.
		viewer.setExpandPreCheckFilters(true);
		workspace = getSite().getService(IWorkspace.class);
		// The workspace root is the input; the content provider derives the open projects from it.
		viewer.setInput(workspace.getRoot());
		getSite().setSelectionProvider(viewer);

		// The additions group gives menu contributions a place. Registering under the view ID lets
		// contributions target this view.
		final MenuManager menu = new MenuManager("#PopupMenu", getViewId());
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(getViewId(), menu, viewer);
		getSite().getService(IContextService.class).activateContext(getContextId());
		addDragSupport();

		// Listeners are added only once the viewer exists, because every listener uses it. dispose
		// removes them in reverse order.
		ElementChangedNotifier.addElementChangedListener(changeListener);
		ExamServerRepo.INSTANCE.addConnectionListener(connectionListener);
		workspace.addResourceChangeListener(projectListener, IResourceChangeEvent.POST_CHANGE);
		getSite().getPage().addPartListener(editorListener);
	}

	/** Lets the selected model elements be dragged as a local selection, e.g. into the Python body editor. */
	private void addDragSupport() {
		final LocalSelectionTransfer transfer = LocalSelectionTransfer.getTransfer();
		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] { transfer }, new DragSourceAdapter() {
			@Override
			public void dragStart(final DragSourceEvent event) {
				// A drag starts only if the first selected element is a model element. The whole
				// selection is still carried.
				event.doit = viewer.getStructuredSelection().getFirstElement() instanceof ModelElementTO;
				// LocalSelectionTransfer carries the selection object itself within this JVM.
				transfer.setSelection(viewer.getSelection());
			}

			@Override
			public void dragSetData(final DragSourceEvent event) {
				event.data = transfer.getSelection();
			}
		});
	}

	@Override
	public void dispose() {
		// Listeners are removed before the control is disposed. Work already queued is skipped by
		// the disposal check in inUI.
		getSite().getPage().removePartListener(editorListener);
		workspace.removeResourceChangeListener(projectListener);
		ExamServerRepo.INSTANCE.removeConnectionListener(connectionListener);
		ElementChangedNotifier.removeElementChangedListener(changeListener);
		super.dispose();
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * Selects an element in the tree and reveals it, expanding its ancestors.
	 *
	 * @param element
	 *            the element (a model element is found by its ID)
	 */
	public void showInBrowser(final Object element) {
		// Revealing expands the ancestors, which are found through
		// BrowserContentProvider.getParent.
		viewer.setSelection(new StructuredSelection(element), true);
	}

	/** @return the element kinds that the filter offers */
	public Set<ElementKind> getFilterKinds() {
		// This is a read-only view of the live set, not a copy.
		return Collections.unmodifiableSet(filterKinds);
	}

	/**
	 * @param kind
	 *            an element kind
	 * @return whether the filter lets elements of that kind show
	 */
	public boolean isShown(final ElementKind kind) {
		return shownKinds.contains(kind);
	}

	/**
	 * Lets the filter show or hide the elements of a kind.
	 *
	 * @param kind
	 *            an element kind
	 * @param shown
	 *            whether its elements show
	 */
	public void setShown(final ElementKind kind, final boolean shown) {
		if (shown) {
			shownKinds.add(kind);
		} else {
			shownKinds.remove(kind);
		}
		// A full refresh runs the kind filter again over every element.
		viewer.refresh();
	}

	/** @return whether the kind filter is on */
	public boolean isFilterEnabled() {
		return isOn(getToggleFilterCommandID());
	}

	/** @return whether the view follows the active editor */
	public boolean isLinkedWithEditor() {
		return isOn(getLinkWithEditorCommandId());
	}

	/**
	 * Applies the toggle states of the filter and link-with-editor commands after one of them changed.
	 */
	public void toggleStatesChanged() {
		// The kind filter reads the toggle state for each element, so a refresh applies a filter
		// change. Linking again applies a link change.
		viewer.refresh();
		final IEditorPart editor = getSite().getPage().getActiveEditor();
		if (editor != null) {
			linkWithEditor(editor);
		}
	}

	private void linkWithEditor(final IEditorPart editor) {
		if (isLinkedWithEditor()) {
			final ModelElementTO element = Adapters.adapt(editor.getEditorInput(), ModelElementTO.class);
			if (element != null) {
				showInBrowser(element);
			}
		}
	}

	private boolean isOn(final String commandId) {
		final Command command = getSite().getService(ICommandService.class).getCommand(commandId);
		final State state = command.getState(RegistryToggleState.STATE_ID);
		// A missing state, or a value that is not Boolean.TRUE, counts as off.
		return state != null && Boolean.TRUE.equals(state.getValue());
	}

	@Override
	public String getContributorId() {
		return PROPERTIES_CONTRIBUTOR;
	}

	@Override
	public <T> T getAdapter(final Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			// A new page is made on each request. The contributor ID decides which property
			// sections it shows.
			return adapter.cast(new TabbedPropertySheetPage(this));
		}
		return super.getAdapter(adapter);
	}

	private void inUI(final Runnable r) {
		final Display display = viewer.getControl().getDisplay();
		// The disposal check runs when the work runs, so work queued before the view closed does
		// nothing.
		final Runnable guarded = () -> {
			if (!viewer.getControl().isDisposed()) {
				r.run();
			}
		};
		// On the UI thread the work runs at once; from any other thread it is queued
		// asynchronously.
		if (Display.getCurrent() == display) {
			guarded.run();
		} else {
			display.asyncExec(guarded);
		}
	}

	/** Hides the elements of the kinds the filter leaves out, while it is on. */
	private final class KindFilter extends ViewerFilter {

		@Override
		public boolean select(final Viewer v, final Object parentElement, final Object element) {
			// Objects that are not model elements, such as projects, always pass. With the filter
			// off, every element passes.
			return !(element instanceof ModelElementTO) || !isFilterEnabled()
					|| shownKinds.contains(((ModelElementTO) element).getType());
		}
	}

	/**
	 * The open EXAM projects, their root packages and the elements below, from the server; the parent of a root package
	 * is the view's first open EXAM project.
	 */
	private final class BrowserContentProvider extends BrowserWorkbenchAdapterContentProvider {

		BrowserContentProvider() {
			super(EnumSet.allOf(ElementKind.class), true);
		}

		@Override
		public Object getParent(final Object element) {
			if (element instanceof IProject) {
				// A project's parent is the workspace root, which is the viewer's input.
				return ((IProject) element).getWorkspace().getRoot();
			}
			final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
			// Without a server connection, and for objects that are neither projects nor model
			// elements, there is no parent.
			if (server == null || !(element instanceof ModelElementTO)) {
				return null;
			}
			try {
				final Object parent = server.modeler().getParent((ModelElementTO) element);
				// A root package has no parent on the server, so it is placed under the first
				// project listed for the workspace root. That list must not be empty.
				return parent != null ? parent : getElements(workspace.getRoot())[0];
			} catch (RemoteException | ExamException e) {
				// If the read fails, the parent is null and revealing stops at this element.
				Log.logger(AbstractBrowserView.this).error("Reading the parent of " + element + " failed", e);
				return null;
			}
		}
	}

	/** Name and kind of each element, with the kind's icon. */
	private static final class BrowserLabelProvider extends LabelProvider implements IStyledLabelProvider {

		@Override
		public StyledString getStyledText(final Object element) {
			if (element instanceof ModelElementTO) {
				final ModelElementTO e = (ModelElementTO) element;
				// For example, an element named "Brake" shows as "Brake : " followed by its kind's
				// label, with the kind in the qualifier style.
				return new StyledString(TOWorkbenchAdapterFactory.label(e))
						.append(" : " + EnumPresentation.getLabel(e.getType()), StyledString.QUALIFIER_STYLER);
			}
			return new StyledString(
					element instanceof IProject ? ((IProject) element).getName() : String.valueOf(element));
		}

		@Override
		public Image getImage(final Object element) {
			if (element instanceof ModelElementTO) {
				return ImageHelper.getImage(EnumPresentation.getIcon(((ModelElementTO) element).getType()));
			}
			// Every object that is not a model element, the projects included, gets the EXAM
			// project icon.
			return ImageHelper.getImage(ImageConstants.PROJECT_EXAM);
		}
	}
}
