/*
 * Drag-and-drop transfer that keeps the dragged Java object in the singleton and puts only a
 * timestamp on the native side. On drop the bytes are parsed back to a number, and the stored
 * object is returned only if it equals the last javaToNative timestamp; otherwise the result is
 * null.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.utilities.util.util.TextUtil;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class PythonEditorTransfer extends ByteArrayTransfer {

  private static PythonEditorTransfer instance =
      new PythonEditorTransfer();

  /**
   * Mixes load time and the instance hash, so instance must be initialised above this field.
   */
  private static final String PYTHON_EDITOR_TYPE_NAME =
      new StringBuilder("PythonEditorTransfer:") //$NON-NLS-1$
          .append(System.currentTimeMillis())
          .append(instance.hashCode())
          .toString();

  private static final int PYTHON_EDITOR_TYPE_ID =
      registerType(PYTHON_EDITOR_TYPE_NAME);

  private Object object;

  private long startTime;

  public static PythonEditorTransfer getInstance() {
    return instance;
  }

  @Override
  protected int[] getTypeIds() {
    return new int[] {PYTHON_EDITOR_TYPE_ID};
  }

  @Override
  protected String[] getTypeNames() {
    return new String[] {PYTHON_EDITOR_TYPE_NAME};
  }

  public Object getObject() {
    return this.object;
  }

  @Override
  public void javaToNative(Object obj, TransferData transferData) {
    setObject(obj);
    this.startTime = System.currentTimeMillis();

    if (transferData != null) {
      super.javaToNative(String.valueOf(this.startTime).getBytes(StandardCharsets.UTF_8),
          transferData);
    }
  }

  @Override
  public Object nativeToJava(TransferData transferData) {
    byte[] bytes = (byte[]) super.nativeToJava(transferData);
    if (bytes == null) {
      return null;
    }

    long start =
        Long.parseLong(TextUtil.byteArray2String(bytes, StandardCharsets.UTF_8));
    // Example: a drag started at 1000 writes "1000"; reading "1000" back returns the object, any
    // other value returns null.
    return this.startTime == start ? getObject() : null;
  }

  public void setObject(Object obj) {
    this.object = obj;
  }
}
