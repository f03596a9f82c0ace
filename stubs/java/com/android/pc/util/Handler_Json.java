// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to beans. An object gives a new instance of the class (it needs a no-argument
 * constructor) with each field, private or inherited, filled from the key of the same name; an
 * array gives an ArrayList of such beans, where elements that are no objects stay as they are;
 * null, empty or unparsable text gives null. Strings, numbers and booleans convert into each other;
 * a null value, or one that does not fit the field, leaves the field's initial value.
 */
public class Handler_Json {

	public static Object JsonToBean(Class<?> cls, String json) {
		if (json == null) {
			return null;
		}
		String text = json.trim();
		try {
			if (text.startsWith("[")) {
				return toList(cls, new JSONArray(text));
			}
			if (text.startsWith("{")) {
				return toBean(cls, new JSONObject(text));
			}
		} catch (JSONException e) {
			Log.w("Handler_Json", "not JSON: " + text);
		}
		return null;
	}

	private static ArrayList<Object> toList(Class<?> type, JSONArray array) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.opt(i);
			Object item = convert(type, null, value);
			if (item == null && value != JSONObject.NULL && !(value instanceof JSONObject) && isBean(type)) {
				item = value instanceof JSONArray ? value.toString() : value;
			}
			list.add(item);
		}
		return list;
	}

	private static Object toBean(Class<?> type, JSONObject json) {
		Object bean;
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			bean = constructor.newInstance();
		} catch (Exception e) {
			Log.w("Handler_Json", "cannot create " + type.getName() + ": " + e);
			return null;
		}
		for (Class<?> c = type; isBean(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
						|| !json.has(field.getName())) {
					continue;
				}
				Object value = convert(field.getType(), field.getGenericType(), json.opt(field.getName()));
				if (value != null) {
					try {
						field.setAccessible(true);
						field.set(bean, value);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return bean;
	}

	private static boolean isBean(Class<?> c) {
		return c != null && c != Object.class && !c.isPrimitive() && !c.isArray()
				&& !c.getName().startsWith("java.") && !c.getName().startsWith("android.");
	}

	/** The value as the given type, or null when it is null or does not fit. */
	private static Object convert(Class<?> type, Type generic, Object value) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type == String.class || type == Object.class) {
			return value instanceof String || type == Object.class && !(value instanceof JSONObject
					|| value instanceof JSONArray) ? value : value.toString();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			String s = value.toString().trim();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
				return Boolean.valueOf(s);
			}
			BigDecimal n = number(value);
			return n == null ? null : Boolean.valueOf(n.signum() != 0);
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			BigDecimal n = number(value);
			if (n == null) {
				return null;
			}
			if (type == int.class || type == Integer.class) {
				return n.intValue();
			}
			if (type == long.class || type == Long.class) {
				return n.longValue();
			}
			if (type == double.class || type == Double.class) {
				return n.doubleValue();
			}
			if (type == float.class || type == Float.class) {
				return n.floatValue();
			}
			if (type == short.class || type == Short.class) {
				return n.shortValue();
			}
			if (type == byte.class || type == Byte.class) {
				return n.byteValue();
			}
			return null;
		}
		try {
			if (type.isAssignableFrom(ArrayList.class)) {
				JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
				Class<?> element = Object.class;
				if (generic instanceof ParameterizedType) {
					Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
					if (arg instanceof Class) {
						element = (Class<?>) arg;
					}
				}
				return toList(element, array);
			}
			if (isBean(type)) {
				return toBean(type, value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString()));
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	private static BigDecimal number(Object value) {
		if (value instanceof Number) {
			return new BigDecimal(value.toString());
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
