// Stand-in for the host program's service factory: java.util.ServiceLoader over META-INF/services.
package com.drametia.atom.comm;

import java.util.ServiceLoader;

public class ServiceFactory {

	/** 每次调用返回为该类型登记的实现类的新实例，未登记时返回null */
	public static Object createService(Class<?> type) {
		return ServiceLoader.load(type).findFirst().orElse(null);
	}
}
