/*
 * Pairs a stored ExportItem from a saved configuration (parentItem) with the matching element in
 * the current model, if one was found. The getters read from that element and return "" when it is
 * null. The is*Changed methods compare each value with the stored item's, e.g. stored name "A"
 * against current "B" gives true. With no element, every non-empty stored value counts as changed.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

class ModelItem extends ExportItem {
	private final ExportItem parentItem;
	private BrowserElementTO element;

	public ModelItem(ExportItem parentItem, BrowserElementTO element) {
		this.element = element;
		this.parentItem = parentItem;
	}

	public BrowserElementTO getElement() {
		return element;
	}

	@Override
	public String getFullName() {
		if (element == null) {
			return "";
		}
		return element.getFullname().getDisplayText();
	}

	@Override
	public String getIconType() {
		return ModelExportConfiguration.getItemIconType(element);
	}

	@Override
	public String getName() {
		if (element == null) {
			return "";
		}
		return element.getName().getDisplayText();
	}

	@Override
	public String getId() {
		if (element == null) {
			return "";
		}
		return element.getId();
	}

	@Override
	public String getUuid() {
		if (element == null) {
			return "";
		}
		return element.getUuid();
	}

	/**
	 * A null element means the stored item was not found in the current model.
	 */
	public boolean existsInCurrentModel() {
		if (element != null) {
			return true;
		}
		return false;
	}

	public boolean isNameChanged() {
		return !getName().equals(parentItem.getName());
	}

	public boolean isIdChanged() {
		return !getId().equals(parentItem.getId());
	}

	public boolean isIconTypeChanged() {
		return !getIconType().equals(parentItem.getIconType());
	}

	public boolean isFullnameChanged() {
		return !getFullName().equals(parentItem.getFullName());
	}
}
