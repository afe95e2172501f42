package de.vw.exam.client.utilities.util.editor;

import org.eclipse.ui.IPartListener;

/**
 * A part that switches to its preferred perspective when it is brought to top.
 */
public interface IPerspectiveSwitchListener extends IPartListener {

	/** Starts switching: listens to the parts of the page. */
	void activateSwitching();

	/** Stops switching. */
	void deactivateSwitching();

	/** @return the ID of the perspective the part belongs in */
	String getPreferredPerspectiveId();
}
