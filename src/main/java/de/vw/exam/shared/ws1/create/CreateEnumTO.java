package de.vw.exam.shared.ws1.create;

/**
 * The data of an enum to be created.
 */
public interface CreateEnumTO extends CreateElementTO {
}
