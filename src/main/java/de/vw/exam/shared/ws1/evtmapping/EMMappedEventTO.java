package de.vw.exam.shared.ws1.evtmapping;
import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An event of an event mapping.
 */
public interface EMMappedEventTO extends ModelElementTO {
}
