package de.vw.exam.client.utilities.util.image;

/**
 * Names an image of the EXAM client by its key, the name of its file {@code icons/<key>.png}; {@link ImageHelper}
 * makes images of it.
 */
public final class ExamImageDescriptor {

	private final String key;

	/**
	 * @param key
	 *            the image's key
	 */
	public ExamImageDescriptor(final String key) {
		this.key = key;
	}

	/** @return the image's key */
	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof ExamImageDescriptor && ((ExamImageDescriptor) o).key.equals(key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
