/*
 * A wizard page that lists the tag values of the TestCase stereotype with their default values and
 * turns them into creation transfer objects. getTagValues(true) loads the tag definitions from the
 * server and rebuilds the shared tagValues list, one value per definition. getTagValues(false)
 * returns the list as it is. createPageContent triggers the reload and sets the table's input to
 * that same list. getCreateTagValues reads it without reloading. So values are loaded when the
 * page is drawn, and anything added later reads the list as it stands then.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.properties.swt.TagValueTableViewer;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateTagValueTO;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagValueTO;
import de.vw.exam.shared.ws1.properties.UserTagDefinitionsCTO;
import de.vw.exam.shared.ws1.types.devel.TagValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page showing the tag values of the stereotype 'TestCase'.
 */
public class TestCaseTagValuesWizardPage extends GridWizardPage {

    public TestCaseTagValuesWizardPage(String pageName) {
        super(pageName);
        setDescription("Define TagValues of Stereotype 'TestCase'.");
    }

    /* (non-Javadoc)
     * @see de.vw.exam.client.common.wizards.page.GridWizardPage#createPageContent(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createPageContent(Composite grid) {
        //title
        Label label = new Label(grid, SWT.NONE);
        label.setText("TagValues:");
        // The title label spans every column of the grid, so the table starts on the next row.
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, getNumColumns(grid), 1));

        //Table
        TagValueTableViewer tagValueTableViewer = new TagValueTableViewer(grid, SWT.BORDER) {
            @Override
            protected void saveValue(Object obj, TagValueTO tagValue, Boolean present) {
            }

        };
        // Passing true reloads the definitions, so building the page resets the list to its
        // defaults.
        tagValueTableViewer.setInput(getTagValues(true));
        tagValueTableViewer.packTagValueColumns();
    }

    /**
     * Holds the tag values shown on this page.
     */
    protected final List<TagValueTO> tagValues = new ArrayList<TagValueTO>();

    /**
     * @param createNew reload the tag definitions from the server and reset the values to their defaults
     * @return List with available tagvalues with default values set.
     */
    public List<TagValueTO> getTagValues(boolean createNew) {
        // With false, the server is not called and the current list is returned, which is empty if
        // no reload has run.
        if (createNew) {
            tagValues.clear();
            // If the server call or a conversion fails, the error is only logged. Values added
            // before the failure stay in the list, and the caller gets a partial or empty list
            // instead of an exception.
            try {
                UserTagDefinitionsCTO tagDefs = ExamServerRepo.INSTANCE.srv().model().getTestCaseTagDefinitions();
                for (TagDefTO tagDef : tagDefs.getTagDefs()) {
                    TagValueTO tv = TagValueUtils.createTagValueTOFor(tagDef);
                    tv.setValue(TagValueUtils.createDefaultValueFor(tagDef));
                    tagValues.add(tv);
                }
            }
            catch (Exception e) {
                Log.logger(this).error(e);
            }
        }

        return tagValues;
    }

    /**
     * @return list of CreateTagValuesTO from the new TagValueTOs.
     */
    public List<CreateTagValueTO> getCreateTagValues() {
        // No reload happens here, so the result matches what the page showed. If the page was
        // never created, the list and the result are both empty.
        List<TagValueTO> values = getTagValues(false);
        List<CreateTagValueTO> result = new ArrayList<CreateTagValueTO>(values.size());
        for (TagValueTO tv : values) {
            CreateTagValueTO ctv = CreateMeta.FACTORY.createCreateTagValueTO();
            // Only the tag definition's ID and the value are copied; a list of three tag values
            // gives three CreateTagValueTOs in the same order.
            ctv.setTagDefId(tv.getTagDef().getId());
            ctv.setValue(tv.getValue());
            result.add(ctv);
        }
        return result;
    }

    /**
     * Every modify event passes, since this page checks no input.
     */
    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        return true;
    }
}
