/*
 * Header fragment for a department page. It pushes its root view below the status bar and reads
 * the clinic name and registration count from the fragment arguments. It then shows a fixed
 * department avatar, a fixed name label, the clinic name, and the count formatted by
 * DocRegNumUtil.
 */
package com.wellebex.doctor.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.doctor.v1.util.DocRegNumUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;

public class DeptBaseFragment extends WellebexBaseFragment {

	@InjectView
	private View deptBaseWholeView;
	@InjectView
	private RoundedImageView deptBaseLogoView;
	@InjectView
	private TextView deptBaseNameView;
	@InjectView
	private TextView deptBaseOffView;
	@InjectView
	private TextView deptBaseTitleView;
	@InjectView
	private TextView deptBaseTvRegNum;

	private String clinicName = null;
	private int regNum = 0;

	public DeptBaseFragment() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_dept_base_v1;
	}

	@Override
	protected void initLayout() {
		// Adds the status bar height to the existing top padding; left, right and bottom padding
		// are set to 0.
		if (mParent.getStatusBarHeight() != 0)
			deptBaseWholeView.setPadding(
					0,
					deptBaseWholeView.getPaddingTop()
							+ mParent.getStatusBarHeight(), 0, 0);
		if (getInitData()) {
			initViewData();
		}
	}

	/** 获取页面初始化 的 第一层 数据 */
	private boolean getInitData() {
		// flag never changes, so initViewData always runs. With no arguments, clinicName stays
		// null and regNum stays 0.
		boolean flag = true;
		Bundle bundle = getArguments();
		if (bundle != null) {
			clinicName = bundle.getString("clinicName");
			// getInt gives 0 when docRegNum is absent.
			regNum = bundle.getInt("docRegNum");
		}
		return flag;
	}

	/** 初始化界面 数据 */
	private void initViewData() {
		// 头像
		deptBaseLogoView
				.setImageResource(R.drawable.wellebex_app_default_department_avatar);
		// 姓名
		deptBaseNameView.setText(R.string.wellebex_dept_main_name_label);
		// 科室/医院
		deptBaseOffView.setText(clinicName);
		// 挂号量
		deptBaseTvRegNum.setText(DocRegNumUtil.getRegNumStr(regNum));
	}

}
