/*
 * Enumerates the intent action strings for the self-service payment screens, from patient info
 * through the pending and history lists and their details to payment, success and QR code. Each
 * constant is built the same way as the other action enums, with the module segment selfpay, and
 * val() returns the stored string.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/** 
 * 自助机交易模块常量
 *
 */
public enum SelfpayActionContants {
	
	/******* 患者信息 *****/
	ACTION_SELPAY_PATIENT_V1(1,"SelfpayPatientActivity"),
	
	/******* 未缴费列表 ****/
	ACTION_SELPAY_PENDING_LIST_V1(1,"SelfpayPendingListActivity"),

	/******* 历史查询 ****/
	ACTION_SELPAY_HISTROY_LIST_V1(1,"SelfpayHistroyListActivity"),
	
	/******* 未缴费列表详情 ****/
	ACTION_SELPAY_PENDING_DETAIL_V1(1,"SelfpayPendingDetailActivity"),
	
	/******* 历史查询详情  ****/
	ACTION_SELPAY_HISTROY_DETAIL_V1(1,"SelfpayHistroyDetailActivity"),
		
	/******* 自助机缴费   ****/
	ACTION_SELPAY_PENDING_PAY_V1(1,"SelfpayPayActivity"),
		
	/******* 自助机支付成功   ****/
	ACTION_SELPAY_PAY_SUCCESS_V1(1,"SelfpayPaySuccessActivity"),
	
	/******* 自助机支付二维码  ****/
	ACTION_SELPAY_QRCODE_V1(1,"SelfpayQrCodeActivity");
	
	private static final String MODULE_NAME = "selfpay";
    private String actionName;


    SelfpayActionContants(int routeLevel,String actionEnd){
        // For package P, ACTION_SELPAY_QRCODE_V1 becomes P.selfpay.v1.SelfpayQrCodeActivity.
        this.actionName =new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("v").append(routeLevel).append(".").append(actionEnd).toString();
    }

    public String val(){
        return actionName;
    }
}
