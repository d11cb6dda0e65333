package com.wellebex.register.v1.listener;

/**
 * 挂号记录的操作按钮
 */
public interface IReservationOperateListener {

	/** 再次预约 */
	void onReOrder(long docId, String docName, String titleShow, String sectName, long sectId, long hosDistId, long deptId, String deptName);

	/** 评价 */
	void onEvaluate(long regId, long patId);

	/** 取消预约 / 申请退号 */
	void onCancel(long regId, long patId, boolean hasPayed, String offName, String docName, String docTitle, String patName,
			String patIdCard, Double cost, String orderTime, Integer regType);

	/** 补充病情 */
	void onComplaint();

	/** 支付 */
	void onPay(long regId);

	/** 电子凭证 */
	void onCertificate();

	/** 删除 */
	void onDelete(long regId);
}
