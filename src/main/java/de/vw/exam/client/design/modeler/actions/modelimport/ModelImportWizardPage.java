/*
 * Wizard page where the user picks an .xmmdl export file and two import options, and sees metadata
 * read from the file. Each edit of the file field runs checkConstraint, which checks for a
 * non-empty existing path and a connected server. When those pass, refreshContextInfoPart reads
 * the "properties" entry of the zip archive into the labels. It then checks the export version
 * against ExportConstants.IMPORT_MAGIC_NUMBERS, and only that check can mark the page complete.
 * getFilePath also stores the path in dialog settings, and createPageContent restores it on the
 * next opening.
 */
package de.vw.exam.client.design.modeler.actions.modelimport;

import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.controls.FileFieldEditor;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.shared.common.constants.ExportConstants;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This wizard page represents the page of the import wizard where the user can<br/>
 * select some options and select the file to import.
 * 
 */
public class ModelImportWizardPage extends GridWizardPage
{
    /**
     * Dialog-settings key written on every getFilePath call and read once in createPageContent.
     */
    private final static String LAST_LOCATION_KEY = "lastFileLoc";

    private FileFieldEditor fileEditor;

    private Text fileText;

    private Button deleteFlag;
    
    private Button allowCreateOutsideDomains;

    private Label exportByValue;

    private Label exportDateTimeValue;

    private Label exportModelNameValue;

    private Label exportVersionValue;

    private Label exportStartingPointsValue;

    private Label exportCoreSizeValue;

    private Label exportTotalSizeValue;

    private Label isModelImport;

    private Label importToBaseline;

    /**
     * Filled from the file's Version property and read by the version check; it becomes "" when
     * the file has no Version entry, because initProperties seeds that key.
     */
    private String actualVersion = "";

    public ModelImportWizardPage()
    {
        super("Model Import");
        setTitle("Import Model");
        setDescription("Import Configuration");
    }

    protected void createPageContent(Composite parent)
    {
        createFileSelectionPart(parent);

        createContextInfoPart(parent);
        // The page starts incomplete; only a passing version check in
        // refreshPageStatusAfterImportFileSelection sets it complete.
        setPageComplete(false);

        // Sets the last used Filename
        String filename = getDialogSettings().get(LAST_LOCATION_KEY);
        if (filename != null) {
            fileEditor.setStringValue(filename);
        }
    }

    private void createFileSelectionPart(Composite parent)
    {
        fileEditor = new FileFieldEditor("Model Import", "Import file:", parent, SWT.OPEN);
        fileEditor.setFilterExtensions(new String[] { "*.xmmdl" });
        
        fileText = fileEditor.getTextControl(parent);
        // The page itself is the listener; modifyText reacts only to events from this text
        // control.
        fileText.addModifyListener(this);

        FieldDecorator.decorateFieldAsRequired(fileEditor.getTextControl(parent));

        // filler
        new Label(parent, SWT.NONE);

        deleteFlag = new Button(parent, SWT.CHECK);
        deleteFlag.setText("Import may delete objects");         
        
        
        new Label(parent, SWT.NONE);
        new Label(parent, SWT.NONE);
        
        allowCreateOutsideDomains = new Button(parent, SWT.CHECK);
        allowCreateOutsideDomains.setText("Import may create objects outside of ModelDomains");         
    }

    private void createContextInfoPart(Composite parent)
    {
        // Groups different content information
        Group group = new Group(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.horizontalSpan = 2;
        group.setLayoutData(gd);
        group.setText("Context information");

        GridLayout layout = new GridLayout();
        // Two columns so that each caption/value pair from createLabel forms one row.
        layout.numColumns = 2;
        group.setLayout(layout);

        // This second setLayoutData replaces the GridData set above, so the span of 3 is what the
        // layout applies.
        GridData groupGD = new GridData();
        groupGD.horizontalSpan = 3;
        groupGD.horizontalAlignment = SWT.FILL;
        groupGD.verticalAlignment = SWT.FILL;
        groupGD.grabExcessHorizontalSpace = true;
        groupGD.grabExcessVerticalSpace = true;
        group.setLayoutData(groupGD);

        createLabel(group, "Exported by:");
        exportByValue = createLabel(group, "");

        createLabel(group, "Export date:");
        exportDateTimeValue = createLabel(group, "");

        createLabel(group, "Model name:");
        exportModelNameValue = createLabel(group, "");

        createLabel(group, "Version:");
        exportVersionValue = createLabel(group, "");

        createLabel(group, "Number of starting points:");
        exportStartingPointsValue = createLabel(group, "");

        createLabel(group, "Core area size:");
        exportCoreSizeValue = createLabel(group, "");

        createLabel(group, "Total area size:");
        exportTotalSizeValue = createLabel(group, "");
        
        createLabel(group, "ModelDomain import:");
        isModelImport = createLabel(group, "");
        
        createLabel(group, "Import to:");
        importToBaseline = createLabel(group, "");
    }

    /**
     * Returns the label so callers can keep the value labels and update their text later.
     */
    private static Label createLabel(Composite parent, String name)
    {
        Label l = new Label(parent, SWT.NONE);
        l.setText(name);

        GridData gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        l.setLayoutData(gd);

        return l;
    }

    
    

    /**
     * Runs even when the file cannot be read, so the labels fall back to the seeded empty strings,
     * "No" and "-" instead of keeping a previous file's values.
     */
    private void refreshContextInfoPart()
    {
        Properties props = new Properties();
        boolean validFile = initProperties(props);

        // Refresh dialog values
        exportByValue.setText(props.getProperty("ExportedBy"));

        // Date holds epoch milliseconds, formatted in the JVM's default time zone. A non-numeric
        // value makes Long.parseLong throw NumberFormatException, which is not caught here.
        String date = props.getProperty("Date");
        if (date != null && !date.isEmpty()) {
            long time = Long.parseLong(date);
            Date d = new Date(time);
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
        }
        exportDateTimeValue.setText(date);

        exportModelNameValue.setText(props.getProperty("ModelName"));

        actualVersion = props.getProperty("Version");
        exportVersionValue.setText(actualVersion);

        exportStartingPointsValue.setText(props.getProperty("StartPoints"));
        exportCoreSizeValue.setText(props.getProperty("CoreSize"));
        exportTotalSizeValue.setText(props.getProperty("TotalSize"));

        // ModelDomainExport and ImportTo are not seeded in initProperties, so null here means the
        // file lacks them.
        String isModDomainExport = props.getProperty("ModelDomainExport");
        if (isModDomainExport != null) {
            isModelImport.setText(isModDomainExport);
        } else {
            isModelImport.setText("No");
        }

        String importTo = props.getProperty("ImportTo");
        if (importTo != null) {
            importToBaseline.setText(importTo);
        } else {
            importToBaseline.setText("-");
        }

        // If the archive could not be read, the error status set by initProperties stays in place
        // instead of being replaced by the version check.
        if (validFile) {
            refreshPageStatusAfterImportFileSelection();
        }
    }

    /**
     * Seeds seven keys with "" so the label setters never receive null for them. load adds to
     * these defaults. Returns false after setting an error status and an incomplete page when any
     * IOException occurs.
     */
    private boolean initProperties(Properties props)
    {
        props.put("ExportedBy", "");
        props.put("Date", "");
        props.put("ModelName", "");
        props.put("Version", "");
        props.put("StartPoints", "");
        props.put("CoreSize", "");
        props.put("TotalSize", "");

        String filePath = getFilePath();

        boolean validFile = true;

        // A file that is not a zip archive makes the ZipFile constructor throw an IOException,
        // which lands in the catch below. Try-with-resources closes the archive on every path.
        try (ZipFile file = new ZipFile(new File(filePath))) {
            ZipEntry entry = file.getEntry("properties");
            if (entry == null) {
                // A missing entry is raised as an IOException so it shares the invalid-file
                // handling.
                throw new IOException("'properties' not found");
            }

            // The reader uses the platform default charset.
            try (InputStreamReader reader = new InputStreamReader(file.getInputStream(entry))) {
                props.load(reader);
            }
        } catch (IOException e) {
            // Long messages are cut so the status line stays short; a 50-character message becomes
            // its first 37 characters plus "...", 40 in all, while one of exactly 40 is kept.
            String msg = e.getMessage();
            if (msg == null) {
                msg = "";
            } else if (msg.length() > 40) {
                msg = msg.substring(0, 37) + "...";
            }
            if (!msg.isEmpty()) {
                msg = "Selected file is no valid EXAM export file.\n(" + msg + ")";
            } else {
                msg = "Selected file is no valid EXAM export file.";
            }

            IStatus status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);

            setPageStatus(status, status);

            this.setPageComplete(false);

            validFile = false;
        }

        return validFile;
    }

    /**
     * Updates the page status depending on whether the version of the export file is supported.
     */
    private boolean refreshPageStatusAfterImportFileSelection()
    {
        // reuse the checkConstraint to check if the export file is valid, then override
        // the page status if the version is not supported
        
        if (!checkConstraint(null)) {
            // invalid state => do not change page status
            return false;
        }
        
        // checkConstraint is run again first; if the path or server check fails, its error status
        // is kept and nothing else changes.
        boolean completed = true;
        IStatus status = Status.OK_STATUS;

        List<Integer> supportedVersions = ExportConstants.IMPORT_MAGIC_NUMBERS;
        // The version text is parsed to an integer and must be in the supported list.
        if (!supportedVersions.contains(IdUtil.parseInt(actualVersion))) {
            // invalid version
            String msg =
                "Export file version is not supported by the current installation.\r\n"
                    + "Expected version(s) are ''{0}''.";
            // In MessageFormat the doubled quotes yield single quotes, so a list [3, 4] renders as
            // '[3, 4]'.
            msg = MessageFormat.format(msg, supportedVersions);
            status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
            completed = false;
            // The same label is reused for later files, so a valid version switches the colour
            // back to black.
            exportVersionValue.setForeground(ColorHelper.get("red"));
        } else {
            // valid version
            exportVersionValue.setForeground(ColorHelper.get("black"));
        }

        setPageStatus(status, status);
        setPageComplete(completed);
        return completed;
    }

    /**
     * Reading the path also saves the raw, untrimmed value in dialog settings. This happens on
     * each validation and when the wizard finishes.
     */
    public String getFilePath()
    {
        String filename = fileEditor.getStringValue();
        getDialogSettings().put(LAST_LOCATION_KEY, filename);
        return filename;
    }

    public boolean isMayDelete()
    {
        return deleteFlag.getSelection();
    }
    
    public boolean isAllowCreateOutsideDomains() {
      return allowCreateOutsideDomains.getSelection();
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        // Guards against a missing event before its source is compared.
        if (e == null) {
            return;
        }
        if (e.getSource() == fileText) {
            // The archive is only opened once the path exists and a server is connected.
            if (checkConstraint(null)) {
                refreshContextInfoPart();
            }
        }
    }

    /**
     * The event argument is not used. The server check runs after the path checks and overwrites
     * their status, so with an empty path and no server the message asks for a project. It can
     * only mark the page incomplete, never complete.
     */
    protected boolean checkConstraint(ModifyEvent e)
    {
        IStatus status = Status.OK_STATUS;

        // Trimmed here only, so a path of blanks counts as empty.
        String filePath = fileEditor.getStringValue().trim();

        if (filePath.length() == 0) {
            String msg = "Please select an .xmmdl file to import!";
            status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
        } else if (!new File(filePath).exists()) {
            String msg = "Please provide a valid file path!";
            status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
        }

        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server == null || !server.isConnected()) {
            String msg = "Please create or open a project for import!";
            status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
        }

        setPageStatus(status, null);
        if (!status.isOK()) {
            setPageComplete(false);
        }

        return status.isOK();
    }
}
