// Stand-in for the host program's open-project manager: holds the active project.
package com.drametia.mole.project.projectmanager;

import com.drametia.atom.cost.business.project.Project;

public class ProjectHelperManager {
	private static final ProjectHelperManager INSTANCE = new ProjectHelperManager();
	private ProjectHelper activeProjectHelper;

	public static ProjectHelperManager getInstance() {
		return INSTANCE;
	}

	public void setActiveProject(Project project) {
		activeProjectHelper = new ProjectHelper(project);
	}

	public ProjectHelper getActiveProjectHelper() {
		return activeProjectHelper;
	}

	public Project getActiveProject() {
		return activeProjectHelper.getProject();
	}
}
