/*
 * Adds EXAM-specific behaviour to the modeller plug-in's life cycle. start publishes the shared
 * instance, subscribes to project life-cycle events and registers the "exam" URL protocol so that
 * a link starts this installation with its own workspace and configuration. stop undoes the first
 * two steps in reverse. When an EXAM project opens, projectOpened makes sure PyDev is patched,
 * that the project's additional interpreter info file exists, and that the project carries a
 * Python nature set to version "python 2.7". The other three life-cycle callbacks do nothing.
 */
package de.vw.exam.client.design.modeler.internal;

import com.python.pydev.analysis.additionalinfo.AdditionalProjectInterpreterInfo;

import de.vw.exam.client.design.modeler.ui.editors.python.PyDevPatcher;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.platform.ProtocolHandler;
import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;
import de.vw.exam.client.utilities.util.project.IProjectLifecycleListener;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.annotation.Checks;
import org.osgi.framework.BundleContext;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.plugin.nature.PythonNature;

/**
 * The activator class controls the plug-in life cycle
 */
public class ModelerPlugin extends AbstractBasicUIPlugin implements IProjectLifecycleListener {

    /** The plug-in ID. */
    public static final String PLUGIN_ID = "de.vw.exam.client.design.modeler";

    /** Thread aware singleton */
    private static ModelerPlugin plugin;

    /** Default logical name in DDE- and commandline-protocol. */
    private static final String DEFAULT_APPLICATION_NAME = "EXAM";

    /** Description of the exam-protocol. */
    private static final String PROTOCOL_DESCRIPTION = "URL:exam (EXAM Modeller)";

    /** the exam-protocol. */
    private static final String EXAM_PROTOCOL = "exam";

    /** ddeService-constant. */
    private static final String DDE_SERVICE = "EXAMModeller";

    /** ddeTopic-constant. */
    private static final String DDE_TOPIC = "OpenLink";

    @Override
    public void start(final BundleContext context) throws Exception {
        // The base class starts first, so the instance is fully initialised before getDefault can
        // hand it out.
        super.start(context);
        plugin = this;
        // Registration is what makes projectOpened run for each project that opens.
        ProjectLifecycleNotifier.register(this);
        registerProtocol();
    }

    /**
     * Register protocol.
     */
    private static void registerProtocol() {
        // The whole registration sits under a catch of Throwable, so any failure is logged and
        // never aborts plug-in start.
        try {

            final File installLocation = new File(Platform.getInstallLocation().getURL().getPath());
            final File instanceLocation = new File(Platform.getInstanceLocation().getURL().getPath());
            final File configLocation = new File(Platform.getConfigurationLocation().getURL().getPath());
            // The default launcher is the quoted "EXAM.exe" in the install directory, joined with
            // a backslash.
            String launcher = '\"' + installLocation.getAbsolutePath() + '\\'
                    + DEFAULT_APPLICATION_NAME + ".exe" + '\"';

            // The "eclipse.commands" property holds one launcher argument per line. The line after
            // the one ending in "-launcher" replaces the default. If "-launcher" is the last line,
            // properties[i + 1] throws, the catch logs it at debug level, and the default launcher
            // stays.
            final String propString = System.getProperty("eclipse.commands", "");
            try {
                if (propString.contains("-launcher")) {
                    final String[] properties = propString.split("\\n");
                    for (int i = 0; i < properties.length; i++) {
                        if (properties[i].endsWith("-launcher")) {
                            launcher = '\"' + properties[i + 1] + '\"';
                            break;
                        }
                    }
                }
            } catch (final RuntimeException e) {
                Log.logger(ModelerPlugin.class).debug(e, "Reading System properties");
            }

            // Gives a line such as "C:\x\EXAM.exe" -data "<workspace>" -configuration "<config>"
            // -o "%1". The protocol handler puts the opened URL in place of %1.
            final String command = launcher + " -data " + "\"" + instanceLocation.getAbsolutePath() + "\""
                    + " -configuration " + "\"" + configLocation + "\"" + " -o " + "\"" + '%' + '1' + "\"";

            final ProtocolHandler protocolHandler = new ProtocolHandler();
            protocolHandler.registerProtocol(EXAM_PROTOCOL, PROTOCOL_DESCRIPTION, command, DDE_SERVICE, DDE_TOPIC);

        } catch (final Throwable e) {
            final String msg = "Could not register protocol '{0}'. {1}";
            final String result = MessageFormat.format(msg, EXAM_PROTOCOL, e.getMessage());
            Log.logger(ModelerPlugin.class).error(result, e);
        }
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        // The shared instance is cleared first, so getDefault fails from now on. The listener is
        // removed before the base class stops.
        plugin = null;
        ProjectLifecycleNotifier.unregister(this);
        super.stop(context);
    }

    /**
     * Returns the shared instance of this plug-in.
     *
     * @return The Singleton.
     */
    public static ModelerPlugin getDefault() {
        // Throws with the plug-in ID as message when called before start or after stop.
        return Checks.requireNonNull(plugin, PLUGIN_ID);
    }

    @Override
    public void projectOpened(final IProject project) {
        try {
            // Projects without the EXAM nature are left untouched.
            if (!project.hasNature("de.vw.exam.EXAMProjectNature")) {
                return;
            }
            PyDevPatcher.ensurePatched();
            ensureAdditionalInterpreterInfo(project);

            // Ensure additional info is created
            PythonNature pythonNature = PythonNature.getPythonNature(project);
            // Without a PyDev nature, the interpreter info is saved explicitly and the nature is
            // then added with version "python 2.7" and a placeholder interpreter path.
            if (pythonNature == null) {
                final AdditionalProjectInterpreterInfo projectInfo = new AdditionalProjectInterpreterInfo(project);
                projectInfo.save();

                // Ensure project has PyDev nature. Dummy location for Python version.
                PythonNature.addNature(project, null, "python 2.7", null, null,
                        "Dummy - Please replace by valid python.exe", null);
            } else {
                String version = pythonNature.getVersion(true);
                // A missing or different version is reset to "python 2.7", again with the
                // placeholder interpreter path.
                if (version == null || !version.equals("python 2.7")) {
                    pythonNature.setVersion("python 2.7", "Dummy - Please replace by valid python.exe");
                }
            }
        } catch (CoreException | MisconfigurationException e) {
            // Failures are only logged, so opening the project still succeeds.
            Log.logger(this).error("Maintaining .project", e);
        }
    }

    /**
     * Creates an additional interpreter info file if necessary.
     *
     * @param project
     *            to check for
     * @throws MisconfigurationException
     *             on Python issues
     */
    private static void ensureAdditionalInterpreterInfo(final IProject project) throws MisconfigurationException {
        final MyAdditionalProjectInterpreterInfo projectInfo = new MyAdditionalProjectInterpreterInfo(project);
        final File persistingFile = projectInfo.getPersistingLocation();
        // Saves only when the persisted file is missing, so an existing file is never overwritten.
        if (!persistingFile.exists())
            projectInfo.save();
    }

    @Override
    public void projectCreated(final IProject project) {
    }

    @Override
    public void projectClosed(final IProject project) {
    }

    @Override
    public void projectDeleted(final IProject project) {
    }
}
