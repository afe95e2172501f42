/*
 * Shows the supertype or subtype tree of one element in a workbench tree view, with a drop-down
 * history of the elements shown before. showHierarchy stores the element in currentInput, loads
 * its tree from the server through setInput, then moves the element to the front of the history.
 * viewModeChanged reloads the same element after the mode switch, and the mode is read from a
 * command's radio state. Model elements get a dependency or inheritance tree, and config objects
 * get a model config inheritance tree. The viewer stops expanding at cycles, and the labels append
 * the qualifying part of each full name.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.properties.swt.ElementByNameComparator;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.views.ViewPartWithContextMenu;
import de.vw.exam.client.design.modeler.actions.typehierarchy.HistoryDropDownAction;
import de.vw.exam.client.design.modeler.actions.typehierarchy.TypeHierarchyMode;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * <p>
 * The class implements the <i>type hierarchy view</i>.
 * </p>
 *
 */
public class TypeHierarchyView extends ViewPartWithContextMenu implements ITabbedPropertySheetPageContributor {

    /**
     * Prefix for logged failures while fetching a tree; the exception message is appended to it.
     */
    private static final String ERROR_MESSAGE = "Error requesting contents for Type Hierarchy View. ";

    private TreeViewer viewer;
    /**
     * Element whose hierarchy is shown; null clears the viewer, and viewModeChanged reloads this
     * same element.
     */
    private Object currentInput = null;
    /**
     * The drop-down is handed this view; the constructor disables it until addHistoryEntry stores
     * a first entry.
     */
    private HistoryDropDownAction fHistoryDropDownAction = new HistoryDropDownAction(this);
    /**
     * Shown elements, most recent first, never null; addHistoryEntry keeps them unique by equals,
     * setHistoryEntries does not.
     */
    private ArrayList<Object> fInputHistory;

    /**
     * Constructor
     */
    public TypeHierarchyView() {
        fHistoryDropDownAction.setEnabled(false);
        fInputHistory = new ArrayList<>();
    }

    /**
     * Creates a viewer recreating the layout of the workbench UI.
     * 
     * @param parent
     *            the parent composite of the viewer
     */
    @Override
    public void createPartControl(final Composite parent) {

        IContextService contextService = getSite().getService(IContextService.class);
        ContextUtil.activateBranch(contextService, "de.vw.exam.client.design.modeler.typehierarchy.context");

        // SWT.SINGLE allows at most one selected tree item.
        viewer = new BaseTypedIdTreeViewer(parent, SWT.SINGLE) {

            // Before expanding an item, walks up from it through its parent items and collects
            // their data; if any data object repeats, the path is cyclic (A > B > A finds A twice)
            // and the method returns without expanding. This keeps expandToLevel(ALL_LEVELS) from
            // recursing without end. Widgets that are not items, such as the tree itself, expand
            // normally.
            @Override
            protected void internalExpandToLevel(Widget widget, int level) {
                if (Item.class.isInstance(widget)) {
                    Item item = (Item) widget;
                    Set<Object> segments = new HashSet<Object>();
                    while (item != null) {
                        Object segment = item.getData();
                        if (!segments.add(segment)) {
                            return; //We've found a cycle, so we bail out here
                        }
                        item = getParentItem(item);
                    }
                }
                super.internalExpandToLevel(widget, level);
            }
        };

        viewer.setLabelProvider(new WorkbenchLabelProvider() {

            // Appends " - " and everything before the last dot of the full name. For example,
            // label "Type" with full name "pkg.sub.Type" gives "Type - pkg.sub"; a full name
            // without a dot leaves the label as decorated. Elements that are not BrowserElementTO
            // keep the plain decorated text.
            @Override
            protected String decorateText(String input, Object element) {
                String ret = super.decorateText(input, element);
           
                if (!(element instanceof BrowserElementTO)) {
                    return ret;
                }
                FullnameTO fnTO = ((BrowserElementTO) element).getFullname();
                // Without a full name, the element's own display name replaces the decorated text.
                if (fnTO == null) {
                    return ((BrowserElementTO) element).getName().getDisplayText();
                }
                String fn = fnTO.getDisplayText();
                int idx = fn.lastIndexOf(".");
           
                StringBuilder buf = new StringBuilder(ret);
                if (idx >= 0) {
                    buf.append(" - ");
                    buf.append(fn.substring(0, idx));
                }
                return buf.toString();
            }
        });
        viewer.setContentProvider(new TypeHierarchyContentProvider());

        addHistoryToolbarItem();

        // Publishes the tree selection to the workbench, so the properties page from getAdapter
        // can follow it.
        getSite().setSelectionProvider(viewer);
        hookContextMenu(viewer);
        RCPTools.setExamHelp(getSite().getWorkbenchWindow().getWorkbench(), viewer.getControl(), this);

        viewer.getTree().pack();
    }

    private void addHistoryToolbarItem() {
        IActionBars actionBars = getViewSite().getActionBars();
        IToolBarManager tbmanager = actionBars.getToolBarManager();
        String group = "additions";
        tbmanager.add(new GroupMarker(group));
        tbmanager.appendToGroup(group, fHistoryDropDownAction);
    }

    /**
     * Passes the focus to the tree of this view.
     */
    @Override
    public void setFocus() {
        viewer.getTree().setFocus();
    }

    @Override
    public String getContributorId() {
        return "de.vw.exam.client.properties.browsercontribution"; //$NON-NLS-1$
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // Each request builds a new tabbed page with this view as its contributor, matching
        // getContributorId.
        if (adapter == IPropertySheetPage.class) {
            return new ExamTabbedPropertySheetPage(this);
        }
        return super.getAdapter(adapter);
    }

    /**
     * Loads before recording, so the element enters the history even when setInput logged an error
     * or got no tree. A null element clears the viewer and is not recorded.
     */
    public void showHierarchy(Object elm) {
        currentInput = elm;
        setInput();
        addHistoryEntry(elm);
    }

    /**
     * @return the element whose hierarchy is currently shown
     */
    public Object getCurrentInput() {
        return currentInput;
    }

    /**
     * On no server, a server error, a null result or a mode other than the two handled, returns
     * early and leaves the previous viewer input and expansion as they were. Inputs of other types
     * set nothing but still reach the final expansion.
     */
    private void setInput() {
        if (currentInput == null) {
            viewer.setInput(null);
            return;
        }
        // get server connection
        ExamServer server = ExamServerRepo.INSTANCE.getSafe();

        if (server == null) {
            String message = "No server connection available";
            Log.logger(this).error(message);
            return;
        }

        // The mode is the string value of the command's radio state, mapped to an enum by
        // TypeHierarchyMode.getByKey.
        ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
        Command command = service.getCommand("command.modeler.typeHierarchySwitchViewMode.nonRestricted");
        State state = command.getState("org.eclipse.ui.commands.radioState");
        TypeHierarchyMode viewMode = TypeHierarchyMode.getByKey((String) state.getValue());

        if (currentInput instanceof ModelElementTO) {
            ModelElementTO input = (ModelElementTO) currentInput;

            RefContextTO ctx = null;
            try {
                ElementKind type = input.getType();
                switch (viewMode) {
                    case HIERARCHY_MODE_SUPERTYPES:
                        // Test logic and libraries are shown by their dependency tree, all other
                        // kinds by their inheritance tree. The boolean flag is TRUE for dependency
                        // supertypes but FALSE for inheritance supertypes, and the reverse for
                        // subtypes.
                        if (type.equals(ElementKind.TEST_LOGIC) || type.equals(ElementKind.LIBRARY)) {
                            ctx = server.modeler().getDependencyTree(BooleanOrNull.TRUE, input.getId());
                        } else {
                            ctx = server.modeler().getInheritanceTree(BooleanOrNull.FALSE, input.getId());
                        }
                        break;
                    case HIERARCHY_MODE_SUBTYPES:
                        if (type.equals(ElementKind.TEST_LOGIC) || type.equals(ElementKind.LIBRARY)) {
                            ctx = server.modeler().getDependencyTree(BooleanOrNull.FALSE, input.getId());
                        } else {
                            ctx = server.modeler().getInheritanceTree(BooleanOrNull.TRUE, input.getId());
                        }
                        break;
                    default:
                        return;
                }
            } catch (ExamException | RemoteException e) {
                Log.logger(this).error(ERROR_MESSAGE + e.getMessage(), e);
                return;
            }
            if (ctx == null) {
                return;
            }

            // The tree root is the context's resident object, cast to RelationPropertiesCTO.
            RelationPropertiesCTO cto = (RelationPropertiesCTO) ctx.getContextResident();

            viewer.setInput(cto);
        }

        else if (currentInput instanceof ConfigObjectTO) {
            // load data from server
            ConfigObjectTO input = (ConfigObjectTO) currentInput;

            MCInheritanceTreeCTO cto = null;
            try {
                switch (viewMode) {
                    case HIERARCHY_MODE_SUPERTYPES:
                        // For config objects, FALSE requests supertypes and TRUE requests
                        // subtypes.
                        cto = server.modelcfg().getMCInheritanceTree(BooleanOrNull.FALSE, input.getId());
                        break;
                    case HIERARCHY_MODE_SUBTYPES:
                        cto = server.modelcfg().getMCInheritanceTree(BooleanOrNull.TRUE, input.getId());
                        break;
                    default:
                        return;
                }
            } catch (ExamException | RemoteException e) {
                Log.logger(this).error(ERROR_MESSAGE + e.getMessage());
                return;
            }

            if (cto == null) {
                return;
            }

            // load content into viewer
            viewer.setInput(cto);
        }
        // Expands the whole tree; internalExpandToLevel above stops at cycles.
        viewer.expandToLevel(AbstractTreeViewer.ALL_LEVELS);

    }

    /**
     * Reloads the current element in the new mode without changing the history.
     */
    public void viewModeChanged() {
        setInput();
    }

    /**
     * Moves an entry to the front: history [B, A] with A shown again becomes [A, B]. A null entry
     * is ignored.
     */
    private void addHistoryEntry(Object entry) {
        if (entry == null) {
            return;
        }
        // remove entry if already present
        for (Object hist : fInputHistory) {
            if (hist.equals(entry)) {
                // The break is required, because continuing the for-each after removing from the
                // list would throw ConcurrentModificationException.
                fInputHistory.remove(entry);
                break;
            }
        }
        fInputHistory.add(0, entry);
        fHistoryDropDownAction.setEnabled(true);
    }

    private void updateHistoryEntries() {
        for (int i = fInputHistory.size() - 1; i >= 0; i--) {
        }
        // The drop-down is enabled exactly when the history holds at least one entry.
        fHistoryDropDownAction.setEnabled(!fInputHistory.isEmpty());
    }

    /**
     * Only an element still in the history is shown, and showing it moves it to the front.
     */
    public void gotoHistoryEntry(Object entry) {
        if (fInputHistory.contains(entry)) {
            showHierarchy(entry);
        }
    }

    public List<Object> getHistoryEntries() {
        if (fInputHistory.size() > 0) {
            updateHistoryEntries();
        }
        // Returns the live history list, so changes made by the caller change the view's history.
        return fInputHistory;
    }

    /**
     * Replaces the history with the single element, or empties it when the element is null.
     */
    public void setHistoryEntries(Object elem) {
        List<Object> list = new ArrayList<Object>(1);
        if (elem != null) {
            list.add(elem);
        }
        setHistoryEntries(list);
    }

    /**
     * Replaces the history in the given order and skips nulls; duplicates are kept. The shown
     * element and the viewer are not touched.
     */
    public void setHistoryEntries(List<Object> elems) {
        fInputHistory.clear();
        for (Object element : elems) {
            if (element != null) {
                fInputHistory.add(element);
            }
        }
        updateHistoryEntries();
    }

    protected static void sortList(List<BrowserElementTO> list) {
        // Sorts the caller's list in place with ElementByNameComparator.
        Collections.sort(list, new ElementByNameComparator());
    }

}
