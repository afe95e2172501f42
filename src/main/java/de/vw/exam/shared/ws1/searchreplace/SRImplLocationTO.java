package de.vw.exam.shared.ws1.searchreplace;

/**
 * A search hit in an element's implementation.
 */
public interface SRImplLocationTO {

	/** @return the ID of the element whose implementation holds the hit */
	String getElementId();

	void setElementId(String id);

	/** @return where the hit is in the implementation's text */
	SRTextIndexTO getIndex();

	void setIndex(SRTextIndexTO index);
}
