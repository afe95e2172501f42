package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.BranchTO;

/**
 * A branch as the browser shows it.
 */
public interface BranchBrowserTO extends BranchTO {
}
