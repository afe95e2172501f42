/*
 * Holds the Python editor's preference keys and defaults, and turns stored values into SWT colors
 * and a code font kept in the shared JFace registries. The getters read the preference store,
 * build an RGB or FontData and register it the first time it is requested. After that, the
 * registry entry is returned unchanged until updateColors or updateCodeFont re-reads the store and
 * replaces it. The is...Property checks let a preference listener pick which update call a changed
 * key needs.
 */
package de.vw.exam.client.design.modeler.ui.preferences;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Constant definitions for plug-in preferences
 */
public class PythonEditorPreferenceConstants {

	private PythonEditorPreferenceConstants() {
		// no instances
	}

	/**
	 * Fetched once when the class loads, so ModelerPlugin.getDefault() must already return the
	 * running plug-in by then.
	 */
	public static final IPreferenceStore STORE = ModelerPlugin.getDefault().getPreferenceStore();

	// Modes of the Python Editor
	public static final String PYTHON_VERSION_27 = "PYTHON_VERSION_27"; //$NON-NLS-1$
	public static final String PYTHON_VERSION_3 = "PYTHON_VERSION_36"; //$NON-NLS-1$
	public static final String PYTHON_CHECK_36 = "PYTHON_CHECK_36"; //$NON-NLS-1$
	public static final String PYTHON_CHECK_39 = "PYTHON_CHECK_39"; //$NON-NLS-1$
	
	// Color of typed IDs
	public static final String TYPED_ID_BACKGROUND = "TYPED_ID_BACKGROUND"; //$NON-NLS-1$
	/**
	 * The initializer stores this RGB as a string, and getColor parses it back with
	 * StringConverter.asRGB.
	 */
	public static final RGB DEFAULT_TYPED_ID_BACKGROUND = new RGB(255, 255, 255);

	public static Color getTypedIdBackground() {
		return getColor(TYPED_ID_BACKGROUND);
	}


	public static final String TYPED_ID_FOREGROUND = "TYPED_ID_FOREGROUND"; //$NON-NLS-1$
	public static final RGB DEFAULT_TYPED_ID_FOREGROUND = new RGB(0, 0, 255);

	public static Color getTypedIdForeground() {
		return getColor(TYPED_ID_FOREGROUND);
	}
	
	// Style of typed IDs
	public static final String TYPED_ID_STYLE_BOLD ="TYPED_ID_STYLE_BOLD"; //$NON-NLS-1$
	public static final boolean DEFAULT_TYPED_ID_STYLE_BOLD = false;
	
	/**
	 * Only getTypedIdStyle reads the two typed-ID style flags; they have no effect on the cached
	 * code font.
	 */
	private static boolean getTypedIdStyleBold(){
		return STORE.getBoolean(TYPED_ID_STYLE_BOLD);
	}

	public static final String TYPED_ID_STYLE_ITALIC ="TYPED_ID_STYLE_ITALIC"; //$NON-NLS-1$
	public static final boolean DEFAULT_TYPED_ID_STYLE_ITALIC = false;
	
	private static boolean getTypedIdStyleItalic(){
		return STORE.getBoolean(TYPED_ID_STYLE_ITALIC);
	}

	// Color of code
	public static final String CODE_COLOR = "CODE_COLOR"; //$NON-NLS-1$
	public static final RGB DEFAULT_CODE_COLOR = new RGB(0, 0, 0);

	public static Color getCodeColor() {
		return getColor(CODE_COLOR);
	}

	// Style of code
	public static final String CODE_FONT_NAME = "CODE_FONT_NAME"; //$NON-NLS-1$
	public static final String DEFAULT_CODE_FONT_NAME = "Courier New";

	private static String getCodeFontName(){
		return STORE.getString(CODE_FONT_NAME);
	}
	
	public static final String CODE_FONT_SIZE = "CODE_FONT_SIZE"; //$NON-NLS-1$
	public static final int DEFAULT_CODE_FONT_SIZE = 10;
	
	private static int getCodeFontSize(){
		return STORE.getInt(CODE_FONT_SIZE);
	}

	public static final String CODE_STYLE_BOLD ="CODE_STYLE_BOLD"; //$NON-NLS-1$
	public static final boolean DEFAULT_CODE_STYLE_BOLD = false;
	
	private static boolean getCodeStyleBold(){
		return STORE.getBoolean(CODE_STYLE_BOLD);
	}
	
	public static final String CODE_STYLE_ITALIC ="CODE_STYLE_ITALIC"; //$NON-NLS-1$
	public static final boolean DEFAULT_CODE_STYLE_ITALIC = false;
	
	private static boolean getCodeStyleItalic(){
		return STORE.getBoolean(CODE_STYLE_ITALIC);
	}
	
	/**
	 * Maps the two flags to an SWT style. Bold plus italic gives SWT.ITALIC + SWT.BOLD, which
	 * equals their bitwise OR because the two constants are distinct single bits; neither flag
	 * gives SWT.NORMAL.
	 */
	private static int getCodeStyle(){
		boolean isBold = getCodeStyleBold();
		boolean isItalic = getCodeStyleItalic();
		
		if (isBold) {
			if (isItalic) {
				return SWT.ITALIC + SWT.BOLD;
			} else {
				return SWT.BOLD;
			}
		} else {
			if (isItalic) {
				return SWT.ITALIC;
			} else {
				return SWT.NORMAL;
			}
		}		
	}
		
	/**
	 * Uses the same mapping for the typed-ID flags, but nothing is cached, so each call reflects
	 * the current store. For example, bold true and italic false yields SWT.BOLD.
	 */
	public static int getTypedIdStyle(){
		boolean isBold = getTypedIdStyleBold();
		boolean isItalic = getTypedIdStyleItalic();
		
		if (isBold) {
			if (isItalic) {
				return SWT.ITALIC + SWT.BOLD;
			} else {
				return SWT.BOLD;
			}
		} else {
			if (isItalic) {
				return SWT.ITALIC;
			} else {
				return SWT.NORMAL;
			}
		}
	}
			
	private static final String CODE_FONT_KEY= "PythonEdior.CodeFont"; //$NON-NLS-1$
	
	public static Font getCodeFont() {
		// Get the font from the registry.
		FontRegistry registry= JFaceResources.getFontRegistry();				
		// The font is built only on the first call, so later preference changes appear only after
		// updateCodeFont replaces the entry. With the defaults the font is Courier New, size 10,
		// SWT.NORMAL.
		if (!registry.hasValueFor(CODE_FONT_KEY)) {
			int codeFontSize = getCodeFontSize();
			int codeStyle = getCodeStyle();
			String codeFontName = getCodeFontName();			
			FontData[] fd = new FontData[1];
			fd[0] = new FontData(codeFontName, codeFontSize, codeStyle); 
			registry.put(CODE_FONT_KEY, fd);
		}
		
		return registry.get(CODE_FONT_KEY);
	}
	
	private static Color getColor(String property) {
		// Get the color from the registry.
		ColorRegistry registry= JFaceResources.getColorRegistry();
		Color color= registry.get(property);
		// A missing entry means the color was never requested, so it is parsed from the stored
		// string, registered, and then read back so the returned Color is the one the registry
		// created.
		if (color == null) {
			// First time. Initialize the color from the plug-in settings.
			String colorValue = STORE.getString(property); 
			registry.put(property, StringConverter.asRGB(colorValue));
			color = registry.get(property);
		}
		
		return color;
	}
	
	public static void updateColors(String property) {
		// Colors. 
		if (property == null) {
			updateColor(CODE_COLOR);
			updateColor(TYPED_ID_BACKGROUND);
			updateColor(TYPED_ID_FOREGROUND);
		} else {			
			updateColor(property);				
		}	
	}
	
	/**
	 * Unlike getCodeFont, this always rebuilds the font from the current store values and
	 * overwrites the entry, so the next getCodeFont returns the new font.
	 */
	public static void updateCodeFont(){
		int codeFontSize = getCodeFontSize();
		int codeStyle = getCodeStyle();
		String codeFontName = getCodeFontName();			
		FontData[] fd = new FontData[1];
		fd[0] = new FontData(codeFontName, codeFontSize, codeStyle); 
		// put code font data
		FontRegistry registry= JFaceResources.getFontRegistry();	
		registry.put(CODE_FONT_KEY, fd);
	}

	/**
	 * Overwrites the registered RGB with the stored one without checking whether an entry already
	 * exists.
	 */
	private static void updateColor(String property) {
		ColorRegistry registry= JFaceResources.getColorRegistry();
		String colorValue = STORE.getString(property);
		registry.put(property, StringConverter.asRGB(colorValue));		
	}
		
	/**
	 * property must not be null, since equals is called on it.
	 */
	public static boolean isPythonEditorColorProperty(String property){
		if((property.equals(CODE_COLOR)) ||	
		   (property.equals(TYPED_ID_BACKGROUND)) ||
		   (property.equals(TYPED_ID_FOREGROUND))){
			return true;	
		}else{
			return false;
		}
	}
	
	/**
	 * These are the four keys updateCodeFont reads to build the code font.
	 */
	public static boolean isPythonEditorCodeFontProperty(String property){
		if((property.equals(CODE_FONT_NAME)) ||	
		   (property.equals(CODE_FONT_SIZE)) ||
		   (property.equals(CODE_STYLE_BOLD)) ||
		   (property.equals(CODE_STYLE_ITALIC))){
			return true;	
		}else{
			return false;
		}
	}
	
	/**
	 * The typed-ID style keys are kept apart because they do not touch the cached code font;
	 * getTypedIdStyle reads them directly.
	 */
	public static boolean isPythonEditorTypedIdFontProperty(String property){
		if((property.equals(TYPED_ID_STYLE_BOLD)) ||	
		   (property.equals(TYPED_ID_STYLE_ITALIC))){
			return true;	
		}else{
			return false;
		}
	}
}
