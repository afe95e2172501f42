package de.vw.exam.client.design.modeler.ui.editors.python;

import org.python.pydev.ast.codecompletion.revisited.SyncSystemModulesManagerScheduler;

/**
 * Customized SyncSystemModulesManagerScheduler, that doesn't start the manager.
 * 
 */
public class ExamSyncSystemModulesManagerScheduler extends SyncSystemModulesManagerScheduler
{
	public ExamSyncSystemModulesManagerScheduler()
	{
		super();
	}

	/**
	 * Left empty so that the system modules synchronization is never started.
	 */
	@Override
	public void start()
	{
		// do nothing
	}

}
