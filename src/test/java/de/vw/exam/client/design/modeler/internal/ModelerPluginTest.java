/*
 * ModelerPlugin.projectOpened is run on an IProject built from two JDK dynamic proxies over a
 * temporary folder, so no workspace is needed. Both proxies share one mutable list of nature ids:
 * setNatureIds on the description replaces its contents, and hasNature and getNature on the
 * project read it, so natures the plugin adds are visible at once. getLocation and
 * getWorkingLocation map to real paths in the folder, which lets the tests inspect the files PyDev
 * writes. The cases are an EXAM project gaining the Python nature, one whose version is reset to
 * python 2.7, and a project without the EXAM nature.
 */
package de.vw.exam.client.design.modeler.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.python.pydev.plugin.nature.PythonNature;

/**
 * Opening a project: an EXAM project gets PyDev patched, its additional info and the Python nature at version
 * "python 2.7"; other projects are left alone.
 */
public class ModelerPluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A project over a folder, with the natures given; setDescription keeps the new natures. */
	private IProject project(final File dir, final String... natures) {
		// Copied into an ArrayList because setNatureIds must clear and refill it, which the
		// fixed-size list from Arrays.asList does not allow.
		final List<String> ids = new ArrayList<>(Arrays.asList(natures));
		final IProjectDescription desc = (IProjectDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProjectDescription.class }, (p, m, a) -> {
					if (m.getName().equals("getNatureIds")) {
						return ids.toArray(new String[0]);
					}
					if (m.getName().equals("setNatureIds")) {
						ids.clear();
						ids.addAll(Arrays.asList((String[]) a[0]));
					}
					// Other description methods do nothing and return null.
					return null;
				});
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "hasNature":
						return ids.contains(a[0]);
					case "isOpen":
						return true;
					case "getNature":
						// A new PythonNature is built on each call and bound to this proxy, but it
						// is handed out only while the requested id is in the list.
						final PythonNature n = new PythonNature();
						n.setProject((IProject) p);
						return ids.contains(a[0]) ? n : null;
					case "getDescription":
						return desc;
					case "getLocation":
						return new Path(dir.getAbsolutePath());
					case "getWorkingLocation":
						// a[0] is the plugin id, so each plugin gets its own subfolder under
						// .work; the first test expects the analysis plugin's interpreter info
						// file there.
						return new Path(new File(dir, ".work/" + a[0]).getAbsolutePath());
					case "getName":
						return dir.getName();
					default:
						return null;
					}
				});
	}

	@Test
	public void examProjectGetsPythonNatureAtVersion27() throws Exception {
		final File dir = tmp.newFolder("exam");
		final IProject project = project(dir, "de.vw.exam.EXAMProjectNature");

		new ModelerPlugin().projectOpened(project);

		assertTrue(project.hasNature(PythonNature.PYTHON_NATURE_ID));
		assertEquals("python 2.7", PythonNature.getPythonNature(project).getVersion(true));
		assertTrue(new File(dir, ".work/com.python.pydev.analysis/AdditionalProjectInterpreterInfo.pydevinfo")
				.isFile());
	}

	@Test
	public void otherVersionIsForcedBackTo27() throws Exception {
		final File dir = tmp.newFolder("exam3");
		final IProject project = project(dir, "de.vw.exam.EXAMProjectNature", PythonNature.PYTHON_NATURE_ID);
		// The project already has the Python nature, set to python 3.8, before the plugin runs.
		PythonNature.getPythonNature(project).setVersion("python 3.8", "Default");

		new ModelerPlugin().projectOpened(project);

		assertEquals("python 2.7", PythonNature.getPythonNature(project).getVersion(true));
		// The plugin also rewrites PythonNature.PROJECT_FILE in the project folder, which must now
		// hold this interpreter text.
		assertTrue(Files.readString(new File(dir, PythonNature.PROJECT_FILE).toPath())
				.contains("Dummy - Please replace by valid python.exe"));
	}

	@Test
	public void plainProjectIsLeftAlone() throws Exception {
		final File dir = tmp.newFolder("plain");
		final IProject project = project(dir, "some.other.nature");

		new ModelerPlugin().projectOpened(project);

		// Both the nature list and the folder are unchanged: no Python nature is added and no
		// project file is written.
		assertArrayEquals(new String[] { "some.other.nature" }, project.getDescription().getNatureIds());
		assertFalse(new File(dir, PythonNature.PROJECT_FILE).exists());
	}
}
