/*
 * Argument list for class operations, in which the argument list may be changed.
 */
package de.vw.exam.client.design.modeler.properties;

public class ClassOperationArgumentListPropertySection extends BaseArgumentListPropertySection {

    @Override
    public boolean isListChangeable() {
        return true;
    }

}
