package com.wellebex.iguide.v1.listener;

/**
 * 选中人体部位（sex 为 IguideRequestManager.IguideSexEnum 的值）
 */
public interface IBodyPartSelectListener {

	/**
	 * Body tab fragments reach this by casting their host, so the host activity must implement it.
	 */
	void selectBodyPart(long bodyPartId, String bodyPartName, int sex);
}
