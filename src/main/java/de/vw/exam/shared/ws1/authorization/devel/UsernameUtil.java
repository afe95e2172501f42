package de.vw.exam.shared.ws1.authorization.devel;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

/**
 * How users are named.
 */
public final class UsernameUtil {

	private UsernameUtil() {
	}

	/**
	 * @param user
	 *            a user, may be null
	 * @return "first name last name", the login if the user has no name, "" for no user
	 */
	public static String getFullName(final UserBrowserTO user) {
		if (user == null) {
			return "";
		}
		final String name = ((user.getFirstName() == null ? "" : user.getFirstName()) + " "
				+ (user.getLastName() == null ? "" : user.getLastName())).trim();
		return name.isEmpty() ? user.getLogin() : name;
	}
}
