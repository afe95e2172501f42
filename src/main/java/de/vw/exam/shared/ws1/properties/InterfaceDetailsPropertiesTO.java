package de.vw.exam.shared.ws1.properties;

/**
 * The details of an interface: the group it belongs to.
 */
public interface InterfaceDetailsPropertiesTO extends DetailsPropertiesTO {

	String getInterfaceGroup();

	void setInterfaceGroup(String group);
}
