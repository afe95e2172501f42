package de.vw.exam.shared.ws1.model;

/**
 * The options of a model import.
 */
public interface ImportOptionsTO {

	/** @return whether the import may delete elements below the exported start points that the file lacks */
	boolean isMayDelete();

	void setMayDelete(boolean mayDelete);

	/** @return whether elements whose container is missing are created without asking the user */
	boolean isDontAskIfModelDomainMissing();

	void setDontAskIfModelDomainMissing(boolean dontAsk);

	void setImportInLatest(boolean importInLatest);

	void setMayExtendConfig(boolean mayExtendConfig);
}
