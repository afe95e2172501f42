package de.vw.exam.shared.ws1.base;

/**
 * An administrative case of the legacy kind.
 */
public interface LegacyAdminCaseTO extends LegacyMainFlowTO {
}
