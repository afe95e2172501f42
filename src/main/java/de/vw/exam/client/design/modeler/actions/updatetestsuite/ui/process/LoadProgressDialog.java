/*
 * Base class for the wizard pages' loaders. runWithLoad decides whether the page's tree must be
 * rebuilt and, if so, runs the subclass's loadTree in a forked, cancelable JFace progress dialog;
 * otherwise it delegates to runWithoutLoad. page, context and testSuiteCTO are set once in the
 * constructor and read by subclasses. stepOne is the shared cancel check and progress tick that
 * loaders call between steps.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.AbstractUpdateTestSuitePage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.UpdateTree;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class LoadProgressDialog<P extends AbstractUpdateTestSuitePage<T>, T extends UpdateTree> {
	
	protected P page;
	protected RefContextTO context;
	protected UTUpdateTestSuiteCTO testSuiteCTO;
	
	public LoadProgressDialog(UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context, P page) {
		this.page = page;
		this.context = context;
		this.testSuiteCTO = testSuiteCTO;
	}
	
	public void runWithLoad() {
		// A rebuild is needed when the page has no tree yet or its root package id differs from
		// the CTO root's package id.
		boolean changed = page.getUpdateTree() == null || !page.getUpdateTree().getRootPkgNode().getId().equals(testSuiteCTO.getRoot().getPkgId()) ;
		if (!changed && page.getUpdateTree() != null) {
			// Even with the same root, a different selected selection statement forces a rebuild;
			// Objects.equals treats two nulls as equal.
			changed = !Objects.equals(page.getUpdateTree().getSelStmt(), page.getUpdateTestSuiteWizardPage().getSelectedSelectionStatement());
		}
		if (changed) {
			// A one-element array lets the anonymous runnable, which runs forked from the UI
			// thread, hand its failure back, since captured locals must be effectively final.
			final Throwable[] failure = new Throwable[1];
			ProgressMonitorDialog d = new ProgressMonitorDialog(page.getShell());
			try {
				d.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InvocationTargetException, InterruptedException {
						T tree = null;
						try {
							tree = loadTree(monitor);
						} catch (Throwable e) {
							Log.logger(this).error(e);
							failure[0] = e;
						} finally {
							monitor.done();
							// Inside finally, so the page is told the outcome on failure or cancel
							// too, with tree still null in those cases.
							page.refreshIfTreeCreated(tree);
						}
					}
				});
			} catch (InvocationTargetException e) {
				Log.logger(this).error(e);
			} catch (InterruptedException e) {
				Log.logger(this).error(e);
			}
			// Clears the error message after success or shows the loader's exception message;
			// exceptions raised by the dialog itself are only logged.
			page.setErrorMessage(failure[0] == null ? null : "The update hierarchy could not be loaded: " + failure[0].getMessage());
		} else {
			runWithoutLoad();
		}
	}
	
	public abstract T loadTree(IProgressMonitor monitor) throws ExamException, RemoteException;
	
	protected abstract void runWithoutLoad();
	
	/**
	 * Returns false without counting work once the user cancels; otherwise it advances one unit.
	 * Callers stop and return null on false.
	 */
	protected boolean stepOne(IProgressMonitor monitor) {
		if (monitor.isCanceled())
			return false;
		monitor.worked(1);
		return true;
	}

}
