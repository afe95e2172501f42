package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.BranchTO;

/**
 * A branch as a browser shows it.
 */
public interface BranchBrowserTO extends BranchTO {
}
