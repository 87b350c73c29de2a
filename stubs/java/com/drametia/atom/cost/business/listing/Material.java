// Stand-in for the host program's project material: plain data.
package com.drametia.atom.cost.business.listing;

import com.drametia.atom.core.costintf.IBaseItem;
import com.drametia.atom.cost.business.project.Project;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Material {
	private String name;
	private String mspec;
	private String calcUnit;
	private double qty;
	private double marketPrice;
	private double total;
	/** 增值税率(%) */
	private double zzsRate = 13;
	private Brand brand;
	private String comment;
	private MateSource mateSrc = MateSource.ProjectMate;
	private Project root;
	/** 引用该材料的各处 */
	private List<Object> observerList = new ArrayList<>();
	private double aTMarketPrice;
	private double bTMarketPrice;

	/** 材料在该工程中的数量 */
	public double getAllQty(String projectId) {
		return root != null && root.getId().equals(projectId) ? qty : 0;
	}

	public double getaTMarketPrice() {
		return aTMarketPrice;
	}

	public void setaTMarketPrice(double value) {
		aTMarketPrice = value;
	}

	public double getbTMarketPrice() {
		return bTMarketPrice;
	}

	public void setbTMarketPrice(double value) {
		bTMarketPrice = value;
	}
}
