package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;

/**
 * The data of an admin case to be created.
 */
public interface CreateAdminCaseTO extends CreateTestFlowTO {

	ImplementationDiagramType getDiagramType();

	void setDiagramType(ImplementationDiagramType type);

	void setDuration(String duration);
}
