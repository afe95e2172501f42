/*
 * Extends the typed enum and default-value details form for arguments with a mechanism combo, and
 * keeps that combo in step with the mechanism in the properties object. When the model is shown,
 * the loaded mechanism is stored as a baseline and selected. When widgets are written back, the
 * selection is compared with that baseline, and only a difference updates the properties and
 * reports a change. Clearing resets both the baseline and the selection. createDefaultValuePart
 * builds the combo, so it must run before the enable, sync and change methods, which all
 * dereference it.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractTypeEnumAndDefaultValueDetailsPropertySection;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.properties.ArgumentDetailsPropertiesTO;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Property Section for Argument Details.
 *
 */
public class ArgumentDetailsPropertySection extends
    AbstractTypeEnumAndDefaultValueDetailsPropertySection<ArgumentDetailsPropertiesTO> {
  /**
   * Combo over Mechanism.VALUES; it stays null until createDefaultValuePart runs.
   */
  private EnumCCombo<Mechanism> mechanism;
  /**
   * Mechanism last shown or written back; the current selection is compared with it to detect a
   * user change.
   */
  private Mechanism mechanismAtBegin;

  @Override
  protected String getFormTitle() {
    return "Argument";
  }

  @Override
  protected int getDefaultValueBitSetValue() {
    return 7;
  }

  @Override
  protected int getDefaultLiteralBitSetValue() {
    return 10;
  }

  @Override
  protected int getTypeBitSetValue() {
    return 1;
  }

  @Override
  protected ExamImageDescriptor getFormImageDescriptor() {
    return ImageConstants.ARGUMENT;
  }

  @Override
  protected void enableDisableControls(final boolean readOnly) {
    super.enableDisableControls(readOnly);

    this.mechanism.getCcombo().setEnabled(!readOnly);
  }

  @Override
  protected void handlePropertyChanged(final Widget trigger) {
    super.handlePropertyChanged(trigger);

    // Only a change in the mechanism combo sends the modified notification here; all other
    // triggers are left to the superclass.
    if (trigger == this.mechanism.getCcombo()) {
      ElementChangedNotifier.notifyElementModified(getElement());
    }
  }

  @Override
  protected void synchModelToWidgets() {
    super.synchModelToWidgets();

    this.mechanismAtBegin = this.properties.getMechanism();
    this.mechanism.setSelected(this.mechanismAtBegin);
  }

  @Override
  protected void synchNullToWidgets() {
    super.synchNullToWidgets();

    this.mechanismAtBegin = null;
    this.mechanism.setSelected(null);
  }

  @Override
  protected boolean synchWidgetsToModel(final Widget trigger) {
    boolean changed = super.synchWidgetsToModel(trigger);

    Mechanism newMechanism = this.mechanism.getSelected();
    // Objects.equals treats two nulls as equal, so an empty selection on an element with no
    // mechanism is not reported as a change.
    if (!Objects.equals(newMechanism, this.mechanismAtBegin)) {
      changed = true;
      // Moving the baseline means that a repeated call with the same selection reports no change
      // from this field.
      this.mechanismAtBegin = newMechanism;
      this.properties.setMechanism(newMechanism);
    }

    return changed;
  }

  @Override
  protected void createDefaultValuePart(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
    Label label = factory.createLabel(clientArea, "Mechanism:");
    GridData td = new GridData();
    label.setLayoutData(td);

    this.mechanism = new EnumCCombo<>(clientArea, Mechanism.VALUES, true);
    factory.adapt(this.mechanism.getCcombo(), false, false);
    td = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    // The combo spans three columns next to its one-column label.
    td.horizontalSpan = 3;
    this.mechanism.getCcombo().setLayoutData(td);
    this.mechanism.getCcombo().setData("FormWidgetFactory.drawBorder", "textBorder");
    addWidget(this.mechanism.getCcombo());
    
    // Called last so that the mechanism row is laid out above the inherited default-value
    // controls.
    super.createDefaultValuePart(clientArea, factory);
  }

}
