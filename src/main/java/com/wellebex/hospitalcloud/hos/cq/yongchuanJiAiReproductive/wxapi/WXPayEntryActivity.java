/*
 * Reuses WXPayBaseActivity unchanged as this package's wxapi pay entry activity.
 */
package com.wellebex.hospitalcloud.hos.cq.yongchuanJiAiReproductive.wxapi;

import com.wellebex.pay.v1.activity.WXPayBaseActivity;

public class WXPayEntryActivity extends WXPayBaseActivity {
}
