package de.vw.exam.client.utilities.util.color;

import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Named colours, shared through JFace's colour registry.
 */
public final class ColorHelper {

	/** The grey of entries that do not belong to the current model. */
	public static final RGB COLOR_GREY_RGB = new RGB(210, 210, 210);

	/** The colours {@link #get(String)} knows. */
	private static final Map<String, RGB> NAMED = Map.of("white", new RGB(255, 255, 255), "black", new RGB(0, 0, 0),
			"red", new RGB(230, 80, 80), "green", new RGB(140, 210, 140), "orange", new RGB(255, 180, 80));

	private ColorHelper() {
	}

	/**
	 * @param name
	 *            "white", "black", "red", "green" or "orange"
	 * @return the colour
	 */
	public static Color get(final String name) {
		return getOrCreate(name, NAMED.getOrDefault(name, new RGB(0, 0, 0)));
	}

	/**
	 * @param name
	 *            the colour's name in the registry
	 * @param rgb
	 *            its value, if the registry does not have it yet
	 * @return the colour
	 */
	public static Color getOrCreate(final String name, final RGB rgb) {
		if (!JFaceResources.getColorRegistry().hasValueFor(name)) {
			JFaceResources.getColorRegistry().put(name, rgb);
		}
		return JFaceResources.getColorRegistry().get(name);
	}
}
