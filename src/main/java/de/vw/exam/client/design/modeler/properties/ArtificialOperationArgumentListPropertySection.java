/*
 * Argument list for artificial operations, in which the argument list cannot be changed.
 */
package de.vw.exam.client.design.modeler.properties;

public class ArtificialOperationArgumentListPropertySection extends BaseArgumentListPropertySection {

    @Override
    public boolean isListChangeable() {
        return false;
    }
}
