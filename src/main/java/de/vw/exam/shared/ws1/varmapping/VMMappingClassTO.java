package de.vw.exam.shared.ws1.varmapping;
import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A mapping class of a variable mapping.
 */
public interface VMMappingClassTO extends ModelElementTO {
}
