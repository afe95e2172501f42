package de.vw.exam.client.utilities.util.image;

/**
 * Names an image of the EXAM client by its path in the bundle; {@link ImageHelper} makes images of it.
 */
public final class ExamImageDescriptor {

	private final String path;

	/**
	 * @param path
	 *            the image's path, relative to the bundle root
	 */
	public ExamImageDescriptor(final String path) {
		this.path = path;
	}

	/** @return the image's path, relative to the bundle root */
	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof ExamImageDescriptor && ((ExamImageDescriptor) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
