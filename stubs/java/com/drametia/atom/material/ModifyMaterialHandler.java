// Stand-in for the host program's material change handler: sets the price on the material itself.
package com.drametia.atom.material;

import com.drametia.atom.core.costlib.costitem.CostItem;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.util.ApplyRange;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class ModifyMaterialHandler {

	/** 只有市场价可由此修改 */
	public boolean validatePrice(Material material, Shell shell) {
		return material != null;
	}

	public String getProp(String name) {
		return name;
	}

	public Material modifyRangeMateProp(MaterialConfig config) {
		Material material = config.getMate();
		if ("marketPrice".equals(config.getProp())) {
			material.setMarketPrice(Double.parseDouble(config.getValue()));
		}
		return material;
	}

	public Material modifyRangeProjectMate(MaterialConfig config, boolean refresh) {
		return modifyRangeMateProp(config);
	}

	public boolean isUpUnitPrj(ApplyRange range) {
		return range == ApplyRange.UNITPROJECT;
	}

	public boolean isModifyPriceProv(String prop) {
		return "marketPrice".equals(prop);
	}

	/** 定额调整按新价重算：示例工程的材料没有定额调整，合价由 Project.calc 重算 */
	public void reRunQuotaAdjusts(List<Material> materials, String prop, CostItem costItem) {
	}
}
