// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.util;

import android.content.Context;
import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Injection by reflection, shared by Ioc (activities) and injectOrther (fragments). The views
 * class in an @InjectAll field gets each View field from the id whose resource name equals the
 * field name (a missing id leaves null, a field that is no View is skipped); @InjectBinder clicks
 * call the named method of the outer object with the clicked view (no such method, no binding).
 */
public class Handler_Inject {

	/** Views, bindings and @InjectInit of a fragment, all before returning. */
	public static void injectOrther(Object target, View root) {
		injectViews(target, root);
		invoke(target, InjectInit.class);
	}

	public static void injectViews(Object target, View root) {
		for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(InjectAll.class)) {
					set(field, target, newViews(field.getType(), target, root));
				}
			}
		}
	}

	/** Runs every no-argument method of target carrying the annotation. */
	public static void invoke(Object target, Class<? extends Annotation> annotation) {
		for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(annotation) && method.getParameterTypes().length == 0) {
					call(method, target);
				}
			}
		}
	}

	private static boolean isOwn(Class<?> c) {
		return c != null && c != Object.class && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java.");
	}

	private static Object newViews(Class<?> type, Object outer, View root) {
		Object views;
		try {
			Constructor<?> constructor = type.getDeclaredConstructors()[0];
			constructor.setAccessible(true);
			views = constructor.getParameterTypes().length == 0 ? constructor.newInstance()
					: constructor.newInstance(outer);
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + type.getName(), e);
		}
		Context context = root.getContext();
		for (Field field : type.getDeclaredFields()) {
			if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())
					|| !View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
			View view = id == 0 ? null : root.findViewById(id);
			if (view == null) {
				continue;
			}
			set(field, views, view);
			InjectBinder binder = field.getAnnotation(InjectBinder.class);
			if (binder != null) {
				for (Class<?> listener : binder.listeners()) {
					if (listener == OnClick.class) {
						bindClick(view, outer, binder.method());
					}
				}
			}
		}
		return views;
	}

	private static void bindClick(View view, final Object outer, String name) {
		for (Class<?> c = outer.getClass(); isOwn(c); c = c.getSuperclass()) {
			for (final Method method : c.getDeclaredMethods()) {
				Class<?>[] params = method.getParameterTypes();
				if (method.getName().equals(name) && params.length == 1 && params[0].isAssignableFrom(View.class)) {
					view.setOnClickListener(new OnClick() {
						@Override
						public void onClick(View v) {
							call(method, outer, v);
						}
					});
					return;
				}
			}
		}
	}

	private static void set(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void call(Method method, Object target, Object... args) {
		try {
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
