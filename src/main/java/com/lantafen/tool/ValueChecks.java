/*
 * Null, blank and membership checks, with each negative check defined as the negation of its
 * positive one. Blank means null, whitespace only, or the text null in any case.
 */
package com.lantafen.tool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class ValueChecks {

	public static boolean containsInt(final int target, final int[] array) {

		if (array == null) {
			return false;
		}

		for (int i = 0; i < array.length; i++) {
			if (target == array[i])
				return true;
		}

		return false;
	}

	public static boolean isNotNull(final Object data) {
		return data != null;
	}

	public static boolean isNotBlank(final String data) {
		// Example: '', ' ' and 'NULL' are blank; 'x' is not.
		return data != null && data.trim().length() > 0 && !data.equalsIgnoreCase("null");
	}

	public static boolean equalsAny(final String pivot, final String[] values)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return equalsAny(pivot, values, true);
	}
	
	public static boolean equalsAny(final String pivot, final String[] values, final boolean caseSensitive)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// Returns false before comparing when the pivot or any value is blank, and for a null or
		// empty array.
		if (isBlank(pivot) || anyBlank(values)) {
			return false;
		}

		Method equalsMethod;
		
		// Picks String.equals or equalsIgnoreCase once by reflection and invokes it on each value;
		// reflection exceptions propagate to the caller.
		if (caseSensitive) {
			equalsMethod = String.class.getMethod("equals", Object.class);
		} else {
			equalsMethod = String.class.getMethod("equalsIgnoreCase", String.class);
		}

		for (int i = 0; i < values.length; i++) {
			if ((Boolean) equalsMethod.invoke(pivot, values[i])) {
				return true;
			}
		}

		return false;
	}
	
	public static boolean isNotEmpty(final Collection<?> data) {
		return data != null && data.size() > 0;
	}

	public static boolean allNotNull(final Object[] data) {
	
		if (data != null) {
			// An empty array fails, so hasNullOrEmpty is true for a null array, an empty array, or
			// any null element.
			if (data.length == 0) {
				return false;
			} else {
				for (int i = 0; i < data.length; ++i) {
					if (isNull(data[i])) {
						return false;
					}
				}
				return true;
			}
		}
	
		return false;
	}

	public static boolean allNotBlank(final String[] data) {
	
		if (data != null) {
			if (data.length == 0) {
				return false;
			} else {
				for (int i = 0; i < data.length; ++i) {
					if (isBlank(data[i])) {
						return false;
					}
				}
				return true;
			}
		}
	
		return false;
	}

	public static boolean isNull(final Object data) {
		return !isNotNull(data);
	}

	public static boolean isBlank(final String data) {
		return !isNotBlank(data);
	}

	public static boolean equalsAnyQuiet(String value, String[] items) {
		
		try {
			// Uses the case-sensitive equalsAny and turns any exception into false.
			return equalsAny(value, items);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isEmpty(final Collection<?> data) {
		return !isNotEmpty(data);
	}

	public static boolean hasNullOrEmpty(final Object[] data) {
		return !allNotNull(data);
	}

	public static boolean anyBlank(final String[] data) {
		return !allNotBlank(data);
	}
}
