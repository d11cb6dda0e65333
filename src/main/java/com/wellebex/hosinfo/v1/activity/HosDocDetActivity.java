package com.wellebex.hosinfo.v1.activity;

import com.wellebex.doctor.v1.activity.DocDetailActivity;

/**
 * 医生详情（hosinfo.v1.HosDocDetActivity 的页面）
 */
public class HosDocDetActivity extends DocDetailActivity {
}
