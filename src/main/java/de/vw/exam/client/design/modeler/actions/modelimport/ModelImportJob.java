/*
 * Runs one model import on the connected server and logs how it went. executeOperation checks the
 * connection, logs the start and records startTime. It then wraps the chosen file, builds the
 * import options from the two user flags plus two flags forced to false, and returns the server's
 * result. The success, cancel and ModelConfigNotCreatedException paths log the time elapsed since
 * startTime, so they rely on executeOperation having set it first.
 */
package de.vw.exam.client.design.modeler.actions.modelimport;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.ModelConfigNotCreatedException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.model.ImportOptionsTO;
import de.vw.exam.shared.ws1.model.ModelMeta;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.impl.TypesFactoryImpl;

import java.io.File;
import java.rmi.RemoteException;
import java.util.concurrent.TimeUnit;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The ModelImportJob actually performs the model import on the server side.
 */
public class ModelImportJob extends ServerProgressJobWithoutResult
{
    public static final String NAME = "Import Model Contents";

    private final String filename;

    private final boolean mayDelete;

    private final boolean dontAskIfModelDomainMissing;

    
    /**
     * Set in executeOperation just before the file is wrapped and sent, so the elapsed time covers
     * upload and server-side import but not the connection check.
     */
    private long startTime;

    public ModelImportJob(String filename, boolean mayDelete, boolean dontAskIfModelDomainMissing)
    {
        super(NAME);

        this.filename = filename;
        this.mayDelete = mayDelete;
        this.dontAskIfModelDomainMissing = dontAskIfModelDomainMissing;
    }

    protected int executeOperation() throws RemoteException, ExamException
    {
        ExamServer server = ExamServerRepo.INSTANCE.get();
        // Without a connected server there is nowhere to send the file, so the job stops here
        // before the file is touched.
        if (server == null || !server.isConnected()) {
            throw new RemoteException("A server connection is required to start the import");
        }

        IStatus status =
            new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", "Starting model import for " + filename);
        Log.logger(this).log(status);
        
        startTime = System.currentTimeMillis();
       
        // send the file and import switches to server
        FileTO file = TypesFactoryImpl.eINSTANCE.createFileTO();
        // FileDataSource does not open the file when constructed; a missing or unreadable file
        // only shows up once the content is read during the call below.
        file.setFileContent(new DataHandler(new FileDataSource(new File(filename))));

        ImportOptionsTO options = ModelMeta.FACTORY.createImportOptionsTO();

        options.setMayDelete(mayDelete);
        options.setDontAskIfModelDomainMissing(dontAskIfModelDomainMissing);

        // Always set those flags to false
        options.setImportInLatest(false);
        options.setMayExtendConfig(false);

        // The int from importModel is passed back unchanged as this operation's result.
        return server.model().importModel(options, file);
    }

  
    
    
    private void tellElapsedTime(String message)
    {
      IStatus status = new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", message);
      Log.logger(this).log(status);
      
      
      // Worked example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
      // formatted "01:02:05". Hours are taken modulo 24, so 25 hours prints as "01:00:00".
      long timeElapsed = System.currentTimeMillis() - startTime;
      Integer hrs = (int) TimeUnit.MILLISECONDS.toHours(timeElapsed) % 24;
      Integer min = (int) TimeUnit.MILLISECONDS.toMinutes(timeElapsed) % 60;
      Integer sec = (int) TimeUnit.MILLISECONDS.toSeconds(timeElapsed) % 60;
      String duration = String.format("%02d:%02d:%02d", hrs, min, sec);
      
      IStatus durationStatus = new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", "Import took " + duration);
      Log.logger(this).log(durationStatus);
      
      
      
    }
    
    
    protected IStatus handleSuccess()
    {
      tellElapsedTime("Model import finished successfully for file " + filename);
      return null;
    }
    
    

    @Override
    protected IStatus handleException(Exception e)
    {

        // The server did the import but could not create the model config. The finish is logged
        // with its duration, the user is warned, and the job ends with a WARNING status carrying
        // the exception. Every other exception goes to the base class.
        if (e instanceof ModelConfigNotCreatedException) {
          handleSuccess();
          showWarningDialog(e.getMessage());
          return new Status(IStatus.WARNING, "de.vw.exam.client.design.modeler", e.getMessage(), e);
        }
        return super.handleException(e);
    }

    
    
    /**
     * Only logs the answer; for example, resumed true with message "Continue?" logs "The user
     * answered YES for 'Continue?'".
     */
    protected void handleQuestion(boolean resumed, String message)
    {
      String msg = "The user answered " + (resumed ? "YES" : "NO") + " for '" + message + '\'';
      Status status = new Status(IStatus.INFO, "de.vw.exam.client.design.modeler", msg);
      Log.logger(this).log(status);
    }

    protected void handleCancel()
    {
      tellElapsedTime("Model import was canceled for file " + filename);
    }
    
    
}
