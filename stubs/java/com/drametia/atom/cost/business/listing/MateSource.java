// Stand-in for the host program's material source kinds.
package com.drametia.atom.cost.business.listing;

public enum MateSource {
	ProjectMate, SysCustomMate, GJMate
}
