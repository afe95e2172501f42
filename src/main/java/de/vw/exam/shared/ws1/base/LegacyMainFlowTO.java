package de.vw.exam.shared.ws1.base;

/**
 * A legacy test case or legacy administrative case: a main flow that composes test flows.
 */
public interface LegacyMainFlowTO extends MainFlowBaseTO {
}
