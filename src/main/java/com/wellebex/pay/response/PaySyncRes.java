package com.wellebex.pay.response;

/**
 * 支付结果同步（60082/102）的应答；应用不读其内容
 */
public class PaySyncRes {
}
