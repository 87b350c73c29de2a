// Stand-in for the host program's cost item: the base of project, sub-project, unit project and listing.
package com.drametia.atom.core.costlib.costitem;

import com.drametia.atom.core.costintf.IBaseItem;

public class CostItem implements IBaseItem {
}
