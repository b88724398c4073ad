/*
 * Maps resource IDs compiled into this library's R classes to the IDs the running app package
 * gives the same names. On first use it reflects over the nested R classes and records each int
 * field's value with its type and name. getResourceId then looks the name up with
 * Resources.getIdentifier in the app's package and caches the answer. IDs it never registered come
 * back unchanged.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.res.Resources;

import com.misaza.global.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceIds {

	private static ResourceIds instance = null;

	/**
	 * Shared across all callers, keyed by package, type and name joined with underscores.
	 */
	private static HashMap<String, Integer> idCache = new HashMap<>();

	/**
	 * Keyed by R field value; a later class with the same value overwrites an earlier entry.
	 */
	private HashMap<Integer, ResourceEntry> resourceEntries = new HashMap<>();

	private HashMap<Integer, Integer> resolvedIds = new HashMap<>();

	private Context context;
	private String packageName;

	private ResourceIds(Context context, Class resourceClass, Class... others) {
		this.context = context;
		this.packageName = this.context.getPackageName();

		if (others != null) {
			this.registerClasses(others);
		}

		// Also registers R's nested classes from reflection, covering any not named in others.
		this.registerClasses(resourceClass.getClasses());
	}

	public static int getResourceId(Context context, int resId) {
		ResourceIds inst = getInstance(context);
		return inst.getResourceId(resId);
	}

	/**
	 * 包装原生方法,以免多次调用内部逻辑
	 *
	 * @see Resources#getIdentifier(String, String, String)
	 */
	public static int getIdentifier(Context context, String name, String defType, String defPackage) {
		Resources resources = context.getResources();
		String fullName = defPackage + "_" + defType + "_" + name;
		Integer res = idCache.get(fullName);
		if (res != null) {
			return res;
		}
		res = resources.getIdentifier(name, defType, defPackage);
		// getIdentifier returns 0 for an unknown name. That case throws and is not cached.
		if (res <= 0) {
			throw new RuntimeException("获取资源ID失败:" + "(packageName=" + defPackage
			+ " type=" + defType + " name=" + name);
		}
		idCache.put(fullName, res);
		return res;
	}

	/**
	 * Only the first caller's context is used: its application context is kept for the process,
	 * and later contexts are ignored.
	 */
	public static synchronized ResourceIds getInstance(Context context) {
		if (instance == null) {
			synchronized (ResourceIds.class) {
				if (instance == null) {
					instance = new ResourceIds(context.getApplicationContext(), R.class, R.id.class, R.string.class, R.drawable.class,
							R.layout.class, R.color.class, R.style.class, R.attr.class, R.styleable.class, R.dimen.class);
				}
			}
		}

		return instance;
	}

	private void registerClasses(Class... classes) {
		for (Class clazz : classes) {
			String type = clazz.getSimpleName();
			// The simple name of a nested class such as R.string is "string", which becomes the
			// getIdentifier type. The R$ check strips that prefix from names that still carry it.
			if (type.contains("R$")) {
				type = type.substring(2);
			}

			Field[] fields = clazz.getDeclaredFields();
			int count = fields.length;
			for (int j = 0; j < count; ++j) {
				Field field = fields[j];

				// Only int fields are registered, so int[] fields such as styleable arrays are
				// skipped.
				if (field.getType() == int.class) {
					field.setAccessible(true);
					Integer value = null;
					try {
						// The fields are static, so the object passed to get plays no part.
						value = (Integer) field.get(clazz);
						ResourceEntry resourceEntry = new ResourceEntry(type, value, field.getName());
						this.resourceEntries.put(value, resourceEntry);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public synchronized int getResourceId(int resId) {
		Integer cached = this.resolvedIds.get(resId);
		if (cached == null) {
			ResourceEntry resourceEntry = this.resourceEntries.get(resId);
			// Unregistered IDs pass straight through, so callers may hand in IDs that are already
			// resolved.
			if (resourceEntry == null) {
				return resId;
			}
			// Example: a library R.string field named hg_str_user_agreement resolves to the app's
			// string/hg_str_user_agreement ID, which is then cached in resolvedIds.
			Integer value = getIdentifier(this.context, resourceEntry.name, resourceEntry.type, this.packageName);
			this.resolvedIds.put(resId, value);
			return value;
		}
		return cached;
	}

	static final class ResourceEntry {
		String name;
		int id;
		String type;

		private ResourceEntry(String type, int id, String name) {
			this.name = name;
			this.id = id;
			this.type = type;
		}
	}
}
