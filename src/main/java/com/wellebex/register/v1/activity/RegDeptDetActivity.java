package com.wellebex.register.v1.activity;

import com.wellebex.doctor.v1.activity.DeptDetailActivity;

/**
 * 挂号流程中的门诊排班详情（register.v1.RegDeptDetActivity 的页面）
 */
public class RegDeptDetActivity extends DeptDetailActivity {
}
