package de.vw.exam.client.utilities.util.color;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Named colours, shared through JFace's colour registry.
 */
public final class ColorHelper {

	private ColorHelper() {
	}

	/**
	 * @param name
	 *            "white" or "black"
	 * @return the colour
	 */
	public static Color get(final String name) {
		if (!JFaceResources.getColorRegistry().hasValueFor(name)) {
			JFaceResources.getColorRegistry().put(name, "white".equals(name) ? new RGB(255, 255, 255) : new RGB(0, 0, 0));
		}
		return JFaceResources.getColorRegistry().get(name);
	}
}
