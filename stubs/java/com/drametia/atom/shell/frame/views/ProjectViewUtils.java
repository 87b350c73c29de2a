// Stand-in for the host program's view lookup: the project tree view shows the active project, selected as a whole.
package com.drametia.atom.shell.frame.views;

import com.drametia.mole.project.projectmanager.ProjectHelperManager;

public class ProjectViewUtils {

	public static ProjectDetailView getActiveProjectDetailView() {
		return new ProjectDetailView(ProjectHelperManager.getInstance().getActiveProject());
	}
}
