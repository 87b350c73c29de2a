// Stand-in for the host program's XML config reader: one bean of a marked class per element, attributes to properties.
package com.drametia.basic.config.xml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigAssistant {
	private final Map<String, Class<?>> loaders = new HashMap<>();
	private final Set<Class<?>> marked = new HashSet<>();

	/** 以类的简单名为 XML 元素名登记该类 */
	public void addLoaderByClass(Class<?> type) {
		loaders.put(type.getSimpleName(), type);
	}

	/** readConfig 只返回被标记类的对象 */
	public void autoMark(Class<?> type) {
		marked.add(type);
	}

	/** 按文档顺序，每个已登记且被标记类的元素生成一个对象，属性经 setter 赋值（String/int/boolean） */
	public List<?> readConfig(InputStream input) throws IOException {
		List<Object> beans = new ArrayList<>();
		try {
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				Class<?> type = loaders.get(element.getTagName());
				if (type == null || !marked.contains(type)) {
					continue;
				}
				Object bean = type.getDeclaredConstructor().newInstance();
				NamedNodeMap attrs = element.getAttributes();
				for (int j = 0; j < attrs.getLength(); j++) {
					Node attr = attrs.item(j);
					String name = attr.getNodeName(), value = attr.getNodeValue();
					String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
					for (Method m : type.getMethods()) {
						if (m.getName().equals(setter) && m.getParameterCount() == 1) {
							Class<?> p = m.getParameterTypes()[0];
							m.invoke(bean, p == int.class ? Integer.valueOf(value) : p == boolean.class ? Boolean.valueOf(value) : value);
						}
					}
				}
				beans.add(bean);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		return beans;
	}
}
