package com.wellebex.patient.v1.listener;

/**
 * 添加就诊人页的三个选择对话框（出生日期、性别、证件类型）的回调
 */
public interface IPatientChildAddListener {

	/**
	 * 选定日期，各部分带后缀，如 "1990年"、"01月"、"05日"
	 *
	 * @return true 关闭对话框
	 */
	boolean onDateSelectResult(String selectedYear, String selectedMonth, String selectedDay);

	/**
	 * @param sex UserInfoSexEnum 的值，-1 为未知
	 */
	void onSexSelected(int sex);

	/**
	 * @param identityType    证件类型代码
	 * @param selectedTypeTxt 证件类型文字
	 */
	void onIdentityTypeSelected(String identityType, String selectedTypeTxt);
}
