/*
 * Holds one city's name and the names of its districts and counties, filled from the parsed JSON
 * as part of a province.
 */
package com.drametia.searchprice.widget.city;

import java.util.List;

/**
 * <p>
 * Description:城市
 */
public class City {
	private String name;
	private List<String> districtAndCounty;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setDistrictAndCounty(List<String> districtAndCounty) {
		this.districtAndCounty = districtAndCounty;
	}

	public List<String> getDistrictAndCounty() {
		return this.districtAndCounty;
	}

}
