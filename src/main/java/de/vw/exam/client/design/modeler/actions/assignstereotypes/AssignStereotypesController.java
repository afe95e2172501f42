/*
 * Backs the assign-stereotypes dialog. It fetches a model for the selected elements from the
 * multiedit service and moves stereotypes between the model's possible and assigned lists,
 * flagging each moved one as modified. It then turns the assigned list into per-element assign and
 * remove actions, which a scheduled background job sends to the server. buildModel must run first,
 * because the other methods work on the model it returns.
 */
package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASElementTO;
import de.vw.exam.shared.ws1.multiedit.ASSaveActionTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;
import de.vw.exam.shared.ws1.multiedit.MultiEditMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The controller for the assign stereotypes action.
 *
 */
public class AssignStereotypesController implements IAssignStereotypesController {

    /** Reference to the multiedit service. */
    private MultiEdit multiedit;

    /**
     * @param multiEdit The 'multiedit' service
     */
    public AssignStereotypesController(MultiEdit multiEdit) {
        super();
        this.multiedit = multiEdit;
    }

    @Override
    public ASAssignStereotypesModelCTO buildModel(
            List<ModelElementTO> selectedElements, IProgressMonitor monitor) {

        monitor.beginTask("Create model...", IProgressMonitor.UNKNOWN);

        List<String> ids = new ArrayList<String>();
        for (ModelElementTO element : selectedElements) {
            ids.add(element.getId());
        }

        try {
            return multiedit.buildASModel(ids);
        } catch (ExamException | RemoteException e) {
            Log.logger(this).error(
                "Error loading 'Assign Stereotypes model' from the server. ",
                e);
            // On a server or remote failure the error is logged and null is returned instead of
            // thrown, so callers can receive a null model.
            return null;
        } finally {
            monitor.done();
        }
    }

    @Override
    public void add(ASStereotypeTO stereotype,
            ASAssignStereotypesModelCTO model) {
        // Moving a stereotype flags it as modified; in saveModel only flagged stereotypes are
        // candidates for assignment.
        model.getPossibleStereotypes().remove(stereotype);
        model.getAssignedStereotypes().add(stereotype);
        stereotype.setAssignmentModified(true);
    }

    @Override
    public void addAll(ASAssignStereotypesModelCTO model) {
        // Flags are set before the move, and the possible list is copied into the assigned list
        // before it is cleared, so no stereotype is lost.
        for (ASStereotypeTO st : model.getPossibleStereotypes()) {
            st.setAssignmentModified(true);
        }
        model.getAssignedStereotypes().addAll(model.getPossibleStereotypes());
        model.getPossibleStereotypes().clear();
    }

    @Override
    public void remove(ASStereotypeTO stereotype,
            ASAssignStereotypesModelCTO model) {
        model.getAssignedStereotypes().remove(stereotype);
        model.getPossibleStereotypes().add(stereotype);
        stereotype.setAssignmentModified(true);
    }

    @Override
    public void removeAll(ASAssignStereotypesModelCTO model) {
        // Mirror of addAll: every assigned stereotype is flagged and copied into the possible
        // list, then the assigned list is emptied.
        for (ASStereotypeTO st : model.getAssignedStereotypes()) {
            st.setAssignmentModified(true);
        }
        model.getPossibleStereotypes().addAll(model.getAssignedStereotypes());
        model.getAssignedStereotypes().clear();
    }

    @Override
    public void saveModel(ASAssignStereotypesModelCTO model,
            IProgressMonitor monitor) {

        monitor.beginTask("Save Stereotype assignments to the database",
            IProgressMonitor.UNKNOWN);
        monitor.subTask("Preparing assignments to save...");

        List<ASSaveActionTO> toSave = new ArrayList<>();
        for (ASElementTO element : model.getElements()) {
            // One action per element carries its id and lock version plus the stereotype ids to
            // add and remove. Example: an element holding A and B, with the assigned list holding
            // B and a modified C, gets assign [C] and remove [A].
            ASSaveActionTO sa = MultiEditMeta.FACTORY.createASSaveActionTO();
            sa.setId(element.getId());
            sa.setLockVersion(element.getLockVersion());
            for (ASStereotypeTO st : getStereotypesToAssign(element,
                model.getAssignedStereotypes())) {
                sa.getAssign().add(st.getId());
            }
            for (StereotypeTO st : getStereotypesToRemove(element,
                model.getAssignedStereotypes())) {
                sa.getRemove().add(st.getId());
            }
            // Elements whose stereotypes would not change are left out, so no empty action is
            // sent.
            if (!sa.getAssign().isEmpty() || !sa.getRemove().isEmpty()) {
                toSave.add(sa);
            }
        }

        // The monitor is closed here because the save itself runs later in the scheduled job; if
        // no element has changes, no job is scheduled.
        monitor.done();

        if (toSave.isEmpty()) {
            return;
        }

        Job job = new AssignStereotypesJob(multiedit, toSave);
        job.schedule();
    }

    /**
     * Picks the stereotypes that are in the assigned list, were moved in the dialog and are not
     * yet on the element.
     */
    private static Collection<ASStereotypeTO> getStereotypesToAssign(
            ASElementTO element,
            Collection<ASStereotypeTO> assignedStereotypes) {
        Collection<ASStereotypeTO> toAssign = new ArrayList<>();
        for (ASStereotypeTO st : assignedStereotypes) {
            if (st.isAssignmentModified()
                    && !element.getAssignedStereotypes().contains(st)) {
                toAssign.add(st);
            }
        }
        return toAssign;
    }

    /**
     * Picks every stereotype the element holds that is missing from the assigned list, whether or
     * not it was flagged as modified.
     */
    private static Collection<StereotypeTO> getStereotypesToRemove(
            ASElementTO element,
            Collection<ASStereotypeTO> assignedStereotypes) {
        Collection<StereotypeTO> toRemove = new ArrayList<>();
        for (ASStereotypeTO st : element.getAssignedStereotypes()) {
            if (!assignedStereotypes.contains(st)) {
                toRemove.add(st);
            }
        }
        return toRemove;
    }

}
