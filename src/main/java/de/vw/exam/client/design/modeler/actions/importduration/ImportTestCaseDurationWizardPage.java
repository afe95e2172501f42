/*
 * Wizard page where the user picks a zip log archive and sees the HTML entries it contains. Each
 * edit of the path field reaches modifyText, which validates the path and then rescans the archive
 * into fileList; addFiles mirrors fileList into the viewer's name list and preselects all real
 * entries. The getters used at Finish extract the whole archive to a new temp location and resolve
 * the shown names against it, so the names must stay zip entry paths.
 */
package de.vw.exam.client.design.modeler.actions.importduration;

import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.constants.Exam;
import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.util.ZipTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ImportTestCaseDurationWizardPage extends GridWizardPage {

    private FileFieldEditor fileEditor;
    private Text fileText;
    /**
     * Viewer input: entry names, or a single placeholder text when fileList is empty.
     */
    private final List<String> fileNameList = new ArrayList<>();
    /**
     * Entries from the last archive scan that passed ALLOWED_FILE_EXT_REGEX; rebuilt on every
     * valid path change.
     */
    private final List<ZipEntry> fileList = new ArrayList<>();
    private Group fileGroup;
    private ListViewer fileListViewer;
    /**
     * Accepts names ending in .html unless they begin with "index": the lookahead's ^ only matches
     * at position 0, so "index.html" is rejected while "run_1.html" and "logs/index.html" pass.
     */
    private static final String ALLOWED_FILE_EXT_REGEX = "^(?:(?!^index).)*\\.html$";

    public ImportTestCaseDurationWizardPage() {
        super("LegacyTestCase Duration Import");
        setTitle("Import LegacyTestCase Duration");
        setDescription("Import LegacyTestCase durations from a TestRun logfile (.zip).");
    }

    /**
     * Each call extracts the archive again into a newly created temp entry, then maps every
     * displayed name, including a nested one such as "logs/run_1.html", onto that directory.
     */
    public List<File> getFileList() {
        final File tempDir = FileTools.createSystemTempEntry(Exam.TEMP_DIR);
        ZipTools.unzip(fileText.getText(), tempDir.getAbsolutePath());
        final List<File> selFileList = new ArrayList<>();
        for (final String name : fileListViewer.getList().getItems()) {
            final File file = new File(tempDir + File.separator + name);
            selFileList.add(file);
        }
        return selFileList;
    }

    /**
     * Same extraction as getFileList, but only the highlighted names are mapped.
     */
    public List<File> getFileSelection() {
        final File tempDir = FileTools.createSystemTempEntry(Exam.TEMP_DIR);
        ZipTools.unzip(fileText.getText(), tempDir.getAbsolutePath());
        final List<File> selFileList = new ArrayList<>();
        for (final String name : fileListViewer.getList().getSelection()) {
            final File file = new File(tempDir + File.separator + name);
            selFileList.add(file);
        }
        return selFileList;
    }

    /**
     * getSelectionIndex returns -1 when nothing is highlighted; since addFiles selects all
     * entries, this is true unless the user clears the selection.
     */
    public boolean hasSelection() {
        if (fileListViewer.getList().getSelectionIndex() != -1) {
            return true;
        }
        return false;
    }

    @Override
    protected void createPageContent(final Composite parent) {
        createHtmlPathPart(parent);
        createSeparator(parent);
        createExportContextInfoPart(parent);

        // Finish stays disabled until a path change finds at least one matching entry.
        setPageComplete(false);
    }

    protected void createExportContextInfoPart(final Composite parent) {

        fileGroup = createGroup(parent, "Files available for parsing");

        // Define the way the area has to grow or not
        final GridData groupGD = new GridData();
        groupGD.horizontalSpan = 1;
        groupGD.horizontalAlignment = GridData.FILL;

        fileListViewer = new ListViewer(fileGroup, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

        fileListViewer.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_FILL));
        fileListViewer.setContentProvider(new ArrayContentProvider());
        fileListViewer.setLabelProvider(new LabelProvider());
        // fileList is still empty at this point, so the list starts with the placeholder text.
        addFiles();
    }

    private void addFiles() {
        fileNameList.clear();
        if (fileList.size() > 0) {
            for (final ZipEntry nxtEntry : fileList) {
                fileNameList.add(nxtEntry.getName());
            }
        } else {
            fileNameList.add("No files available");
        }
        fileListViewer.setInput(fileNameList);
        fileListViewer.refresh();
        // Preselecting every real entry makes hasSelection true by default, so Finish imports all
        // entries unless the user narrows the selection.
        if (fileList.size() > 0) {
            fileListViewer.getList().selectAll();
        }
    }

    protected void createHtmlPathPart(final Composite parent) {
        fileEditor = new FileFieldEditor("Duration Import", "Import logfile (.zip):", parent);
        fileEditor.setFileExtensions(new String[] { "*.zip" });
        fileText = fileEditor.getTextControl(parent);
        // Every change of the text, typed or set through the browse dialog, reaches modifyText.
        fileText.addModifyListener(this);
    }

    public String getFilePath() {
        return fileEditor.getStringValue();
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        // Only a non-empty path to an existing file goes on to rescan the archive.
        if (e.getSource() == fileText) {
            if (checkFilePathValid()) {
                refreshExportContextInfoPart();
            }
        }
    }

    /**
     * A failed check shows the error and marks the page incomplete; on success addFiles redraws
     * the list from the previous scan, which refreshExportContextInfoPart replaces right
     * afterwards.
     */
    protected boolean checkFilePathValid() {
        boolean completed = true;
        IStatus status = Status.OK_STATUS;

        if (fileEditor.getStringValue() == null || fileEditor.getStringValue().isEmpty()) {
            status = new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(), "Please select a valid file to search in.");
            completed = false;
        } else {
            final File file = new File(fileEditor.getStringValue());
            if (!file.exists()) {
                status = new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(), "Please give a valid file path.");
                completed = false;
            }

        }

        // refresh page and wizard state
        if (completed) {
            addFiles();
        }
        setPageStatus(status, status);
        setPageComplete(completed);
        return completed;
    }

    protected boolean refreshExportContextInfoPart() {
        return refreshPageStatusAfterImportFileSelection();
    }

    /**
     * Completion set here overrides that of checkFilePathValid: an existing zip with no matching
     * entry, e.g. holding only index.html, leaves Finish disabled while the status is reset to OK.
     */
    protected boolean refreshPageStatusAfterImportFileSelection() {
        boolean completed = true;
        IStatus status = Status.OK_STATUS;
        File file = new File(fileEditor.getStringValue());

        fileList.clear();
        // Collect all HTML entries of the zip file except index files
        for (final ZipEntry entry : ZipTools.listEntries(file.getAbsolutePath())) {
            if (entry.getName().matches(ALLOWED_FILE_EXT_REGEX)) {
                fileList.add(entry);
            }
        }
        completed = fileList.size() > 0;
        // refresh the list of source files

        addFiles();
        setPageStatus(status, status);
        setPageComplete(completed);

        return completed;
    }

    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        return true;
    }

    protected Group createGroup(final Composite parent, final String name) {
        final Group group = new Group(parent, SWT.NONE);
        // Spans all grid columns and grabs extra space both ways so the file list grows with the
        // dialog.
        group.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));
        group.setText(name);
        final GridLayout groupLayout = new GridLayout(getNumColumns(), false);
        group.setLayout(groupLayout);
        return group;
    }
}
