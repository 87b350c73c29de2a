// Stand-in for the host program's collection helpers.
package com.drametia.support.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {

	public static boolean isEmpty(Collection<?> values) {
		return values == null || values.isEmpty();
	}

	public static boolean isEmpty(Object[] values) {
		return values == null || values.length == 0;
	}

	public static boolean isEmpty(Map<?, ?> values) {
		return values == null || values.isEmpty();
	}

	@SafeVarargs
	public static <T> List<T> createList(T... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	@SafeVarargs
	public static <T> Set<T> createSet(T... values) {
		return new LinkedHashSet<>(Arrays.asList(values));
	}
}
