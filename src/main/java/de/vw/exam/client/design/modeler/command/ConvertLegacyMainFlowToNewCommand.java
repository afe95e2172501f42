/*
 * Eclipse command handler that converts the legacy main flows selected in a viewer into main flows
 * on the connected server. execute first collects the selection through getSelectedEntities, which
 * rejects the whole selection if any element is not a legacy main flow, and then checks the server
 * connection. A single element is converted into the package that holds it in the tree, which
 * getParentPackage finds. Several elements go through a wizard that picks the target package and
 * whether to merge them under one name. Only the first main flow returned by the server is
 * announced through ElementChangedNotifier.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.design.modeler.ui.wizard.ConvertLegacyMainFlowWizard;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.base.MainFlowTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.devel.IdUtilTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 
 * This class converts {@link LegacyMainFlowTO}s into new {@link MainFlowTO}s.
 * 
 */
public class ConvertLegacyMainFlowToNewCommand extends AbstractHandler {

	public Object execute(final ExecutionEvent event) throws ExecutionException {
		List<LegacyMainFlowTO> elements = getSelectedEntities(event);
		// An empty selection, which includes any selection that is not structured, is a silent
		// no-op before the server is touched.
		if (elements.isEmpty()) {
			return null;
		}
		// The kind is read from the first element only and is used only by the wizard in the
		// multi-element branch.
		ElementKind type = elements.get(0).getType();
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// A missing or disconnected server aborts here, before any dialog is shown or any
		// conversion runs.
		if (server == null || !server.isConnected()) {
			throw new ExecutionException("No server connection available");
		}
		// The ids of all selected elements are built once and sent unchanged in both branches.
		List<String> ids = IdUtilTO.asXMLList1(elements);
		NameTO name = null;
		String id = null;
		boolean merge = false;
		try {
			List<MainFlowTO> convertedDatatypes = null;
			// With exactly one element no dialog is shown: the name stays null, merge is false and
			// the target is the element's own parent package.
			if (elements.size() == 1) {
				// getParentPackage throws ExecutionException itself, so that failure is not
				// handled by the catch below, which only covers ExamException and RemoteException.
				PackageTO parentPackage = getParentPackage(event);
				id = parentPackage.getId();
				merge = false;
				convertedDatatypes = server.param()
						.convertLegacyMainFlowToMainFlow(ids, null, id,
								merge);
				// The break limits notification to the first converted element, with the parent
				// package as its container; an empty result notifies nothing.
				for (ModelElementTO element : convertedDatatypes) {
					ElementChangedNotifier.notifyElementCreated(element,
							parentPackage);
					break;
				}
			} else {
				ConvertLegacyMainFlowWizard wizard = new ConvertLegacyMainFlowWizard(
						type);
				// The wizard is initialised with the workbench and no selection.
				wizard.init(PlatformUI.getWorkbench(), null);
				WizardDialog wizardDialog = new WizardDialog(
						HandlerUtil.getActiveShellChecked(event), wizard);
				// Cancelling the dialog skips the server call entirely and the method returns
				// null.
				if (wizardDialog.open() == Window.OK) {
					// A name is sent only when merging. For example, three flows with merge
					// unchecked send name null and merge false, while merge checked sends the name
					// typed in the wizard.
					name = wizard.isMerge() ? wizard.getName() : null;
					merge = wizard.isMerge();

					convertedDatatypes = server.param()
							.convertLegacyMainFlowToMainFlow(ids, name,
									wizard.getParentPackageId(), merge);
					// Same single notification as the one-element branch, but the container comes
					// from the wizard's chosen package.
					for (ModelElementTO element : convertedDatatypes) {
						ElementChangedNotifier.notifyElementCreated(element,
								wizard.getParentPackage());
						break;
					}
				}
			}
		} catch (ExamException | RemoteException e) {
			// Server and remote failures are logged and then rethrown wrapped, with the cause's
			// message appended for the user.
			Log.logger(this).error(
					"Error occurred while converting LegacyMainFlows.", e);
			throw new ExecutionException("Error occurred while converting LegacyMainFlows. " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * @param pEvent
	 *            the execution event from which to retrieve the selected
	 *            entities
	 * @return a list of currently selected {@link LegacyMainFlowTO}s or throws
	 *         an exception
	 * @throws ExecutionException
	 *             if a selected element is not a {@link LegacyMainFlowTO}
	 */
	private static List<LegacyMainFlowTO> getSelectedEntities(
			final ExecutionEvent pEvent) throws ExecutionException {
		ISelection iSel = HandlerUtil.getCurrentSelection(pEvent);

		// A selection that is not structured yields an empty list, which execute treats as nothing
		// to do.
		if (!(iSel instanceof StructuredSelection)) {
			return new ArrayList<>();
		}

		List<LegacyMainFlowTO> selectedLegacyMainFlows = new ArrayList<>();
		for (Iterator<?> iter = ((StructuredSelection) iSel).iterator(); iter
				.hasNext();) {
			final Object selectedElement = iter.next();
			// One foreign element fails the whole command. Two legacy flows plus one package, for
			// example, throw here rather than converting the two flows.
			if (!(selectedElement instanceof LegacyMainFlowTO)) {
				throw new ExecutionException("Some selected elements are"
						+ " not instanceof LegacyMainFlow.");
			}
			final LegacyMainFlowTO selectedLegacyMainFlow = (LegacyMainFlowTO) selectedElement;
			selectedLegacyMainFlows.add(selectedLegacyMainFlow);
		}

		return selectedLegacyMainFlows;
	}

	/**
	 * gets the Package containing the LegacyMainFlowTO if only one
	 * LegacyMainFlowTO is selected
	 * 
	 * @throws ExecutionException
	 *             if the selection is not a tree selection below a package
	 */
	private static PackageTO getParentPackage(final ExecutionEvent event)
			throws ExecutionException {
		ISelection iSel = HandlerUtil.getCurrentSelection(event);
		if (!(iSel instanceof TreeSelection)) {
			throw new ExecutionException("Selection is not valid.");
		}
		TreeSelection tSel = (TreeSelection) iSel;
		// Only the first tree path is used; the last segment of its parent path is the node
		// directly above the selected element. For the path Package > Flow this is Package.
		Object lastSegment = tSel.getPaths()[0].getParentPath()
				.getLastSegment();
		if (!(lastSegment instanceof PackageBrowserTO)) {
			throw new ExecutionException("Selection is not valid.");
		}
		// The browser node is returned as the package itself, so its id becomes the conversion
		// target.
		PackageBrowserTO pkg = (PackageBrowserTO) lastSegment;
		return pkg;
	}

}
