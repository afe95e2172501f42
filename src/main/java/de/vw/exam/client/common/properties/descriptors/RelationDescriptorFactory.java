package de.vw.exam.client.common.properties.descriptors;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

/**
 * Makes the descriptors of the relations that the relation sections show. "X Include" is what X includes, "Include
 * X" what includes X.
 */
public final class RelationDescriptorFactory {

	private RelationDescriptorFactory() {
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeAdminCaseInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeAdminCase() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeLegacyAdminCaseInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeLegacyAdminCase() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the incoming parameterize relation, titled "Parameterized by" */
	public static RelationDescriptor makeParameterSetParameterizingAdminCase() {
		return new RelationDescriptor(RelationKind.PARAMETERIZE, true, "Parameterized by");
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeTestCaseIncludeInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeTestCase() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeLegacyTestCaseIncludeInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeLegacyTestCase() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the incoming parameterize relation, titled "Parameterized by" */
	public static RelationDescriptor makeParameterSetParameterizingTestCase() {
		return new RelationDescriptor(RelationKind.PARAMETERIZE, true, "Parameterized by");
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeTestActivityIncludeInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeTestActivity() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the incoming parameterize relation, titled "Parameterized by" */
	public static RelationDescriptor makeParameterSetParameterizingTestActivity() {
		return new RelationDescriptor(RelationKind.PARAMETERIZE, true, "Parameterized by");
	}

	/** @return the outgoing include relation, titled "Includes" */
	public static RelationDescriptor makeTestSequenceInclude() {
		return new RelationDescriptor(RelationKind.INCLUDE, false, "Includes");
	}

	/** @return the incoming include relation, titled "Included by" */
	public static RelationDescriptor makeIncludeTestSequence() {
		return new RelationDescriptor(RelationKind.INCLUDE, true, "Included by");
	}

	/** @return the incoming parameterize relation, titled "Parameterized by" */
	public static RelationDescriptor makeParameterSetParameterizingTestSequence() {
		return new RelationDescriptor(RelationKind.PARAMETERIZE, true, "Parameterized by");
	}

	/** @return the outgoing inheritance relation, titled "Parent Classes" */
	public static RelationDescriptor makeParentImplementation() {
		return new RelationDescriptor(RelationKind.INHERITANCE, false, "Parent Classes");
	}

	/** @return the incoming inheritance relation, titled "Child Classes" */
	public static RelationDescriptor makeChildImplementation() {
		return new RelationDescriptor(RelationKind.INHERITANCE, true, "Child Classes");
	}

	/** @return the outgoing implements relation, titled "Implemented Interfaces" */
	public static RelationDescriptor makeImplementsInterface() {
		return new RelationDescriptor(RelationKind.IMPLEMENTS, false, "Implemented Interfaces");
	}

	/** @return the incoming implementation class relation, titled "Used as Implementation Class by" */
	public static RelationDescriptor makeUsedAsImplClass() {
		return new RelationDescriptor(RelationKind.IMPLEMENTATION_CLASS, true, "Used as Implementation Class by");
	}

	/** @return the outgoing inheritance relation, titled "Parent Interfaces" */
	public static RelationDescriptor makeParentInterface() {
		return new RelationDescriptor(RelationKind.INHERITANCE, false, "Parent Interfaces");
	}

	/** @return the incoming inheritance relation, titled "Child Interfaces" */
	public static RelationDescriptor makeChildInterface() {
		return new RelationDescriptor(RelationKind.INHERITANCE, true, "Child Interfaces");
	}

	/** @return the incoming implements relation, titled "Implemented by" */
	public static RelationDescriptor makeInterfaceImplemented() {
		return new RelationDescriptor(RelationKind.IMPLEMENTS, true, "Implemented by");
	}

	/** @return the outgoing domain dependency relation, titled "Depends on" */
	public static RelationDescriptor createLibraryOutgoing() {
		return new RelationDescriptor(RelationKind.DOMAIN_DEPENDENCY, false, "Depends on");
	}

	/** @return the incoming domain dependency relation, titled "Required by" */
	public static RelationDescriptor createLibraryIncoming() {
		return new RelationDescriptor(RelationKind.DOMAIN_DEPENDENCY, true, "Required by");
	}

	/** @return the outgoing domain dependency relation, titled "Depends on" */
	public static RelationDescriptor createTestLogicOutgoing() {
		return new RelationDescriptor(RelationKind.DOMAIN_DEPENDENCY, false, "Depends on");
	}

	/** @return the incoming domain dependency relation, titled "Required by" */
	public static RelationDescriptor createTestLogicIncoming() {
		return new RelationDescriptor(RelationKind.DOMAIN_DEPENDENCY, true, "Required by");
	}
}
