package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for texts with typed IDs (references to elements), in their forms: the transfer object
 * ({@link ExpandedReferencingStringTO}), the database text (references written <code>[[id:display text]]</code>, see
 * {@link NameUtil}) and the shown text with the ranges of its references.
 */
public final class TypedIdUtil {

	/** A reference in a database text: its ID and the text it shows. */
	private static final Pattern REFERENCE = Pattern.compile("\\[\\[([^:\\]]+):(.*?)\\]\\]");

	/** Separator of the references in the database text of a list of elements. */
	private static final String LIST_SEPARATOR = ", ";

	private TypedIdUtil() {
	}

	/**
	 * @param name
	 *            a name
	 * @param offset
	 *            where the name starts in the shown text
	 * @return the ranges of the typed IDs in the name; a name is plain text and has none
	 */
	public static Collection<TextSegment> convertDisplayTextToSegments(final NameTO name, final int offset) {
		return new ArrayList<>();
	}

	/**
	 * @param elements
	 *            elements
	 * @return the database text of a list of references to them
	 */
	public static String getDatabaseText(final List<? extends ModelElementTO> elements) {
		final ExpandedReferencingStringTO text = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		for (final ModelElementTO e : elements) {
			if (!text.getFragments().isEmpty()) {
				text.getFragments().add(NameUtil.createTextPlainTO(LIST_SEPARATOR));
			}
			text.getFragments().add(createReference(e));
		}
		return NameUtil.getDatabaseText(text);
	}

	/**
	 * @param dbText
	 *            a database text, may be null
	 * @param known
	 *            fragments whose references give the shown texts of the references with their IDs, may be null
	 * @return the text as a transfer object, null for null
	 */
	public static ExpandedReferencingStringTO convertDbTextToRefString(final String dbText,
			final List<TextFragmentTO> known) {
		if (dbText == null) {
			return null;
		}
		final ExpandedReferencingStringTO text = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		final Matcher m = REFERENCE.matcher(dbText);
		int start = 0;
		while (m.find()) {
			if (m.start() > start) {
				text.getFragments().add(NameUtil.createTextPlainTO(dbText.substring(start, m.start())));
			}
			final TextReferenceTO ref = TypesMeta.FACTORY.createTextReferenceTO();
			ref.setId(m.group(1));
			ref.setDisplayText(m.group(2));
			if (known != null) {
				known.stream().filter(f -> f instanceof TextReferenceTO && m.group(1).equals(((TextReferenceTO) f).getId()))
						.findFirst().ifPresent(f -> ref.setDisplayText(f.getDisplayText()));
			}
			text.getFragments().add(ref);
			start = m.end();
		}
		if (start < dbText.length()) {
			text.getFragments().add(NameUtil.createTextPlainTO(dbText.substring(start)));
		}
		return text;
	}

	/**
	 * @param text
	 *            a plain text, may be null
	 * @return a new referencing string of that text, null for null
	 */
	public static ExpandedReferencingStringTO create(final String text) {
		if (text == null) {
			return null;
		}
		final ExpandedReferencingStringTO ers = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		ers.setDisplayText(text);
		return ers;
	}

	/**
	 * @param nullIsEmpty
	 *            whether null (string or text) equals an empty text
	 * @return whether the two strings show the same text
	 */
	public static boolean equals(final ExpandedReferencingStringTO a, final ExpandedReferencingStringTO b,
			final boolean nullIsEmpty) {
		final String ta = a == null ? null : a.getDisplayText();
		final String tb = b == null ? null : b.getDisplayText();
		if (nullIsEmpty) {
			return Objects.equals(ta == null ? "" : ta, tb == null ? "" : tb);
		}
		return a == null ? b == null : b != null && Objects.equals(ta, tb);
	}

	/**
	 * @param element
	 *            a model element
	 * @return a reference to it, showing its name
	 */
	public static TextReferenceTO createReference(final ModelElementTO element) {
		final TextReferenceTO ref = TypesMeta.FACTORY.createTextReferenceTO();
		ref.setId(element.getId());
		ref.setType(element.getType());
		ref.setName(element.getName());
		ref.setDisplayText(element.getName().getDisplayText());
		return ref;
	}
}
