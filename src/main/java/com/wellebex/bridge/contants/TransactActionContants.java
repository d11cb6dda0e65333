/*
 * Enumerates the intent action strings for the patient-card transaction flow: patient info, the
 * transaction itself and its success screen.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 就诊卡交易模块常量
 *
 */
public enum TransactActionContants {

    /******就诊信息 ****/
    ACTION_PATIENT_CARD_TRANSACT_PAT_V1(1,"PatientCardTransactPatActivity"),

    /**** 就诊卡交易 ***/
    ACTION_PATIENT_CARD_TRANSACT_MAIN_V1(1,"PatientCardTransactMainActivity"),

    /**** 就诊交易成功 ***/
    ACTION_PATIENT_CARD_TRANSACT_SUC_V1(1,"PatientCardTransactSucActivity");


    private static final String MODULE_NAME = "transact";
    private String actionName;


    TransactActionContants(int routeLevel,String actionEnd) {
        // Joins the package name, transact, v plus the route level, and the suffix with dots, e.g.
        // P.transact.v1.PatientCardTransactSucActivity for package P.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("v").append(routeLevel).append(".").append(actionEnd).toString();
    }

    public String val() {
        return actionName;
    }
}
