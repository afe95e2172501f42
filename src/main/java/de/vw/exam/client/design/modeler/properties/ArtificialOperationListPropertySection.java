/*
 * Operation list for artificial operations, with fixed titles. The list cannot be changed, and the
 * section returns null both for its new-element wizard and for its required functional right.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractOperationListPropertySection;
import de.vw.exam.shared.ws1.types.FunctionalRight;

public class ArtificialOperationListPropertySection extends AbstractOperationListPropertySection {

    @Override
    protected String getFormTitle() {
        return "Artificial Operations";
    }

    @Override
    protected String getMemebersSectionTitle() {
        return "All Artificial Operations";
    }

    @Override
    public boolean isListChangeable() {
        return false;
    }

    @Override
    protected String getNewWizardId() {
        return null;
    }

    @Override
    protected FunctionalRight requiredFunctionalRight() {
        return null;
    }
}
