package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.TagDefType;

/**
 * A tag definition of a stereotype: the name and type of a value that the stereotyped elements hold.
 */
public interface TagDefTO extends ModelElementTO {

	TagDefType getTagDefType();

	void setTagDefType(TagDefType type);
}
