// Stand-in for the host program's reflective data viewer: the row object's getter and setter of the field.
package com.drametia.basic.ui.grid.dataviewer;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class EasyDataViewer extends AbstractDataViewer {

	/** Numbers plainly (12.0 as 12); flags show as the row check box, not as text. */
	@Override
	public Object getFieldValue(Object obj, String fieldName) {
		Method getter = method(obj, "get" + cap(fieldName), 0);
		Object value = invoke(getter != null ? getter : method(obj, "is" + cap(fieldName), 0), obj);
		if (value instanceof Double || value instanceof Float) return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		return value instanceof Boolean ? "" : value;
	}

	/** Text is converted to the setter's type; text that does not convert leaves the field as it was. */
	@Override
	public void setFieldValue(Object obj, String fieldName, Object value) {
		Method setter = method(obj, "set" + cap(fieldName), 1);
		if (setter == null) return;
		Class<?> type = setter.getParameterTypes()[0];
		if (value instanceof String s && type != String.class && type != Object.class) {
			try {
				s = s.trim();
				if (type == double.class || type == Double.class) value = Double.valueOf(s);
				else if (type == int.class || type == Integer.class) value = Integer.valueOf(s);
				else if (type == long.class || type == Long.class) value = Long.valueOf(s);
				else if (type == boolean.class || type == Boolean.class) value = Boolean.valueOf(s);
			} catch (NumberFormatException e) {
				return;
			}
		}
		invoke(setter, obj, value);
	}

	private static String cap(String name) { return Character.toUpperCase(name.charAt(0)) + name.substring(1); }

	private static Method method(Object obj, String name, int params) {
		for (Method m : obj.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == params) return m;
		}
		return null;
	}

	private static Object invoke(Method m, Object obj, Object... args) {
		try {
			return m == null ? null : m.invoke(obj, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
