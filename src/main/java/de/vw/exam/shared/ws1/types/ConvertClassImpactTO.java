package de.vw.exam.shared.ws1.types;

/**
 * What converting an implementation class into an interface, or back, would delete.
 */
public interface ConvertClassImpactTO {

	/** @return the number of relations (inheritance, implements) that cannot be migrated */
	int getNumRelations();

	void setNumRelations(int numRelations);

	/** @return the number of system configurations that use the element */
	int getNumUsedInSysConfig();

	void setNumUsedInSysConfig(int numUsedInSysConfig);
}
