/*
 * Details section for a single argument inside an argument list. It reuses the argument details
 * form, and its createSection override only passes the call through to the superclass.
 */
package de.vw.exam.client.design.modeler.properties;

import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class ArgumentListItemPropertySection extends ArgumentDetailsPropertySection {

    @Override
    protected Section createSection(Form f, TabbedPropertySheetWidgetFactory factory) {
        return super.createSection(f, factory);
    }

}
