package com.valrovan.hotfix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Utility methods for reflection
 */
class ReflectUtils {
	/**
	 * Try to find a method in a class and its super classes.
	 *
	 * @param instance       the object on which reflection is done
	 * @param name           the name of the method to lookup
	 * @param parameterTypes the parameters of the method to lookup
	 * @return the accessible method
	 * @throws NoSuchMethodException if the method cannot be found in the base class and its base classes
	 */
	public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		for (Class<?> clazz = instance.getClass() ; clazz != null ; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(name, parameterTypes);

				if (!method.isAccessible()) {
					method.setAccessible(true);
				}

				return method;
			} catch (NoSuchMethodException e) {
				// Method not found in class, try superclass
			}
		}

		throw new NoSuchMethodException("Method "
				+ name
				+ " with parameters "
				+ Arrays.asList(parameterTypes)
				+ " not found in " + instance.getClass());
	}

	public static Field findField(Object instance, String name) throws NoSuchFieldException {
		for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(name);

				if (!field.isAccessible()) {
					field.setAccessible(true);
				}

				return field;
			} catch (NoSuchFieldException e) {
				// Field not found in class, try superclass
			}
		}

		throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
	}
}
