/*
 * Background job that asks the server to export the model below the given starting elements and
 * writes the returned file to the chosen path. executeOperation records the start time, logs each
 * browser element's full name and sends all ids with the report flag in one call; handleResult
 * then saves the returned FileTO and logs the elapsed time. startTime is set in executeOperation
 * and read in handleResult, so the duration depends on that order.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.common.core.job.ServerFileProgressJob;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.FileTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ModelExportJob extends ServerFileProgressJob {

	public static final String NAME = "Export Model Contents";

	private final Collection<ModelElementTO> startingPoints;

	private final String filename;
	
	private final boolean includeReport;
	
	/**
	 * Wall-clock milliseconds at the start of executeOperation, used to compute the duration
	 * logged in handleResult.
	 */
	private long startTime;
	
	public ModelExportJob(final Collection<ModelElementTO> startingPoints, final String filename, final boolean includeReport) {
		super(NAME);
		this.startingPoints = startingPoints;
		this.filename = filename;
		this.includeReport = includeReport;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		Log.logger(this).log(new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", "Export Model starting..."));
		this.startTime = System.currentTimeMillis();
		
		final List<String> ids = new ArrayList<>();
		for (final ModelElementTO element : this.startingPoints) {
			if(element instanceof BrowserElementTO) {
				Log.logger(this).log(new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", ((BrowserElementTO) element).getFullname().getDisplayText() + " selected as starting point"));
			}
			ids.add(element.getId());
		}
		// The ids keep the iteration order of startingPoints; non-browser elements are sent too,
		// just without a log line.
		return getServer().model().exportModel(this.includeReport, ids);
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(final FileTO result) {
		try {
			saveToFile(result, this.filename);
			
			IStatus status = new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", "Export Model finished successfully for file " + filename); 
			
			Log.logger(this).log(status);
			
			long now = System.currentTimeMillis();
			long timeElapsed = now - startTime;
		    // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
		    // printed as "01:02:05"; hours wrap at 24, so a 25-hour run shows 01.
		    int hrs = (int) TimeUnit.MILLISECONDS.toHours(timeElapsed) % 24;
		    int min = (int) TimeUnit.MILLISECONDS.toMinutes(timeElapsed) % 60;
		    int sec = (int) TimeUnit.MILLISECONDS.toSeconds(timeElapsed) % 60;
		    String duration = String.format("%02d:%02d:%02d", hrs, min, sec);
		    Log.logger(this).log(new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", "Export took " + duration));
		    
		    
			return status;
		} catch (final IOException e) {
			return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", e.getMessage(), e);
		}
	}
}
