// Stand-in for the host program's grid scheme reader: reads grid/scheme/<name> from the class path.
package com.drametia.basic.ui.grid;

import com.drametia.basic.ui.grid.column.GridProperty;
import com.drametia.basic.ui.grid.config.ColumnProperty;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ColumnPropertyPersistent {

	/** One column per element: field, title, width, editable. */
	public GridProperty readScheme(String name) {
		GridProperty gridProperty = new GridProperty();
		try (InputStream in = ColumnPropertyPersistent.class.getResourceAsStream("/grid/scheme/" + name)) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("column");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				gridProperty.getColumns().add(new ColumnProperty(e.getAttribute("field"), e.getAttribute("title"),
						Integer.parseInt(e.getAttribute("width")), Boolean.parseBoolean(e.getAttribute("editable"))));
			}
		} catch (Exception e) {
			throw new IllegalStateException("表格方案读取失败：" + name, e);
		}
		return gridProperty;
	}
}
