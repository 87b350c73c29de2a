// Stand-in for the host program's project material list.
package com.drametia.atom.cost.business.listing;

import java.util.ArrayList;

public class MaterialList extends ArrayList<Material> {
	private static final long serialVersionUID = 1L;

	/** 甲供材料按其市场价重算含税价 */
	public void recalcGJMatePrice() {
		for (Material material : this) {
			if (material.getMateSrc() == MateSource.GJMate) {
				material.setaTMarketPrice(material.getMarketPrice() * (1 + material.getZzsRate() / 100));
			}
		}
	}
}
