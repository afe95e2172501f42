package de.vw.exam.shared.ws1.browser;

/**
 * A user of the EXAM server.
 */
public interface UserBrowserTO {

	String getLogin();

	void setLogin(String login);

	String getFirstName();

	String getLastName();
}
