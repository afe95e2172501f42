/*
 * Edits how code and typed ids are drawn (color, font, size, bold, italic) through JFace field
 * editors, and which Python versions syntax is checked against through four check boxes that are
 * not field editors. initialize and performDefaults load the check boxes from the plug-in store,
 * storeAdditionalValues writes them back on OK or apply, and checkboxSelected revalidates after
 * every click. Validation runs the configured Python with -V in a shell, classifies the output
 * with PythonVersion, and shows a header message. An error-level result makes the page invalid. A
 * listener on the testrunner node reruns the check from stored values when the Python path
 * changes, and dispose removes it.
 */
package de.vw.exam.client.design.modeler.ui.preferences;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.FontTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */

public class PythonEditorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Header messages: NO_PYTHON_VERSION_SELECTED and MISSING_PY3_VERSION are raised as errors
     * that invalidate the page, and the rest as warnings that leave it valid.
     */
    private static final String NO_PYTHON_VERSION_SELECTED = "Please select a Python Version to continue.";
    private static final String MISSING_PYTHON_INSTALLATION_WARNING = "No Python Version could not be found. Please check: Testrunner \ud83e\udc62 Path Settings.";
    private static final String UNSUPPORTED_PYTHON_INSTALLATION_WARNING = "No supported Python Version could not be found. Please check: Testrunner \ud83e\udc62 Path Settings.";
    private static final String PYTHON_VERSION_3_RECOMMENDATION = "For further development we recommend to use Python 3.";
    private static final String PYTHON_VERSION_DOES_NOT_MATCH = "The installed Python Version does not match the selection. This might cause errors.";
    private static final String MISSING_PY3_VERSION = "Please select at least one valid Python 3 version";

    /**
     * Set by init and passed to RCPTools.setExamHelp once the controls are built.
     */
    private IWorkbench workbench;

    /**
     * Top-level choices; the 3.6 and 3.8/3.9 boxes below are enabled only while the 3.x box is
     * checked.
     */
    private Button p27Button;
    private Button p3xButton;
    // Python 3 sub-version validation options.
    private Button p36Button;
    private Button p39Button;

    /**
     * Instance-scope node of the testrunner plug-in; it supplies PythonExePath and reports changes
     * to it.
     */
    private IEclipsePreferences preferences;

    /** Checks the page again when the Python path changes; removed when the page is disposed. */
    private final IPreferenceChangeListener pythonPathListener;

    public PythonEditorPreferencePage() {
        super(GRID);
        this.setPreferenceStore(ModelerPlugin.getDefault().getPreferenceStore());

        // The listener is added once per page instance here and stays attached until dispose
        // removes it.
        preferences = InstanceScope.INSTANCE.getNode("de.vw.exam.client.execution.testrunner");
        pythonPathListener = new IPreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent event) {
                // Only a change of the Python path triggers a recheck; it validates the stored
                // flags, and an SWTException from updating the page is dropped so the change
                // notification is not broken.
                if (event.getKey().equals("PythonExePath")) {
                    try {
                        checkData();
                    } catch (SWTException e) {
                        // ignored
                    }
                }
            }
        };
        preferences.addPreferenceChangeListener(pythonPathListener);
    }

    /**
     * Creates the field editors. Field editors are abstractions of the common GUI
     * blocks needed to manipulate various types of preferences. Each field editor
     * knows how to save and restore itself.
     */
    @Override
    protected void createFieldEditors() {
        // A single-column grid stacks the code group, the typed-id group and the Python group
        // vertically.
        Composite parent = getFieldEditorParent();
        GridLayout layout = new GridLayout(1, true); // 1 column, size is same for widgets
        parent.setLayout(layout);

        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        Group group = new Group(parent, SWT.NONE);

        // Each field editor created on the group installs its own grid layout on it, so the final
        // two-column layout with 5-pixel margins is set again once all editors are added.
        group.setLayout(new GridLayout(2, false));
        group.setText("Code options");
        group.setLayoutData(gridData);

        addField(new ColorFieldEditor("CODE_COLOR", "Color:", group));

        // Begin font option
        String[] fontNames = FontTools.getSystemFontNames(false);
        // Each font name serves as both label and stored value, e.g. a font "Arial" becomes the
        // row {"Arial", "Arial"}.
        String[][] nameToValues = new String[fontNames.length][2];
        int i = 0;

        for (String fontName : fontNames) {
            nameToValues[i][0] = fontName;
            nameToValues[i][1] = fontName;
            ++i;
        }
        addField(
                new ComboFieldEditor("CODE_FONT_NAME", "Font:", nameToValues, group) {

                    @Override
                    public int getNumberOfControls() {
                        return super.getNumberOfControls();
                    }
                });
        addField(new IntegerFieldEditor("CODE_FONT_SIZE", "Size:", group));
        addField(new BooleanFieldEditor("CODE_STYLE_BOLD", "Bold", group));
        addField(new BooleanFieldEditor("CODE_STYLE_ITALIC", "Italic", group));
        group.setLayout(createLayout(2, 5, 5, 5, 5));
        // End font option

        group = new Group(parent, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        group.setLayoutData(gridData);
        group.setText("TypedId options");
        // Begin typedId options
        addField(new ColorFieldEditor("TYPED_ID_BACKGROUND", "Background:", group));
        addField(new ColorFieldEditor("TYPED_ID_FOREGROUND", "Foreground:", group));
        addField(new BooleanFieldEditor("TYPED_ID_STYLE_BOLD", "Bold", group));
        addField(new BooleanFieldEditor("TYPED_ID_STYLE_ITALIC", "Italic", group));
        group.setLayout(createLayout(2, 5, 5, 5, 5));
        // End typedId options

        // Python warnings
        createPythonVersionSelector(parent);

        // Attaches the help context to the page control, using the workbench stored by init.
        RCPTools.setExamHelp(workbench, getControl(), this);
    }

    /**
     * Builds a three-column grid: 2.7 and 3.x span all three columns, while 3.6 and 3.8/3.9 each
     * follow a blank label and span the other two, which indents them under 3.x; every box calls
     * checkboxSelected when toggled.
     */
    private void createPythonVersionSelector(final Composite parent) {
        Group pythonVersionGroup = new Group(parent, SWT.NONE);

        pythonVersionGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

        pythonVersionGroup.setText("Check Syntax against the following Python Versions");

        pythonVersionGroup.setLayout(new GridLayout());

        // Creating the check variables for pythoncodecheck
        Composite inner = new Composite(pythonVersionGroup, SWT.NULL);

        inner.setLayout(new GridLayout(3, false));
        inner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        p27Button = new Button(inner, SWT.CHECK);
        p27Button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        p27Button.setText("Python 2.7");
        p27Button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                PythonEditorPreferencePage.this.checkboxSelected();
            }
        });

        p3xButton = new Button(inner, SWT.CHECK);
        p3xButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        p3xButton.setText("Python 3.x");
        p3xButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                PythonEditorPreferencePage.this.checkboxSelected();
            }
        });

        Label label = new Label(inner, SWT.NONE);
        label.setText("    ");

        p36Button = new Button(inner, SWT.CHECK);
        p36Button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        p36Button.setText("Python 3.6");
        p36Button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                PythonEditorPreferencePage.this.checkboxSelected();
            }
        });

        label = new Label(inner, SWT.NONE);
        label.setText("    ");

        p39Button = new Button(inner, SWT.CHECK);
        p39Button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        p39Button.setText("Python 3.8/3.9");
        p39Button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                PythonEditorPreferencePage.this.checkboxSelected();
            }
        });
    }

    protected void checkboxSelected() {
        boolean py2 = p27Button.getSelection();
        boolean py3 = p3xButton.getSelection();

        // Sub-version boxes are only disabled, not cleared, and their selection is still read
        // below, so a checked but disabled box still counts.
        p36Button.setEnabled(py3);
        p39Button.setEnabled(py3);

        boolean py36 = p36Button.getSelection();
        boolean py39 = p39Button.getSelection();

        int type = setPythonWarningMessage(py2, py3, py36, py39);
        // IMessageProvider levels rise NONE < INFORMATION < WARNING < ERROR, so warnings keep the
        // page valid and only ERROR blocks it.
        this.setValid(type < IMessageProvider.ERROR);
    }

    /**
     * Runs the same validation from stored values instead of widgets; "PYTHON_VERSION_36" is the
     * key under which the 3.x box is stored (see storeAdditionalValues).
     */
    protected void checkData() {
        IPreferenceStore ps = ModelerPlugin.getDefault().getPreferenceStore();

        boolean py2 = ps.getBoolean("PYTHON_VERSION_27");
        boolean py3 = ps.getBoolean("PYTHON_VERSION_36");
        boolean py36 = ps.getBoolean("PYTHON_CHECK_36");
        boolean py39 = ps.getBoolean("PYTHON_CHECK_39");

        int type = setPythonWarningMessage(py2, py3, py36, py39);
        this.setValid(type < IMessageProvider.ERROR);
    }

    /**
     * Returns the message level it set; the Python process runs only when at least one top-level
     * version is chosen and the 3.x choice is complete. Example: 3.x checked, 3.6 and 3.9
     * unchecked gives an ERROR without running Python; 3.x only with an installed 2.7 gives a
     * mismatch WARNING.
     */
    private int setPythonWarningMessage(boolean v2selected, boolean v3selected, boolean v36, boolean v39) {
        // check for a python3 warning
        if (v2selected || v3selected) {
            // 3.x alone is not enough; at least one of its sub-versions must be checked.
            if ((v3selected && (!(v36 || v39)))) {
                this.setMessage(MISSING_PY3_VERSION, IMessageProvider.ERROR);
                return IMessageProvider.ERROR;
            }

            // check for an installed python
            String installedVersionString = checkInstalledPython();

            String message = null;
            PythonVersion installedVersion = PythonVersion.getFromVersionString(installedVersionString);
            switch (installedVersion) {
                case NONE:
                    message = MISSING_PYTHON_INSTALLATION_WARNING;
                    break;
                case SUPPORTED_2:
                    // With 2.7 installed: no 3.x choice gives the Python 3 advice, even with 2.7
                    // checked; 3.x without 2.7 gives the mismatch warning; both checked gives no
                    // message.
                    if (!v3selected) {
                        message = PYTHON_VERSION_3_RECOMMENDATION;
                    } else if (!v2selected) {
                        message = PYTHON_VERSION_DOES_NOT_MATCH;
                    }
                    break;
                case SUPPORTED_3:
                    // With 3.6 or 3.9 installed, only a missing 3.x choice is flagged.
                    if (!v3selected) {
                        message = PYTHON_VERSION_DOES_NOT_MATCH;
                    }
                    break;
                case UNSUPPORTED:
                    message = UNSUPPORTED_PYTHON_INSTALLATION_WARNING;
                    break;
                default:
                    break;
            }
            // A null message with level NONE clears any earlier header message.
            int type = message == null ? IMessageProvider.NONE : IMessageProvider.WARNING;
            this.setMessage(message, type);
            return type;
        } else {
            // neither v2 nor v3 is selected, this is an error.
            this.setMessage(NO_PYTHON_VERSION_SELECTED, IMessageProvider.ERROR);
            return IMessageProvider.ERROR;
        }
    }

    /**
     * Returns the combined output of the -V call, or null on failure; a Windows host is detected
     * by an os.name starting with "windows" and uses cmd.exe /c, and any other host uses bash -c.
     */
    private String checkInstalledPython() {
        boolean isWindows = (System.getProperty("os.name").toLowerCase().startsWith("windows"));

        String shell = "bash";
        String option = "-c";
        if (isWindows) {
            shell = "cmd.exe";
            option = "/c";
        }
        // The shell given here is replaced by the full command list in executeCommand.
        ProcessBuilder processBuilder = new ProcessBuilder(shell);
        String pythonExePath = preferences.get("PythonExePath", "");
        String command = "";

        // A configured path is quoted so spaces survive the shell; an empty path falls back to
        // whichever python the shell resolves.
        if (!pythonExePath.equals("")) {
            command = "\"" + pythonExePath + "\" -V";
        } else {
            command += "python -V";
        }

        return executeCommand(processBuilder, shell, option, command);
    }

    /**
     * Runs shell option command and returns the collected lines, each ending in a newline, or null
     * on a non-zero exit, an I/O failure or an interrupt.
     */
    private static String executeCommand(ProcessBuilder processBuilder, String shell, String option, String command) {
        processBuilder.command(shell, option, command);
        StringBuilder output = new StringBuilder();
        Process process = null;

        try {
            process = processBuilder.start();

            // Standard output is read to its end, then standard error, so the version text is
            // captured whichever stream Python writes it to; Python 2 writes it to stderr.
            InputStream inputStream = new SequenceInputStream(process.getInputStream(), process.getErrorStream());

            BufferedReader brInput = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = brInput.readLine()) != null) {
                output.append(line + "\n");
            }
            brInput.close();
            // Wait to get exit value
            int exit = process.waitFor();
            // A non-zero exit counts as no Python, even when output was produced.
            if (exit != 0) {
                return null;
            }
        } catch (IOException | InterruptedException e) {
            Log.logger(PythonEditorPreferencePage.class).error("Checking the installed Python version failed", e);
            // The interrupt flag is restored so callers further up can still see the interruption.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        } finally {
            // The process is destroyed on every path, including the early null returns.
            if (process != null) {
                process.destroy();
            }
        }

        return output.toString();
    }


    /**
     * Stops checking the page on changes of the Python path.
     */
    @Override
    public void dispose() {
        preferences.removePreferenceChangeListener(pythonPathListener);
        super.dispose();
    }

    /**
     * @see IWorkbenchPreferencePage#init(IWorkbench)
     */
    @Override
    public void init(IWorkbench wb) {
        this.workbench = wb;
    }

    @Override
    public boolean performOk() {
        // The field editors store their values first; the check boxes are stored whatever super
        // returns, and that result is passed through.
        boolean ret = super.performOk();

        storeAdditionalValues();

        /*
         * string color value is written inside performOk, so we only need to extract
         * this and then fire new event
         */
        String colorString = this.getPreferenceStore().getString("CODE_COLOR");
        // A null old value is passed, so listeners receive the current color as a change even if
        // it was not edited.
        this.getPreferenceStore()
                // send a property change event on this preference
                .firePropertyChangeEvent("CODE_COLOR", null, colorString);

        return ret;
    }

    @Override
    protected void performApply() {
        super.performApply();
        super.performApply();

        // The check boxes are not field editors, so super does not save them and they are written
        // here.
        storeAdditionalValues();
    }

    /**
     * Writes the four check boxes to the plug-in store under the keys that initialize,
     * performDefaults and checkData read.
     */
    private void storeAdditionalValues() {
        IPreferenceStore ps = this.getPreferenceStore();

        ps.setValue("PYTHON_VERSION_27", p27Button.getSelection());
        ps.setValue("PYTHON_VERSION_36", p3xButton.getSelection());
        ps.setValue("PYTHON_CHECK_36", p36Button.getSelection());
        ps.setValue("PYTHON_CHECK_39", p39Button.getSelection());
    }

    @Override
    protected void initialize() {
        // FieldEditorPreferencePage calls initialize after createFieldEditors, so the check boxes
        // already exist here.
        super.initialize();
        IPreferenceStore ps = this.getPreferenceStore();
        p27Button.setSelection(ps.getBoolean("PYTHON_VERSION_27"));
        p3xButton.setSelection(ps.getBoolean("PYTHON_VERSION_36"));
        p36Button.setSelection(ps.getBoolean("PYTHON_CHECK_36"));
        p39Button.setSelection(ps.getBoolean("PYTHON_CHECK_39"));
        // Sets the enabled state of the sub-version boxes and the page validity, which runs the
        // Python check each time the page is opened.
        checkboxSelected();
    }

    @Override
    protected void performDefaults() {
        // Default values are only shown in the check boxes; they reach the store on OK or apply.
        super.performDefaults();
        IPreferenceStore ps = this.getPreferenceStore();
        p27Button.setSelection(ps.getDefaultBoolean("PYTHON_VERSION_27"));
        p3xButton.setSelection(ps.getDefaultBoolean("PYTHON_VERSION_36"));
        p36Button.setSelection(ps.getDefaultBoolean("PYTHON_CHECK_36"));
        p39Button.setSelection(ps.getDefaultBoolean("PYTHON_CHECK_39"));
        checkboxSelected();
    }

    /**
     * Builds a grid with columns of unequal width and the given margins in pixels.
     */
    private static GridLayout createLayout(int numOfColumns, int top, int bottom, int left, int right) {
        GridLayout l = new GridLayout(numOfColumns, false);
        l.marginTop = top;
        l.marginBottom = bottom;
        l.marginLeft = left;
        l.marginRight = right;
        return l;
    }

}
