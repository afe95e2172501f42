package de.vw.exam.client.design.modeler.actions.modelexport;

import java.util.Objects;

/**
 * An element as a saved model export configuration keeps it: its UUID, full name, icon type, name and ID at the time
 * the configuration was saved. Items are the same when their UUIDs are.
 */
class ExportItem {

	String uuid;
	String fullName;
	String iconType;
	String name;
	String id;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getUuid());
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && Objects.equals(getUuid(), ((ExportItem) obj).getUuid());
	}
}
