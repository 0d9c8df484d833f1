package com.renbetor.apps.xlibrary.parser.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a bean from one JSON object of a server reply.
 * 
 * Each key of the object (the server writes them as "Id", "UserName", ...) goes to the bean's
 * setter named "set" + key (setId, setUserName). Without such a setter the value goes to a field
 * named like the key, or like the key with the "m" prefix (mId); names match without regard to
 * case. Keys the bean has no member for are skipped, and so is a value that can't be turned into
 * the member's type. A JSON array fills a List member, and a JSON object fills a member whose type
 * is another bean, both the same way.
 */
public class XJASONParser {

	/**
	 * Fills bean from json; values from json replace those the bean already holds.
	 */
	public static void toJavaBean(Object bean, JSONObject json) {
		toJavaBean(bean, json, true);
	}

	/**
	 * Fills bean from json. With overwrite false a member that already holds a value (not null,
	 * not "", not 0, not false) keeps it, so a second object only fills the gaps the first left.
	 */
	public static void toJavaBean(Object bean, JSONObject json, boolean overwrite) {
		if (bean == null || json == null) {
			return;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			try {
				Method setter = findSetter(bean.getClass(), key);
				if (setter != null) {
					if (!overwrite && isSet(currentValue(bean, setter))) {
						continue;
					}
					Object v = convert(value, setter.getParameterTypes()[0],
							setter.getGenericParameterTypes()[0], bean);
					if (v != SKIP) {
						setter.setAccessible(true);
						setter.invoke(bean, v);
					}
					continue;
				}
				Field field = findField(bean.getClass(), key);
				if (field != null) {
					field.setAccessible(true);
					if (!overwrite && isSet(field.get(bean))) {
						continue;
					}
					Object v = convert(value, field.getType(), field.getGenericType(), bean);
					if (v != SKIP) {
						field.set(bean, v);
					}
				}
			} catch (Exception e) {
				// a member that can't take this value is left as it was
			}
		}
	}

	/** Marks a value that can't be given to the member. */
	private static final Object SKIP = new Object();

	private static Method findSetter(Class<?> cls, String key) {
		String name = "set" + key;
		Method found = null;
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers())) {
					continue;
				}
				if (m.getName().equals(name)) {
					return m;
				}
				if (found == null && m.getName().equalsIgnoreCase(name)) {
					found = m;
				}
			}
		}
		return found;
	}

	private static Field findField(Class<?> cls, String key) {
		Field found = null;
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
					continue;
				}
				String n = f.getName();
				if (n.equals(key) || n.equals("m" + key)) {
					return f;
				}
				if (found == null && (n.equalsIgnoreCase(key) || n.equalsIgnoreCase("m" + key))) {
					found = f;
				}
			}
		}
		return found;
	}

	/**
	 * The value behind a setter, read through its getter ("get" or "is" with the same name);
	 * null when the bean has no such getter.
	 */
	private static Object currentValue(Object bean, Method setter) throws Exception {
		String base = setter.getName().substring(3);
		for (Method m : bean.getClass().getMethods()) {
			if (m.getParameterTypes().length == 0
					&& (m.getName().equalsIgnoreCase("get" + base) || m.getName().equalsIgnoreCase("is" + base))) {
				return m.invoke(bean);
			}
		}
		return null;
	}

	private static boolean isSet(Object v) {
		if (v == null) {
			return false;
		}
		if (v instanceof String) {
			return ((String) v).length() > 0;
		}
		if (v instanceof Number) {
			return ((Number) v).doubleValue() != 0;
		}
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		return true;
	}

	private static Object convert(Object value, Class<?> type, Type generic, Object owner) throws Exception {
		if (type == String.class) {
			// a JSON null reads as "null", as JSONObject.getString gives it
			return String.valueOf(value);
		}
		if (value == null || value == JSONObject.NULL) {
			return type.isPrimitive() ? SKIP : null;
		}
		if (type == int.class || type == Integer.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : (Object) n.intValue();
		}
		if (type == long.class || type == Long.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : (Object) n.longValue();
		}
		if (type == double.class || type == Double.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : (Object) n.doubleValue();
		}
		if (type == float.class || type == Float.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : (Object) n.floatValue();
		}
		if (type == short.class || type == Short.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : (Object) n.shortValue();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			String s = value.toString().trim();
			return s.equalsIgnoreCase("true") || s.equals("1");
		}
		if (type.isInstance(value)) {
			return value;
		}
		if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
			Class<?> itemType = Object.class;
			Type itemGeneric = Object.class;
			if (generic instanceof ParameterizedType) {
				itemGeneric = ((ParameterizedType) generic).getActualTypeArguments()[0];
				if (itemGeneric instanceof Class) {
					itemType = (Class<?>) itemGeneric;
				} else if (itemGeneric instanceof ParameterizedType) {
					itemType = (Class<?>) ((ParameterizedType) itemGeneric).getRawType();
				}
			}
			JSONArray arr = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				Object item = arr.opt(i);
				if (itemType == Object.class) {
					list.add(item);
					continue;
				}
				Object v = convert(item, itemType, itemGeneric, owner);
				if (v != SKIP) {
					list.add(v);
				}
			}
			return list;
		}
		if (value instanceof JSONObject && !type.isPrimitive() && !type.isInterface()) {
			Object child = newInstance(type, owner);
			if (child == null) {
				return SKIP;
			}
			toJavaBean(child, (JSONObject) value, true);
			return child;
		}
		return SKIP;
	}

	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		try {
			return Double.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Makes a bean of type; an inner (non-static) class is made inside owner, the bean being
	 * filled, when owner is of its enclosing class.
	 */
	private static Object newInstance(Class<?> type, Object owner) throws Exception {
		Class<?> outer = type.getEnclosingClass();
		if (outer != null && !Modifier.isStatic(type.getModifiers())) {
			if (!outer.isInstance(owner)) {
				return null;
			}
			Constructor<?> c = type.getDeclaredConstructor(outer);
			c.setAccessible(true);
			return c.newInstance(owner);
		}
		Constructor<?> c = type.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}
}
