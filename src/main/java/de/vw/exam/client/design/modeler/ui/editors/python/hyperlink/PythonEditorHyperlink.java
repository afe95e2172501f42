package de.vw.exam.client.design.modeler.ui.editors.python.hyperlink;

import com.python.pydev.refactoring.hyperlink.PythonHyperlink;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditor;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorBindingTypedId;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorTypedIdStyleRange;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

import org.eclipse.jface.text.IRegion;

/**
 * Simple Hyperlink to activate the browser selection of an testobjekt.
 * 
 */
public class PythonEditorHyperlink extends PythonHyperlink {

	/**
	 * The editor.
	 */
	private final PythonEditor editor;

	/**
	 * Instantiates a new python editor hyperlink.
	 * 
	 * @param aRegion
	 *            the a region
	 * @param editor
	 *            the editor
	 */
	public PythonEditorHyperlink(IRegion aRegion, PythonEditor editor) {
		super(aRegion, editor);
		this.editor = editor;
	}

	/**
	 * Returns the displayable string for the hyperlink.
	 * 
	 * @return The hyperlink text.
	 */
	public String getHyperlinkText() {
		return "Show in Model Browser";
	}

	/**
	 * Execute the hyperlink.
	 */
	public void open() {
		if (editor == null)
			return;

		// search for the range in this document with this range
		List<PythonEditorTypedIdStyleRange> founds = PythonEditorTypedIdFinder.findRanges(getHyperlinkRegion(), editor);
		
		// findRanges keeps only ranges lying wholly inside the hyperlink region. The detector
		// builds that region from a single range, so this is normally that one range. An empty
		// result means there is nothing to show.
		if(founds == null || founds.isEmpty())
			return;

		// jump to the area
		for (PythonEditorTypedIdStyleRange found : founds) {
			ModelElementTO elementTO = found.getElementTO();
			
			// Each element gets its own try, so a failure for one element is logged and the
			// remaining elements are still shown.
			try {
				// jump to the modeler and select the element ....
				BrowserTools.showInBrowser(
						"perspective.modeler.nonRestricted", 
						"view.modeler.modelbrowser.nonRestricted",
						elementTO);
				
				// now refresh the range ...
				PythonEditorBindingTypedId typedIdBinding = editor.getTypedIdBinding();
				// The typed id ranges are refreshed after the model browser jump. A missing
				// binding simply skips the refresh.
				if (typedIdBinding != null) {
					typedIdBinding.refreshTypedIdStyleRanges();
				}
			} catch (Exception e) {
				Log.logger(this).error(e);
			}
		}
	}
}
