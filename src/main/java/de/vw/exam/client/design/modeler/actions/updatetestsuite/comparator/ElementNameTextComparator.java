/*
 * Sorts mixed element objects by a locale-sensitive comparison of their display names, with null
 * objects and null names placed first.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator;

import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;

import java.text.Collator;
import java.util.Comparator;

public class ElementNameTextComparator implements Comparator<Object>
{
  @Override
  public int compare(Object o1, Object o2)
  {
    if (o1 == o2)
      return 0;

    if (o1 == null)
      return -1; // Null is before ..
    if (o2 == null)
      return 1; // Stop here ..

    // A null name sorts first. Unknown types give an empty string, not null, so they reach the
    // collator and sort before any non-empty name.
    if (getNameText(o1) == null)
      return -1; // Null is before ..
    if (getNameText(o2) == null)
      return 1; // Stop here ..
    // Collator.getInstance uses the default locale, so the order can differ between machines with
    // different locales.
    return Collator.getInstance().compare(getNameText(o1), getNameText(o2));
  }

  protected String getNameText(Object t)
  {
    if (t instanceof UTSystemConfigTO)
    {
      return ((UTSystemConfigTO) t).getName().getDisplayText();
    }
    else if (t instanceof UTTestSuiteDataTO)
    {
      return ((UTTestSuiteDataTO) t).getSuite().getName().getDisplayText();
    }
    return "";
  }
}
