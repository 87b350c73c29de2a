/*
 * A province with its name and its list of cities, filled through plain setters and read through
 * getters.
 */
package com.drametia.searchprice.widget.city;

import java.util.List;

/**
 * <p>
 * Description:省份
 */
public class Provice {
	private String name;
	private List<City> city;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setCity(List<City> city) {
		this.city = city;
	}

	public List<City> getCity() {
		return this.city;
	}

}
