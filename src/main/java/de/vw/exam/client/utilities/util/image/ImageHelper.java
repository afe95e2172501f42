package de.vw.exam.client.utilities.util.image;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;

/**
 * Hands out the client's images by their keys ({@link ImageConstants}); an image whose file is missing is the blank
 * placeholder. Images are kept for the session; callers do not dispose them.
 */
public final class ImageHelper {

	private static final String PLACEHOLDER = "placeholder";

	private ImageHelper() {
	}

	/**
	 * @param key
	 *            an image key
	 * @return the image's descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final String key) {
		final URL url = ImageHelper.class.getResource("/icons/" + key + ".png");
		return ImageDescriptor
				.createFromURL(url != null ? url : ImageHelper.class.getResource("/icons/" + PLACEHOLDER + ".png"));
	}

	/**
	 * @param key
	 *            an image key
	 * @return the image
	 */
	public static Image getImage(final String key) {
		return getImage(getImageDescriptor(key));
	}

	/**
	 * @param descriptor
	 *            an image descriptor
	 * @return its image
	 */
	public static Image getImage(final ImageDescriptor descriptor) {
		final ResourceManager resources = JFaceResources.getResources();
		return resources.create(descriptor);
	}

	/**
	 * @param image
	 *            an image's key
	 * @return the image's descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final ExamImageDescriptor image) {
		return getImageDescriptor(image.getKey());
	}

	/**
	 * @param image
	 *            an image's key
	 * @return the image
	 */
	public static Image getImage(final ExamImageDescriptor image) {
		return getImage(image.getKey());
	}

	/**
	 * @param fileType
	 *            a file extension, e.g. {@code rtf}
	 * @return the icon of such files
	 */
	public static Image getIcon(final String fileType) {
		return getImage(fileType);
	}
}
