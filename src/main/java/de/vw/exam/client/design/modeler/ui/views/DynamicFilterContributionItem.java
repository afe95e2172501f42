/*
 * Gives the base filter contribution item the command id of the non-restricted model browser
 * view's filter.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.client.common.browser.filter.AbstractFilterContributionItem;

/**
 * Shows the Filter's menu items.
 */

public class DynamicFilterContributionItem extends AbstractFilterContributionItem
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getCommandId() {
		return "command.modeler.modelBrowserViewFilter.nonRestricted";
	}
}
