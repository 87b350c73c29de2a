// Stand-in for the host program's project tree view: the item selected in it.
package com.drametia.atom.shell.frame.views;

import com.drametia.atom.core.costlib.costitem.CostItem;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ProjectDetailView {
	private CostItem selectedItem;
}
