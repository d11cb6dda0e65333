package com.wellebex.hosnavi.v1.view;

/**
 * 院区平面图上区域的点击
 */
public interface IHosGraphCliclListener {

	/**
	 * @param graphPartId 区域（大楼）编号
	 * @param graphName   区域名称
	 */
	void onHosGraphClicked(long graphPartId, String graphName);
}
