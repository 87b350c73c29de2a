// Stand-in for the host program's project: its id, survey, materials, and the material totals it calculates.
package com.drametia.atom.cost.business.project;

import com.drametia.atom.core.costlib.costitem.CostItem;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.listing.MaterialList;
import com.drametia.atom.cost.business.project.extend.Survey;

import lombok.Getter;

@Getter
public class Project extends CostItem {
	private final String id;
	private final Survey survey = new Survey();
	private final MaterialList materialList = new MaterialList();

	public Project(String id) {
		this.id = id;
	}

	/** 重新计算各材料合价 */
	public void calc() {
		for (Material material : materialList) {
			material.setTotal(material.getAllQty(id) * material.getMarketPrice());
		}
	}
}
