/*
 * Reuses WXShareBaseActivity unchanged as this package's wxapi entry activity.
 */
package com.wellebex.hospitalcloud.hos.cq.yongchuanJiAiReproductive.wxapi;

import com.wellebex.umeng.activity.WXShareBaseActivity;

public class WXEntryActivity extends WXShareBaseActivity {
}
