/*
 * Uses the base argument list section for operation declarations unchanged, except that it reports
 * the list as changeable by always returning true.
 */
package de.vw.exam.client.design.modeler.properties;

public class OperationDeclarationArgumentListPropertySection
        extends BaseArgumentListPropertySection {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isListChangeable() {
        return true;
    }
}
