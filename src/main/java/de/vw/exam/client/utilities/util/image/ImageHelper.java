package de.vw.exam.client.utilities.util.image;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Makes images of image descriptors and keeps them for the session, so that the same descriptor always gives the same
 * image.
 */
public final class ImageHelper {

	private static final Map<ImageDescriptor, Image> IMAGES = new HashMap<>();

	private ImageHelper() {
	}

	/**
	 * @param descriptor
	 *            an EXAM image, may be null
	 * @return its JFace descriptor (the blank placeholder if the bundle lacks it), null for null
	 */
	public static ImageDescriptor getImageDescriptor(final ExamImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		final URL url = ImageHelper.class.getResource("/icons/" + descriptor.getKey() + ".png");
		return ImageDescriptor.createFromURL(url != null ? url : ImageHelper.class.getResource("/icons/placeholder.png"));
	}

	/**
	 * @param descriptor
	 *            an EXAM image, may be null
	 * @return the image, null for null
	 */
	public static Image getImage(final ExamImageDescriptor descriptor) {
		return getImage(getImageDescriptor(descriptor));
	}

	/**
	 * @param fileType
	 *            a file extension, e.g. {@code rtf}
	 * @return the icon of such files
	 */
	public static Image getIcon(final String fileType) {
		return getImage(new ExamImageDescriptor(fileType));
	}

	/**
	 * @param descriptor
	 *            an image descriptor, may be null
	 * @return the image, null for null
	 */
	public static synchronized Image getImage(final ImageDescriptor descriptor) {
		return descriptor == null ? null : IMAGES.computeIfAbsent(descriptor, ImageDescriptor::createImage);
	}
}
