package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ArgumentTO;

/**
 * An argument in the list of an operation's arguments.
 */
public interface OperationArgumentPropertiesTO extends ArgumentTO {
}
