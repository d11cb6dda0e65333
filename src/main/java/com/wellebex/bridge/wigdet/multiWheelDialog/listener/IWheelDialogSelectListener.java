package com.wellebex.bridge.wigdet.multiWheelDialog.listener;

/**
 * MultiWheelDialog 确定时的回调
 */
public interface IWheelDialogSelectListener {

	/**
	 * @param code       打开对话框时传入的标识，可为 null
	 * @param dataResult 每列选中项的下标（十进制字符串），dataResult[i] 对应第 i 列
	 */
	void onConfirmed(String code, String[] dataResult);
}
