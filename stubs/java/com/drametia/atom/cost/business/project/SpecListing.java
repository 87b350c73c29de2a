// Stand-in for the host program's SpecListing cost item.
package com.drametia.atom.cost.business.project;

import com.drametia.atom.core.costlib.costitem.CostItem;

public class SpecListing extends CostItem {
}
