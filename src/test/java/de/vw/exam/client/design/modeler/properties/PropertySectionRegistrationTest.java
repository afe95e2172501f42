/*
 * Parses plugin.xml from the working directory with the JDK DOM parser and checks every
 * propertySection in it. A section must sit under the CONTRIBUTOR id and name a tab declared by
 * some propertyTab. Its class must implement ISection, and it needs either a filter class
 * implementing IFilter or an input child whose type class loads.
 */
package de.vw.exam.client.design.modeler.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * plugin.xml registers every section of the browser contribution in one of its tabs, with a filter or an input type
 * that exist.
 */
public class PropertySectionRegistrationTest {

	private static final String CONTRIBUTOR = "de.vw.exam.client.properties.browsercontribution";

	@Test
	public void everySectionIsRegisteredInATabWithAFilterOrInputType() throws Exception {
		final org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("plugin.xml");
		final Set<String> tabs = new HashSet<>();
		final NodeList tabNodes = doc.getElementsByTagName("propertyTab");
		for (int i = 0; i < tabNodes.getLength(); i++) {
			tabs.add(((Element) tabNodes.item(i)).getAttribute("id"));
		}
		final NodeList sections = doc.getElementsByTagName("propertySection");
		final Set<String> classes = new HashSet<>();
		for (int i = 0; i < sections.getLength(); i++) {
			final Element s = (Element) sections.item(i);
			assertEquals(CONTRIBUTOR, ((Element) s.getParentNode()).getAttribute("contributorId"));
			assertTrue(s.getAttribute("tab"), tabs.contains(s.getAttribute("tab")));
			assertTrue(ISection.class.isAssignableFrom(Class.forName(s.getAttribute("class"))));
			// DOM getAttribute returns an empty string for a missing attribute, so such a section
			// must be selected by the type of its first input child.
			if (s.getAttribute("filter").isEmpty()) {
				final Element input = (Element) s.getElementsByTagName("input").item(0);
				Class.forName(input.getAttribute("type"));
			} else {
				assertTrue(IFilter.class.isAssignableFrom(Class.forName(s.getAttribute("filter"))));
			}
			classes.add(s.getAttribute("class"));
		}
		// Counted as distinct class names, so a class registered in more than one tab counts once.
		assertEquals(31, classes.size());
	}
}
