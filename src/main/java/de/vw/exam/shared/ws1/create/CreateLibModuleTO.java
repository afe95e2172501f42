package de.vw.exam.shared.ws1.create;

/**
 * The data of a library module to be created; its zip file is uploaded after creation.
 */
public interface CreateLibModuleTO extends CreateElementTO {
}
