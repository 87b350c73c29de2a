// Stand-in for the host program's open-project helper.
package com.drametia.mole.project.projectmanager;

import com.drametia.atom.cost.business.project.Project;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ProjectHelper {
	private Project project;
}
