/*
 * A scheduling rule under which any two ImportJobRule instances contain and conflict with each
 * other, so jobs holding one never run concurrently.
 */
package de.vw.exam.client.design.modeler.actions.modelimport;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class ImportJobRule implements ISchedulingRule {

    @Override
    public boolean contains(ISchedulingRule rhs)
    {
        if (rhs instanceof ImportJobRule) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isConflicting(ISchedulingRule rhs)
    {
        if (rhs instanceof ImportJobRule) {
            return true;
        }
        return false;
    }
}
