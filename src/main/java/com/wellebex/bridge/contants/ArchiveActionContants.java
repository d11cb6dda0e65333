/*
 * Maps each archive screen to an action string, built once when the enum class first initializes,
 * from the application's package name, the module "archive", the version and the activity name;
 * val() returns that string.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ArchiveActionContants {

	ACTION_ARCHIVE_ARCHIVEPATIENT_V1(1, "ArchivePatientActivity"),
	ACTION_ARCHIVE_ARCHIVE_V1(1, "ArchiveActivity"),
	ACTION_ARCHIVE_ARCHIVEINFOMODIFY_V1(1, "ArchiveInfoModifyActivity");

	private static final String MODULE_NAME = "archive";

	private String actionName;

	ArchiveActionContants(int verson,String activityName) {
		// With package name P, ACTION_ARCHIVE_ARCHIVE_V1 becomes P.archive.v1.ArchiveActivity.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(verson)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}

}
