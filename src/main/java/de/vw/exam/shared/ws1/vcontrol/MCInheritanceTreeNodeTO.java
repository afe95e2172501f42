package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;

import java.util.List;

/**
 * A model configuration in an inheritance tree, with the nodes of the next level.
 */
public interface MCInheritanceTreeNodeTO extends ModelConfigurationTO {

	List<MCInheritanceTreeNodeTO> getNextLevel();
}
