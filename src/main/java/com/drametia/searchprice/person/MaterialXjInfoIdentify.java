/*
 * Classifies the rows of an imported Excel sheet of materials to be priced. A row counts as a
 * material only when its name column holds a value other than the header words 名称 or 规格, and every
 * other row is marked 无效行. Column headers are read lazily from an XML scheme bundled with the
 * plugin on the first getHeaders call and then kept for later calls.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.shell.xls.XlsProc;
import com.drametia.atom.shell.xls.intf.IXlsRowIdentify;
import com.drametia.atom.shell.xls.model.XlsHeader;
import com.drametia.atom.shell.xls.model.XlsRow;
import com.drametia.basic.config.xml.ConfigAssistant;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.searchprice.Activator;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.IOUtil;
import com.drametia.support.tools.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 询价材料 Excel 导入行识别
 */
public class MaterialXjInfoIdentify implements IXlsRowIdentify {

	/**
	 * The single identify option, also the type given to accepted rows.
	 */
	public static final String TYPE = "材料";
	private List<XlsHeader> headers;
	/**
	 * Name values that signal a repeated header row rather than data.
	 */
	private Set<String> unavailingValues;

	public MaterialXjInfoIdentify() {
		this.headers = new ArrayList<XlsHeader>();
		this.unavailingValues = CollectionUtil.createSet("名称", "规格");
	}

	@Override
	public List<String> getIdentifyOptions() {
		return CollectionUtil.createList(TYPE);
	}

	@Override
	public void identify(List<XlsRow> rows, List<XlsHeader> headers) {
		// Columns are looked up through the headers passed in, not through the cached field.
		XlsProc proc = new XlsProc(headers);
		for (XlsRow row : rows) {
			String name = proc.getString(row, "名称");
			// For example, a name of 钢筋 gives 材料, while an empty name or 名称 gives 无效行.
			if (!StringUtil.isStringEmptyOrNull(name) && !unavailingValues.contains(name)) {
				row.setIdentityType(TYPE);
			} else {
				row.setIdentityType("无效行");
			}
		}
	}

	@Override
	public List<XlsHeader> getHeaders() {
		// After a failed read the field keeps its empty list, so the next call reads the file
		// again.
		if (!CollectionUtil.isEmpty(this.headers)) {
			return this.headers;
		}
		this.readXlsConfig();
		return this.headers;
	}

	private void readXlsConfig() {
		ConfigAssistant config = new ConfigAssistant();
		config.addLoaderByClass(XlsHeader.class);
		config.autoMark(XlsHeader.class);
		InputStream input = null;
		try {
			input = ResourceManager.getFileAsInputStream(Activator.class, "grid/scheme/MaterialXjInfoIdentifyGrid.xml");
			this.headers = (List<XlsHeader>) config.readConfig(input);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the read succeeded.
			IOUtil.close(input);
		}
	}

}
