package de.vw.exam.shared.ws1.base;

/**
 * A test campaign.
 */
public interface TestCampaignTO extends ModelElementTO {
}
