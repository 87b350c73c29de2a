// Stand-in for the host program's shared icon set (icons/<name> on the class path; blank when absent).
package com.drametia.mole.resourcemanager.define;

import com.drametia.mole.resourcemanager.ResourceManager;

import org.eclipse.swt.graphics.Image;

public class ShareIcons {

	public static Image getIcons(String name) {
		return ResourceManager.getImage("icons/" + name);
	}
}
