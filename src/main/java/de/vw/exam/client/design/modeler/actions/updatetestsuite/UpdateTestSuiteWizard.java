/*
 * Runs a wizard that updates test suites under a chosen package. The first page writes the start
 * package, the sort and remove-references checkboxes, the template page and a reset of the cached
 * structure straight into this wizard's fields. getTestSuiteCTO loads the update structure for the
 * start package from the server and caches it, or builds a placeholder that carries the error
 * text. performFinish reads the inputs on the wizard's thread, packs them into job data and leaves
 * the update itself to a background job.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.AttributeLoadProgressDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.ParentTestSuiteLoadProgressDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.SystemConfigurationLoadProgressDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.TemplateLoadProgressDialog;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.UpdateTestSuite;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.AnyEditorMeta;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;
import de.vw.exam.shared.ws1.updatetestsuite.UpdateTestSuiteMeta;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.IWorkbench;

/**
 * The parent-suite, system-configuration and attribute pages each receive the first page in their
 * constructors, so that page must exist before they are built.
 */
public class UpdateTestSuiteWizard extends AbstractEXAMNewResourceWizard {
    /**
     * Set by the first page's constructor rather than here; performFinish reads its update tree.
     */
    protected TemplateUpdateTestSuitePage page;
    protected UpdateTestSuiteWizardPage page1;
    protected ParentTestSuiteUpdateTestSuitePage page2;
    protected SystemConfigurationUpdateTestSuitePage page3;
    protected AttributeUpdateTestSuitePage page4;

    /**
     * dialog for loading templates
     */
    protected TemplateLoadProgressDialog templateLoadDialog = null;
    /**
     * dialog for loading parent testsuites
     */
    protected ParentTestSuiteLoadProgressDialog parentTSLoadDialog = null;
    /**
     * dialog for loading sc
     */
    protected SystemConfigurationLoadProgressDialog scLoadDialog = null;
    /**
     * dialog for loading attributes
     */
    protected AttributeLoadProgressDialog attLoadDialog = null;

    /**
     * Both checkboxes are created by the first page's createPartAfterPackageField, and
     * performFinish reads them, so that page's controls must exist before finishing.
     */
    protected Button        sortButton;
    protected Button        removeReferencesButton;

    /**
     * Set by the first page's setPackage whenever the package changes; otherwise taken from the
     * selection in addPages.
     */
    protected PackageTO     startPkg;
    /**
     * Holds the full server context from the last structure load, or the placeholder context after
     * a failed load; the first page sets it back to null on a package change.
     */
    protected RefContextTO  context;
    /**
     * Cached result of createUTTestSuiteCTO; cleared by the first page's resetCTO so that the next
     * getTestSuiteCTO call reloads it.
     */
    protected UTUpdateTestSuiteCTO testSuiteCTO;

    /**
     * {@inheritDoc}
     */
    public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
        super.init(workbench, currentSelection);
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_TESTSUITE));
        setWindowTitle("Update TestSuite");
        setPageTitle("TestSuite");
        // Tells the wizard dialog to show a progress monitor.
        setNeedsProgressMonitor(true);
    }

    /**
     * {@inheritDoc}
     */
    public void addPages() {
        // Building the first page also creates the template page and stores it in the page field.
        page1 = createUpdateTestSuiteWizardPage();
        page1.setDescription("Update TestSuite.");
        page1.setHelp(getFullHelpID());
        addPage(page1);

        page2 = new ParentTestSuiteUpdateTestSuitePage(page1);
        page2.setDescription("Define parent TestSuite.");
        page2.setHelp(getFullHelpID());
        addPage(page2);

        page3 = new SystemConfigurationUpdateTestSuitePage(page1);
        page3.setDescription("Define SystemConfigruation.");
        page3.setHelp(getFullHelpID());
        addPage(page3);

        page4 = new AttributeUpdateTestSuitePage(page1);
        page4.setHelp(getFullHelpID());
        addPage(page4);

        if (startPkg == null) { // page 1 has already turned a selected project into its root package
            // Only the first selected element counts, and only if it is a PackageTO; otherwise
            // startPkg stays null.
            startPkg = getPackageFromSelection(getSelection());
        }
    }


    protected UpdateTestSuiteWizardPage createUpdateTestSuiteWizardPage() {
        return new UpdateTestSuiteWizardPage(this, getSelection());
    }


    protected CreationResult createNewObject() throws RemoteException, ExamException {
        return null;
    }

    /**
     * fills the given pool element with the data
     */
    protected void fillPoolElement(RefContextTO cto, UTPackageTO pkg) {
        if (pkg.getTestsuite() == null) {
            return; // neither the package nor its subtree takes part in the update
        }
        // the package may not have a testsuite yet
        UTTestSuiteTO suite = pkg.getTestsuite().getSuite();
        if (suite != null) {
            cto.replace(suite);
        }
        for (UTTestSuiteTO ts : pkg.getTestsuite().getBaseTestSuites()) {
            fillBaseTestSuite(cto, ts);
        }
        for (UTSystemConfigTO sc : pkg.getTestsuite().getSystemConfigurations()) {
            cto.replace(sc);
        }
        for (UTPackageTO child : pkg.getChildren()) {
            fillPoolElement(cto, child);
        }
    }

    /**
     * Recurses through the whole chain of base suites, so every level is placed into the context.
     */
    private void fillBaseTestSuite(RefContextTO cto, UTTestSuiteTO ts) {
        cto.replace(ts);
        for (UTTestSuiteTO base : ts.getBaseTestSuites()) {
            fillBaseTestSuite(cto, base);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean performFinish() {
        // Every input is read here, before the job is scheduled, because SWT widgets may only be
        // accessed from the UI thread and the job runs in the background.
        String rootTSBeschreibung = page1.getObjectBeschreibung();
        String rootTSDescription = page1.getObjectDescription();
        
        TemplateUpdateTree templateTree = page.getUpdateTree();
        SelectionStatementTO selStmt = page1.getSelectedSelectionStatement();
        boolean sortTestCases = sortButton.getSelection();
        boolean removeReferences = removeReferencesButton.getSelection();
        
        // the root package of the template tree has no testsuite
        if (templateTree != null && templateTree.getRootPkgNode() != null && templateTree.getRootPkgNode().getUTPackageTO() != null
                && templateTree.getRootPkgNode().getUTPackageTO().getTestsuite() == null)
        {
            // pass no template tree at all
            templateTree = null;
        }
        // A missing selection statement is passed on as a null id.
        UpdateTestSuiteJobData jobData = new UpdateTestSuiteJobData(templateTree, sortTestCases, rootTSDescription, rootTSBeschreibung, selStmt == null ? null : selStmt.getId(), removeReferences);
        Job job = new UpdateTestSuiteJob(this, jobData);
        // Returning true closes the wizard right away; the update runs on after that in the
        // scheduled job.
        job.schedule();
        return true;

    }

    /**
     * {@inheritDoc}
     */
    protected Status returnFailedStatus(Throwable t) {
        // The status carries this plugin's symbolic name as the plug-in id and keeps the cause.
        return new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(), "Failed to update TestSuite(s)!", t);
    }

    /**
     * @param pkg pkg
     * @return Nametestsuite for updatetestsuite
     */
    protected NameTO getUpdateTestSuiteName(PackageTO pkg) {
        // Spaces are removed, the first letter is upper-cased and the suffix is appended, so "my
        // tests" becomes "Mytests" followed by the suffix; with no package, the name is the suffix
        // alone.
        SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
        if (pkg == null) {
            //no package selected
            name.setDisplayText(getTestSuiteNameSuffix());
            return name;
        }

        String pkgName = pkg.getName().getDisplayText();
        pkgName = pkgName.replaceAll(" ", "");
        String n = pkgName.substring(0, 1).toUpperCase() + pkgName.substring(1, pkgName.length()) + getTestSuiteNameSuffix();
        name.setDisplayText(n);
        return name;
    }

    protected String getTestSuiteNameSuffix() {
        // The suffix depends on the first page's selection statement, which may be null.
        return TemplateUpdateTree.getTestSuiteNameSuffix(page1.getSelectedSelectionStatement());
    }

    public PackageTO getStartPkg() {
        return startPkg;
    }
    
    /**
     * Expects both startPkg and the first page's package to be set. The result is cached while
     * their ids match; whenever they differ, every call loads the structure from the server again.
     */
    public UTUpdateTestSuiteCTO getTestSuiteCTO() {
        if (testSuiteCTO == null) {
            testSuiteCTO = createUTTestSuiteCTO(startPkg.getId());
        }

        // the start package differs from the package of the page
        if (!startPkg.getId().equals(page1.getPackage().getId()))
        {
            testSuiteCTO = createUTTestSuiteCTO(startPkg.getId());
        }
        return testSuiteCTO;
    }

    public UTUpdateTestSuiteCTO createUTTestSuiteCTO(String pkgId) {
        try {
            UpdateTestSuite uts = ExamServerRepo.INSTANCE.srv().updateTestSuite();
            // The returned context is kept in the context field, and its resident object is the
            // update structure that is returned.
            context = uts.getStructure(page1.getSelectedSelectionStatement() == null ? null : page1.getSelectedSelectionStatement().getId(), pkgId);
            return (UTUpdateTestSuiteCTO) context.getContextResident();
        } catch (Exception e) {
            Log.logger(this).error(e.getMessage(), e);
            return createDummyTestSuiteCTO(pkgId, e);
        }
    }

    private UTUpdateTestSuiteCTO createDummyTestSuiteCTO(String pkgId, Exception e) {
        // The placeholder replaces the context field, just as a successful load would.
        context = AnyEditorMeta.FACTORY.createRefContextTO();
        UTUpdateTestSuiteCTO cto = UpdateTestSuiteMeta.FACTORY.createUTUpdateTestSuiteCTO();
        // The error message takes the place of the package name, both in the PackageTO and as the
        // only part of the root fullname.
        SimpleNameTO name = NameUtil.createSimpleNameTO(e.getMessage());
        PackageTO pkg = BaseMeta.FACTORY.createPackageTO();
        pkg.setId(pkgId);
        pkg.setName(name);
        context.replace(pkg);
        context.setContextResident(cto);
        // set an empty root package for the requested package id
        UTPackageTO utPkg = UpdateTestSuiteMeta.FACTORY.createUTPackageTO();
        utPkg.setPkgId(pkgId);
        cto.setRoot(utPkg);
        FullnameTO fn = TypesMeta.FACTORY.createFullnameTO();
        fn.getParts().add(NameUtil.copy(name));
        cto.setRootPackageFullname(fn);
        return cto;
    }

	/**
	 * Extracts the selected package from the given selection.
	 * 
	 * @param selection
	 *            the selection
	 * @return the package or <code>null</code> if the selection does not
	 *         contain a package.
	 */
	private static PackageTO getPackageFromSelection(IStructuredSelection selection) {
		PackageTO pack = null;
		if (selection != null && !selection.isEmpty()) {
			Object o = selection.getFirstElement();
			// Other element types, such as a project, give null here.
			if (o instanceof PackageTO) {
				pack = (PackageTO) o;
			}
		}
		return pack;
	}
}
