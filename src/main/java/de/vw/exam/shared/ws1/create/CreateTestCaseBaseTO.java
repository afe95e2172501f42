package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.ImplementationPriority;
import de.vw.exam.shared.ws1.basetypes.RiskEvaluation;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.List;

/**
 * The data of a test case (new or legacy) to be created: the admin case data, the test case attributes and tag values.
 */
public interface CreateTestCaseBaseTO extends CreateAdminCaseTO {

	String getFunctionalRequirement();

	void setFunctionalRequirement(String requirement);

	String getTestCaseId();

	void setTestCaseId(String id);

	String getTestCaseStateComment();

	void setTestCaseStateComment(String comment);

	String getVersion();

	void setVersion(String version);

	ImplementationPriority getImplementationPriority();

	void setImplementationPriority(ImplementationPriority priority);

	RiskEvaluation getRiskEvaluation();

	void setRiskEvaluation(RiskEvaluation risk);

	TestCaseState getTestCaseState();

	void setTestCaseState(TestCaseState state);

	/** @return the values of the tag definitions of the stereotype 'TestCase'; mutable */
	List<CreateTagValueTO> getTagValues();
}
