// Stand-in for the host program's project survey (工程概况): named items.
package com.drametia.atom.cost.business.project.extend;

import java.util.ArrayList;

public class Survey extends ArrayList<SurveyItem> {
	private static final long serialVersionUID = 1L;

	public SurveyItem getItemByName(String name) {
		return stream().filter(item -> name.equals(item.getName())).findFirst().orElse(null);
	}
}
