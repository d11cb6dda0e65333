/*
 * Lets the schedule list ask its page for the height of the notice.
 */
package com.wellebex.doctor.v1.listener;

/**
 * 带号源筛选提示的页面：提示的高度，排班列表据此留出底部距离
 */
public interface IResetDocNoticeListner {

	int getNoticeHeight();
}
