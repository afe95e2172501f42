/*
 * Relations section for admin cases that titles the form "AdminCase Relations" with the
 * administrative-case image and supplies the two relation kinds that the base class displays:
 * include and included-by.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

/** Section to manage AdminCases' relations to other artifacts. */
public class AdminCaseRelationPropertySection extends AbstractRelationPropertySection {

    @Override
    protected List<RelationDescriptor> createRelationDescriptors() {
        // A new list is built on each call. Order matters, as the admin-case-include descriptor
        // comes before the include-admin-case one.
        final List<RelationDescriptor> ret = new ArrayList<>();
        ret.add(RelationDescriptorFactory.makeAdminCaseInclude());
        ret.add(RelationDescriptorFactory.makeIncludeAdminCase());
        return ret;
    }

    @Override
    protected String getFormTitle() {
        return "AdminCase Relations";
    }

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.ADMINISTRATIVE_CASE;
    }
}
