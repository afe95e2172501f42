/*
 * Background job that runs the test-suite update on the server. If the job data has no template
 * tree, refactorDefaults is called with the flags and the start package id. Otherwise the wizard's
 * CTO is filled from the job data, the pool and page4's attribute values, and then passed to
 * refactor. After the result comes back, listeners are told that the start package's contents
 * changed.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.core.job.ServerProgressJob;
import de.vw.exam.client.rpc.api.UpdateTestSuite;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.updatetestsuite.UTMetaDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;

/**
 * Job for executing the update testsuite operation
 */
public class UpdateTestSuiteJob extends ServerProgressJob<Object> {

    public static final String NAME = "Updating TestSuite(s) ... ";

    /**
     * Source of the start package, the CTO, the context and page4.
     */
    private final UpdateTestSuiteWizard updateTestSuiteWizard;
    private UpdateTestSuiteJobData jobData;

    /**
     * Constructor
     * 
     * @param updateTestSuiteWizard
     *            the parent <code>updateTestSuiteWizard</code>
     */
    public UpdateTestSuiteJob(UpdateTestSuiteWizard updateTestSuiteWizard, UpdateTestSuiteJobData jobData) {
        super(NAME);
        this.updateTestSuiteWizard = updateTestSuiteWizard;
        this.jobData = jobData;
    }
    
    

    @Override
    protected int executeOperation() throws RemoteException, ExamException {
    	// The server handle is taken once and used for whichever refactor call runs.
    	UpdateTestSuite uts = getServer().updateTestSuite();
    	if(jobData.getTemplateTree() == null){
    		// no template tree: refactor with default settings
    		return uts.refactorDefaults(jobData.isSortTestCases(),
    			                    updateTestSuiteWizard.getStartPkg().getId(),
    			                    jobData.getRootTSDescription(),
    			                    jobData.getRootTSBeschreibung(),
    			                    jobData.getSelStmtId(),
    			                    jobData.isRemoveReferences());
    	    	
    	}
    	// The wizard's CTO is changed in place before it is sent.
    	UTUpdateTestSuiteCTO tsCTO = updateTestSuiteWizard.getTestSuiteCTO();
    	tsCTO.setRootTestSuiteBeschreibung(jobData.getRootTSBeschreibung());
    	tsCTO.setRootTestSuiteDescription(jobData.getRootTSDescription());
    	tsCTO.setSortAlphabetically(jobData.isSortTestCases());
    	tsCTO.setRemoveReferences(jobData.isRemoveReferences());
    	updateTestSuiteWizard.fillPoolElement(updateTestSuiteWizard.context, tsCTO.getRoot());
    	// Each attribute name sets only the first metadata entry with an equal key; names with no
    	// match are ignored. For example, attributes {A, B} against metadata keys [B, C] set only
    	// B.
    	for(String attName : updateTestSuiteWizard.page4.getAttributeValues().keySet()){
    		for(UTMetaDataTO md : tsCTO.getMetadata()){
    			if(attName.equals(md.getKey())){
    				md.setValue(updateTestSuiteWizard.page4.getAttributeValues().get(attName));
    				break;
    			}
    		}
    	}
    	// The pool sent with the CTO comes from its own context.
    	return uts.refactor(tsCTO, tsCTO.getContext().getContainedElementsPool(), jobData.getSelStmtId());
    }

    @Override
    protected boolean hasResult() {
        return true;
    }

    @Override
    protected IStatus handleResult(Object result) {
        // The start package is reported as modified before the base result handling runs.
        ElementChangedNotifier.notifyElementContentsModified(updateTestSuiteWizard.getStartPkg());
        return super.handleResult(result);
    }
}
