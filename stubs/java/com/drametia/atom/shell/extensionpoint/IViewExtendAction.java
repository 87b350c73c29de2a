// Stand-in for the host program's extension point of view actions.
package com.drametia.atom.shell.extensionpoint;

public interface IViewExtendAction {

	void doAction(Object data);
}
