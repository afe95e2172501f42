package de.vw.exam.client.utilities.util.image;

/**
 * The key of one of the client's images (see {@link ImageConstants}); {@link ImageHelper} turns it into the image.
 */
public final class ExamImageDescriptor {

	private final String key;

	/**
	 * @param key
	 *            the image's key: the name of the file {@code icons/<key>.png}
	 */
	public ExamImageDescriptor(final String key) {
		this.key = key;
	}

	/** @return the image's key */
	public String getKey() {
		return key;
	}
}
