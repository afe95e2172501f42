package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.shared.ws1.base.ComposableTestFlowTO;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Controller for the 'Assign Parameter Sets' action. It builds the model from the selected main
 * flows, supplies the parameter sets that may become a flow's current set, and saves the edited
 * model.
 */
public interface IAssignParameterSetsController {

    /**
     * Builds an Assign Parameter Sets Model based on the given collection of selected elements.
     */
    APAssignParameterSetsModelCTO buildModel(Collection<LegacyMainFlowTO> selectedElements,
            IProgressMonitor monitor);

    /**
     *
     * Returns all parameter sets which are associated to the given test flow and can be used as the
     * current parameter set.
     */
    Collection<APRegularParameterSetTO> getParameterSetsFor(ComposableTestFlowTO testFlow);

    /**
     * Saves the assign Parameter Sets model.
     */
    void saveModel(APAssignParameterSetsModelCTO parameterSetsAssignmentTO, IProgressMonitor monitor);

}
