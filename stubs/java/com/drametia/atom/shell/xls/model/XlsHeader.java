// Stand-in for the host program's Excel column header: its title and the column it was found at.
package com.drametia.atom.shell.xls.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class XlsHeader {
	private String title;
	/** 表头所在列，未找到为 -1 */
	private int column = -1;
}
