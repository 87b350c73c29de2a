// Stand-in for the host program's material brand.
package com.drametia.atom.cost.business.listing;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Brand {
	private String tradeMark;
}
