package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;

import java.util.List;

/**
 * A model configuration with the configurations it inherits from, or that inherit from it.
 */
public interface MCInheritanceTreeCTO extends ModelConfigurationTO {

	List<MCInheritanceTreeNodeTO> getRelations();
}
