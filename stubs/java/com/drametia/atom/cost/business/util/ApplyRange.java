// Stand-in for the host program's ranges a material change applies to.
package com.drametia.atom.cost.business.util;

public enum ApplyRange {
	PROJECT, SUBPROJECT, UNITPROJECT
}
