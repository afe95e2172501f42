/*
 * Registers a default value for each Python editor preference key in the plug-in's preference
 * store. The getters in PythonEditorPreferenceConstants read these values when the user has set
 * nothing.
 */
package de.vw.exam.client.design.modeler.ui.preferences;

import static de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants.*;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.StringConverter;

/**
 * Class used to initialize default preference values.
 */
public class PythonEditorPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = ModelerPlugin.getDefault().getPreferenceStore();		
		
		// Colors
		store.setDefault(TYPED_ID_BACKGROUND, StringConverter.asString(DEFAULT_TYPED_ID_BACKGROUND));
		store.setDefault(TYPED_ID_FOREGROUND, StringConverter.asString(DEFAULT_TYPED_ID_FOREGROUND));
		store.setDefault(TYPED_ID_STYLE_BOLD, DEFAULT_TYPED_ID_STYLE_BOLD);
		store.setDefault(TYPED_ID_STYLE_ITALIC, DEFAULT_TYPED_ID_STYLE_ITALIC);
		store.setDefault(CODE_COLOR, StringConverter.asString(DEFAULT_CODE_COLOR));
		
		store.setDefault(CODE_FONT_NAME, DEFAULT_CODE_FONT_NAME);
		store.setDefault(CODE_FONT_SIZE, DEFAULT_CODE_FONT_SIZE);
		store.setDefault(CODE_STYLE_BOLD, DEFAULT_CODE_STYLE_BOLD);
		store.setDefault(CODE_STYLE_ITALIC, DEFAULT_CODE_STYLE_ITALIC);
		
		// The mode defaults turn on PYTHON_VERSION_3 and PYTHON_CHECK_39 and turn off the other
		// two.
		store.setDefault(PYTHON_VERSION_27, false);
		store.setDefault(PYTHON_VERSION_3, true);
		store.setDefault(PYTHON_CHECK_36, false);
		store.setDefault(PYTHON_CHECK_39, true);
	}

}
