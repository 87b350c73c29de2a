// Stand-in for the host program's UnitProject cost item.
package com.drametia.atom.cost.business.project;

import com.drametia.atom.core.costlib.costitem.CostItem;

public class UnitProject extends CostItem {
}
