/*
 * Orders elements by full display name: system configurations and test suite objects give their
 * full name, and any other object falls back to the short-name rule of the parent comparator.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator;

import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;

public class ElementFullNameTextComparator extends ElementNameTextComparator
{
  @Override
  protected String getNameText(Object t)
  {
    if (t instanceof UTSystemConfigTO)
    {
      return ((UTSystemConfigTO) t).getFullname().getDisplayText();
    }
    else if (t instanceof UTTestSuiteTO)
    {
      return ((UTTestSuiteTO) t).getFullname().getDisplayText();
    }
    return super.getNameText(t);
  }
}
