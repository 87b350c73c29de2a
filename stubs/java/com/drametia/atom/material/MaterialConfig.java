// Stand-in for the host program's material change request.
package com.drametia.atom.material;

import com.drametia.atom.core.costlib.costitem.CostItem;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.util.ApplyRange;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MaterialConfig {
	private CostItem costItem;
	private String prop;
	private Material mate;
	private ApplyRange range;
	private String value;
	private boolean applyToBCP;
}
