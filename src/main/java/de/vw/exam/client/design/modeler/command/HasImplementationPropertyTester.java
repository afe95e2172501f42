/*
 * Property tester that answers the "hasImplementation" property for enablement expressions. It is
 * true only when exactly one element is selected and that element resolves to a model element
 * whose kind is a test flow kind or an element operation kind. Any other property name, selection
 * size or kind gives false.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.commands.BasePropertyTester;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.List;

import org.eclipse.core.runtime.Platform;

public class HasImplementationPropertyTester extends BasePropertyTester {

	private static final String HAS_IMPLEMENTATION_PROPERTY = "hasImplementation"; //$NON-NLS-1$

	public boolean test(final Object receiver, final String property,
	        final Object[] args, final Object expectedValue) {
		// Unknown property names fall through to false.
		if (HAS_IMPLEMENTATION_PROPERTY.equals(property)) {
			final List<Object> selection = getSelectedEntities(receiver);
			if (selection == null || selection.size() != 1) {
				return false;
			}

			final Object obj = selection.get(0);
			ModelElementTO elm = null;
			if (obj instanceof ModelElementTO) {
				elm = (ModelElementTO) obj;
			}
			if (elm == null) {
				// Elements that are not model elements are adapted through the Exam adapter
				// manager first, with the platform adapter manager as a fallback.
				IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager
				        .getAdapter(obj, IElementTOAdapter.class);
				if (adapter == null) {
					adapter = Platform.getAdapterManager()
					        .getAdapter(obj, IElementTOAdapter.class);
				}
				if (adapter != null) {
					elm = adapter.adapt(obj);
				}
			}
			if (elm == null) {
				return false;
			}
			final ElementKind kind = elm.getType();
			if (ElementKindUtil.TEST_FLOW_KINDS.contains(kind)) {
				return true;
			}
			if (ElementKindUtil.ELEMENT_OPERATION.contains(kind)) {
				return true;
			}
		}
		return false;
	}
}
