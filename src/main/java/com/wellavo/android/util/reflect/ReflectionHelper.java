/*
 * Finds the named class and its public constructor with exactly these types, then calls it; every
 * failure reaches the caller.
 */
package com.wellavo.android.util.reflect;

/**
 * Creates objects from class names, as the book's component names are mapped to view classes.
 */
public class ReflectionHelper {
	public static Object createInstance(String className, Class[] types, Object[] args)
			throws Exception {
		return Class.forName(className).getConstructor(types).newInstance(args);
	}
}
