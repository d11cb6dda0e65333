/*
 * Turns each disease-database screen into a dotted action string when the enum first loads, so
 * callers use val() rather than typing names. All seven constants are constructed together on
 * first use of any one of them.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum DiseaseDatabaseActionContants {
	
	ACTION_DISEASEDATABASE_SICKNESS_HISTORY_LIST_V1 (1,"SicknessHistoryListActivity"),
	ACTION_DISEASEDATABASE_ADD_EDIT_SICKNESS_V1(1, "AddandEditSicknessActivity"),
	ACTION_DISEASEDATABASE_SELECT_SICKNESS_V1(1,"SicknessSelectActivity"),
	ACTION_DISEASEDATABASE_ADD_EDIT_ALLEARY_V1(1, "AddandEditAllearyActivity"), 
	ACTION_DISEASEDATABASE_ALLEARY_SELECT_LIST_V1(1, "AllearySelectListActivity"), 
	ACTION_DISEASEDATABASE_FAMILY_MEMBERS_V1(1, "FamilyMembersActivity"), 
	ACTION_DISEASEDATABASE_FAMILY_SICKNESS_V1(1, "FamilySicknessSelectListActivity");
	
	private static final String MODULE_NAME = "diseasedatabase";
	
	private String actionName;
	
	DiseaseDatabaseActionContants(int verson,String activityName){
		// The package name comes from the Application held by Ioc, which therefore must be set
		// before any constant is touched.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// For ACTION_DISEASEDATABASE_FAMILY_MEMBERS_V1 this yields
		// P.diseasedatabase.v1.FamilyMembersActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(verson)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}
	
	
	public String val(){
		return this.actionName;
	}

}
