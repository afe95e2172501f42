/*
 * Holds the user's choices for UpdateTestSuiteJob; every field is set only in the constructor and
 * read through getters. A null templateTree sends the job down the refactorDefaults path.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;

public class UpdateTestSuiteJobData {

	 private boolean sortTestCases;
	 private boolean removeReferences;
	 private String rootTSDescription;
	 private TemplateUpdateTree templateTree;
	 
	 private String rootTSBeschreibung;
	 
	 private String selStmtId;
	 
	/**
	 * The parameter order differs from the field order: templateTree comes first and
	 * removeReferences last, which matters since both flags are booleans.
	 */
	public UpdateTestSuiteJobData(TemplateUpdateTree templateTree,
			                      boolean sortTestCases, 
			                      String rootTSDescription,
			                      String rootTSBeschreibung,
			                      String selStmtId,
			                      boolean removeReferences) {
		    this.sortTestCases = sortTestCases;
		    this.removeReferences = removeReferences;
	        this.rootTSDescription = rootTSDescription;
	        this.rootTSBeschreibung = rootTSBeschreibung;
	        this.templateTree = templateTree;
	        this.selStmtId = selStmtId;
	}
	
	public String getRootTSBeschreibung() {
		return rootTSBeschreibung;
	}
		
	public String getRootTSDescription() {
		return rootTSDescription;
	}
	
	public TemplateUpdateTree getTemplateTree() {
		return templateTree;
	}
	
	public boolean isSortTestCases() {
		return sortTestCases;
	}
	
	public String getSelStmtId() {
		return selStmtId;
	}
	
	public boolean isRemoveReferences() {
		return removeReferences;
	}
	
}
