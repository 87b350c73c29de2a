/*
 * Checks that CityPersistent's province list starts with 全国 and that its 福建 entry includes 厦门市
 * among its cities.
 */
package com.drametia.searchprice.widget.city;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CityPersistentTest {

	@Test
	void readsProvincesAndCitiesFromCityTxt() {
		List<Provice> provinces = new CityPersistent().getAllProvice();
		assertEquals("全国", provinces.get(0).getName());
		// get() throws when no 福建 entry exists, so the test fails here before the city check runs.
		Provice fujian = provinces.stream().filter(p -> "福建".equals(p.getName())).findFirst().get();
		assertTrue(fujian.getCity().stream().anyMatch(c -> "厦门市".equals(c.getName())));
	}
}
