/* Stand-in for the EXAM model server (not to be had): the in-memory model that its services answer from. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The model of the stand-in server: elements with an ID, a kind and string properties ({@code name}, {@code parent},
 * {@code uuid} and whatever the services keep). It is read from a text file of blocks, one per element:
 *
 * <pre>
 * [PACKAGE 2]
 * name = Tests
 * parent = 1
 * </pre>
 *
 * A list property holds comma-separated values. Callers synchronize on the model.
 */
public final class StubModel {

	/** An element of the model. */
	public static final class Element {
		private final String id;
		private ElementKind kind;
		private final Map<String, String> props = new LinkedHashMap<>();

		Element(final String id, final ElementKind kind) {
			this.id = id;
			this.kind = kind;
		}

		public String id() {
			return id;
		}

		public ElementKind kind() {
			return kind;
		}

		public void setKind(final ElementKind newKind) {
			kind = newKind;
		}

		/** @return the property, null if it is not set */
		public String get(final String key) {
			return props.get(key);
		}

		/** Sets a property; null removes it. */
		public void set(final String key, final String value) {
			if (value == null) {
				props.remove(key);
			} else {
				props.put(key, value);
			}
		}

		/** @return the values of a list property, empty if it is not set */
		public List<String> list(final String key) {
			final String v = props.get(key);
			return v == null || v.isBlank() ? new ArrayList<>()
					: Arrays.stream(v.split(",")).map(String::trim).collect(Collectors.toCollection(ArrayList::new));
		}

		/** Sets a list property. */
		public void setList(final String key, final List<String> values) {
			set(key, values.isEmpty() ? null : String.join(",", values));
		}

		public String name() {
			return get("name");
		}

		public String parent() {
			return get("parent");
		}

		/** @return all properties */
		public Map<String, String> props() {
			return Collections.unmodifiableMap(props);
		}
	}

	private final Map<String, Element> elements = new LinkedHashMap<>();
	private long lastId;

	/**
	 * Reads a model.
	 *
	 * @param in
	 *            the model file's text
	 * @return the model
	 */
	public static StubModel read(final Reader in) throws IOException {
		final StubModel model = new StubModel();
		Element current = null;
		final BufferedReader r = new BufferedReader(in);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				final String[] head = line.substring(1, line.length() - 1).trim().split("\\s+");
				current = model.put(head[1], ElementKind.valueOf(head[0]));
			} else if (current != null && line.contains("=")) {
				final int eq = line.indexOf('=');
				current.set(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("\\n", "\n"));
			} else {
				throw new IOException("Not a model line: " + line);
			}
		}
		return model;
	}

	private Element put(final String id, final ElementKind kind) {
		final Element e = new Element(id, kind);
		elements.put(id, e);
		try {
			lastId = Math.max(lastId, Long.parseLong(id.replaceAll("\\D", "")));
		} catch (final NumberFormatException ex) {
			// IDs without digits are taken as they are
		}
		return e;
	}

	/**
	 * Adds an element.
	 *
	 * @return the new element, with a new ID and UUID
	 */
	public Element add(final ElementKind kind, final String name, final String parentId) {
		final Element e = put(String.valueOf(lastId + 1), kind);
		e.set("name", name);
		e.set("parent", parentId);
		return e;
	}

	/** Removes an element and everything below it. */
	public void remove(final String id) {
		for (final Element child : children(id)) {
			remove(child.id());
		}
		elements.remove(id);
	}

	/** Moves an element behind all others, so that it comes last among its siblings. */
	public void moveToEnd(final String id) {
		final Element e = elements.remove(id);
		if (e != null) {
			elements.put(id, e);
		}
	}

	/** @return the element, null if there is none with that ID */
	public Element get(final String id) {
		return id == null ? null : elements.get(id);
	}

	/** @return the element with that ID; an ExamException if there is none */
	public Element existing(final String id) throws ExamException {
		final Element e = get(id);
		if (e == null) {
			throw new ExamException("No element with ID " + id);
		}
		return e;
	}

	/** @return the element's UUID: the one the model gives, else one derived from its ID */
	public String uuid(final Element e) {
		final String uuid = e.get("uuid");
		return uuid != null ? uuid : UUID.nameUUIDFromBytes(("exam:" + e.id()).getBytes()).toString();
	}

	/** @return the element with that UUID, null if there is none */
	public Element byUuid(final String uuid) {
		return elements.values().stream().filter(e -> uuid(e).equals(uuid)).findFirst().orElse(null);
	}

	/** @return all elements, in the order they were read or added */
	public List<Element> all() {
		return new ArrayList<>(elements.values());
	}

	/** @return the elements whose parent is the given one */
	public List<Element> children(final String parentId) {
		return elements.values().stream().filter(e -> parentId.equals(e.parent())).collect(Collectors.toList());
	}

	/** @return the root package: the first element without a parent */
	public Element root() {
		return elements.values().stream().filter(e -> e.parent() == null).findFirst().orElse(null);
	}

	/** @return the names of the element's ancestors below the root and its own, joined by dots */
	public String fullname(final Element e) {
		final Element parent = get(e.parent());
		return parent == null || parent.parent() == null ? e.name() : fullname(parent) + "." + e.name();
	}

	/** @return the element with that full name, null if there is none */
	public Element byFullname(final String fullname) {
		return elements.values().stream().filter(e -> e.parent() != null && fullname.equals(fullname(e))).findFirst()
				.orElse(null);
	}

	/**
	 * Makes a transfer object of an element: ID, UUID, kind, name, full name, and each property whose name matches a
	 * setter of the given interfaces (strings, numbers, booleans and enums are converted).
	 *
	 * @return a new transfer object; changing it does not change the model
	 */
	public <T> T toTO(final Element e, final Class<T> type, final Class<?>... more) {
		final T to = TOImpl.create(type, more);
		final Map<String, Object> values = TOImpl.values(to);
		for (final Map.Entry<String, String> p : e.props.entrySet()) {
			for (final Class<?> c : TOImpl.types(to)) {
				final Object v = convert(p.getValue(), setterType(c, p.getKey()));
				if (v != null) {
					values.put(p.getKey(), v);
				}
			}
		}
		values.put("id", e.id());
		values.put("uuid", uuid(e));
		values.put("type", e.kind());
		values.put("name", name(e.name()));
		values.put("fullname", fullnameTO(fullname(e)));
		return to;
	}

	/**
	 * @return the browser transfer object of an element, with the interfaces of its kind
	 *         ({@link BrowserTOFactory#typesOf})
	 */
	public BrowserElementTO browserTO(final Element e) {
		return toTO(e, BrowserElementTO.class, BrowserTOFactory.typesOf(e.kind()));
	}

	/** @return a name transfer object */
	public static NameTO name(final String text) {
		final NameTO n = TOImpl.create(NameTO.class);
		n.setDisplayText(text);
		return n;
	}

	private static FullnameTO fullnameTO(final String text) {
		final FullnameTO n = TOImpl.create(FullnameTO.class);
		n.setDisplayText(text);
		return n;
	}

	private static Class<?> setterType(final Class<?> c, final String property) {
		final String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (final Method m : c.getMethods()) {
			if (m.getName().equals(setter) && m.getParameterCount() == 1) {
				return m.getParameterTypes()[0];
			}
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(final String v, final Class<?> type) {
		if (type == null) {
			return null;
		} else if (type == String.class) {
			return v;
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(v);
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(v);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(v);
		} else if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, v);
		} else if (type == NameTO.class) {
			return name(v);
		}
		return null;
	}
}
