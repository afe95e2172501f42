package de.vw.exam.shared.ws1.base;

/**
 * An administrative case: a main flow that prepares or cleans up.
 */
public interface AdminCaseTO extends MainFlowTO {
}
