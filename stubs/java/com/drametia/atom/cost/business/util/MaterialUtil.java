// Stand-in for the host program's material kind checks.
package com.drametia.atom.cost.business.util;

import com.drametia.atom.cost.business.listing.MateSource;
import com.drametia.atom.cost.business.listing.Material;

public class MaterialUtil {

	/** 甲供材料 */
	public static boolean isGJMaterial(Material material) {
		return material.getMateSrc() == MateSource.GJMate;
	}

	public static boolean isSysCustomMate(Material material) {
		return material.getMateSrc() == MateSource.SysCustomMate;
	}
}
