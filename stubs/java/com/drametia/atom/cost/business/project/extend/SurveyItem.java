// Stand-in for the host program's survey item.
package com.drametia.atom.cost.business.project.extend;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class SurveyItem {
	private String name;
	private String value;
}
