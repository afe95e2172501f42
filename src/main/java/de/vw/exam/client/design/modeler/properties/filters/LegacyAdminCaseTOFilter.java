/*
 * Property filter typed to LegacyAdminCaseTO with ElementKind.LEGACY_ADMIN_CASE, accepting the
 * same called and composed legacy admin case classes as AdminCaseTOFilter but testing them against
 * LEGACY_ADMIN_CASE instead of ADMIN_CASE.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.composition.CPComposedLegacyAdminCaseTO;
import de.vw.exam.shared.ws1.testgroup.TGCalledLegacyAdminCaseTO;

public class LegacyAdminCaseTOFilter extends BasePropertyFilterTyped<LegacyAdminCaseTO> {

	public LegacyAdminCaseTOFilter() {
		super(LegacyAdminCaseTO.class, ElementKind.LEGACY_ADMIN_CASE);
	}

	/* (non-Javadoc)
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// Called is tried before composed and the second select runs only when the first returns
		// false; both use LEGACY_ADMIN_CASE, so an object passing one filter's check for these
		// classes may fail the other's.
		boolean retVal = select(toTest, TGCalledLegacyAdminCaseTO.class, ElementKind.LEGACY_ADMIN_CASE);
		if (!retVal)
			retVal = select(toTest, CPComposedLegacyAdminCaseTO.class, ElementKind.LEGACY_ADMIN_CASE);
		return retVal;
	}

}
