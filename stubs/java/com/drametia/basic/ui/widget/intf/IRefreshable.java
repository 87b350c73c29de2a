// Stand-in for the host program's refreshable view interface.
package com.drametia.basic.ui.widget.intf;

public interface IRefreshable {

	void performRefresh();
}
