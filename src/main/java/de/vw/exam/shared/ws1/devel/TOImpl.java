package de.vw.exam.shared.ws1.devel;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The one implementation behind the transfer object interfaces: a proxy over a map of property values. Getters
 * ({@code getX}, {@code isX}) read the property, setters write it; a list property is created empty and mutable on
 * first read. Two transfer objects with an ID are equal when their IDs are.
 */
public final class TOImpl implements InvocationHandler {

	private final Map<String, Object> values = new HashMap<>();
	private final Class<?>[] types;

	private TOImpl(final Class<?>[] types) {
		this.types = types;
	}

	/**
	 * @param type
	 *            the transfer object's interface
	 * @param more
	 *            further interfaces it has
	 * @return a new, empty transfer object
	 */
	@SuppressWarnings("unchecked")
	public static <T> T create(final Class<T> type, final Class<?>... more) {
		// A linked set keeps the main type first, so types[0] is the type that describe and copy
		// use, and drops repeated interfaces, which Proxy.newProxyInstance rejects.
		final Set<Class<?>> all = new LinkedHashSet<>();
		all.add(type);
		all.addAll(Arrays.asList(more));
		final Class<?>[] interfaces = all.toArray(new Class<?>[0]);
		return (T) Proxy.newProxyInstance(type.getClassLoader(), interfaces, new TOImpl(interfaces));
	}

	/**
	 * @param factoryType
	 *            a factory interface whose methods {@code createX()} return new transfer objects of their return type
	 * @return the factory
	 */
	public static <F> F factory(final Class<F> factoryType) {
		// Factory proxies are equal only to themselves; other Object methods run on the factory's
		// Class object. Every other method returns a new, empty transfer object of its return type
		// and ignores its arguments.
		return factoryType.cast(Proxy.newProxyInstance(factoryType.getClassLoader(), new Class<?>[] { factoryType },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
						: method.getDeclaringClass() == Object.class ? method.invoke(factoryType, args)
						: create(method.getReturnType())));
	}

	/**
	 * @param to
	 *            a transfer object
	 * @return whether it is one of this implementation
	 */
	public static boolean isTO(final Object to) {
		return to != null && Proxy.isProxyClass(to.getClass()) && Proxy.getInvocationHandler(to) instanceof TOImpl;
	}

	/**
	 * @param to
	 *            a transfer object
	 * @return its property values, by property name (e.g. "name" for getName)
	 */
	public static Map<String, Object> values(final Object to) {
		return ((TOImpl) Proxy.getInvocationHandler(to)).values;
	}

	/**
	 * @param to
	 *            a transfer object
	 * @return the interfaces it has
	 */
	public static Class<?>[] types(final Object to) {
		// A clone, so callers cannot reorder or replace the handler's interfaces.
		return ((TOImpl) Proxy.getInvocationHandler(to)).types.clone();
	}

	/**
	 * @param to
	 *            a transfer object
	 * @return a copy with the same interfaces; lists and nested transfer objects are copied too
	 */
	public static <T> T copy(final T to) {
		if (!isTO(to)) {
			return to;
		}
		final Class<?>[] t = types(to);
		@SuppressWarnings("unchecked")
		final T copy = (T) create(t[0], Arrays.copyOfRange(t, 1, t.length));
		values(to).forEach((k, v) -> values(copy).put(k, copyValue(v)));
		return copy;
	}

	private static Object copyValue(final Object v) {
		// EList is tested before List because every EList is a List; the copy keeps the list kind,
		// so EList getters still get an EList.
		if (v instanceof EList<?>) {
			final EList<Object> l = new BasicEList<>();
			((List<?>) v).forEach(e -> l.add(copy(e)));
			return l;
		}
		if (v instanceof List<?>) {
			final List<Object> l = new ArrayList<>();
			((List<?>) v).forEach(e -> l.add(copy(e)));
			return l;
		}
		// Values that are not transfer objects come back unchanged, so the copy shares them.
		return copy(v);
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		final String name = method.getName();
		final int argc = args == null ? 0 : args.length;
		if (method.getDeclaringClass() == Object.class) {
			switch (name) {
			case "equals":
				return equalTo(proxy, args[0]);
			case "hashCode":
				// Agrees with equalTo: the ID's hash when an ID is set, identity otherwise.
				return values.get("id") != null ? values.get("id").hashCode() : System.identityHashCode(proxy);
			default:
				// toString and any other Object method give the description.
				return describe();
			}
		}
		if (method.isDefault()) {
			// Default interface methods run their own body, not the property map.
			return InvocationHandler.invokeDefault(proxy, method, args);
		}
		if (argc == 0 && (name.startsWith("get") || name.startsWith("is"))) {
			// getName reads "name" and isDirty reads "dirty".
			return get(property(name, name.startsWith("get") ? 3 : 2), method.getReturnType());
		}
		if (argc == 1 && name.startsWith("set")) {
			values.put(property(name, 3), args[0]);
			return null;
		}
		// Any other method returns 0, false or null by its return type.
		return defaultValue(method.getReturnType());
	}

	private Object get(final String property, final Class<?> type) {
		Object v = values.get(property);
		// An empty list is created and stored on the first read, so later reads return the same
		// list and changes to it stay.
		if (v == null && List.class.isAssignableFrom(type)) {
			v = EList.class.isAssignableFrom(type) ? new BasicEList<>() : new ArrayList<>();
			values.put(property, v);
		}
		// An unset primitive property gives 0 or false, because unboxing a null return would
		// throw.
		return v == null ? defaultValue(type) : v;
	}

	private boolean equalTo(final Object proxy, final Object other) {
		if (proxy == other) {
			return true;
		}
		final Object id = values.get("id");
		// Without an ID, an object equals only itself; with one, it equals any transfer object
		// with an equal ID.
		return id != null && isTO(other) && id.equals(values(other).get("id"));
	}

	private String describe() {
		final Object name = values.get("name");
		final Object id = values.get("id");
		// For example "TestCaseTO[LoginTest, 300]", or "TestCaseTO[null]" with neither name nor
		// ID.
		return types[0].getSimpleName() + "[" + (name != null ? name + ", " : "") + id + "]";
	}

	private static String property(final String method, final int prefix) {
		final String p = method.substring(prefix);
		// A bare "get" or "set" maps to the empty property name.
		return p.isEmpty() ? p : Character.toLowerCase(p.charAt(0)) + p.substring(1);
	}

	private static Object defaultValue(final Class<?> type) {
		// A one-element array of a primitive type holds that type's default, such as 0, false or
		// '\0'. Void and reference types give null.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
