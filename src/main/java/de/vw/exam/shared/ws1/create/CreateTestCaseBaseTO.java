package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.ImplementationPriority;
import de.vw.exam.shared.ws1.basetypes.RiskEvaluation;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;

import java.util.List;

/**
 * The data of a test case (new or legacy) to be created: the admin case data, the test case attributes and tag values.
 */
public interface CreateTestCaseBaseTO extends CreateAdminCaseTO {

	void setFunctionalRequirement(String requirement);

	void setTestCaseId(String id);

	void setTestCaseStateComment(String comment);

	void setVersion(String version);

	void setImplementationPriority(ImplementationPriority priority);

	void setRiskEvaluation(RiskEvaluation risk);

	void setTestCaseState(TestCaseState state);

	/** @return the values of the tag definitions of the stereotype 'TestCase'; mutable */
	List<CreateTagValueTO> getTagValues();
}
