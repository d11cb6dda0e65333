package com.wellebex.register.v1.activity;

import com.wellebex.doctor.v1.activity.DocDetailActivity;

/**
 * 挂号流程中的医生详情（register.v1.RegExpDetActivity 的页面）
 */
public class RegExpDetActivity extends DocDetailActivity {
}
