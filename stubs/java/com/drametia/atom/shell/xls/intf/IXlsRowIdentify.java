// Stand-in for the host program's Excel row identify: gives the header titles and tags the rows read below them.
package com.drametia.atom.shell.xls.intf;

import com.drametia.atom.shell.xls.model.XlsHeader;
import com.drametia.atom.shell.xls.model.XlsRow;

import java.util.List;

public interface IXlsRowIdentify {

	List<String> getIdentifyOptions();

	void identify(List<XlsRow> rows, List<XlsHeader> headers);

	List<XlsHeader> getHeaders();
}
