/*
 * Hosts password recovery as a sequence of fragments whose class names come from a string-array
 * resource. curStep indexes the step on screen. Fragments are created by reflection and tagged
 * with their step number, so each step is looked up by that tag. onDoForgetPswEvent moves forward,
 * while finish() is redirected to step back until step 0, where the activity really closes.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.user.v1.listener.IUserForgetPswListener;

/**
 * 忘记密码主界面
 */
public class UserForgetPswActivity extends WellebexBaseActivity implements IUserForgetPswListener {

	private FragmentManager fragmentManager;

	@InjectView
	private Toolbar wellebexToolBar;

	private String tabFragmentClass[];
	private int curStep = 0;
	private int fragmentSize = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_forpsw_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		/** 查找所有的步骤 **/
		try {
			tabFragmentClass = getResources().getStringArray(R.array.wellebex_user_forgetpsw_step_fragments);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}

		// If the array cannot be loaded, the size stays 0 and no step is shown.
		fragmentSize = (tabFragmentClass != null) ? tabFragmentClass.length : 0;

		/** 默认展示第一步 **/
		if (fragmentSize > 0) {
			setSelectedStep(curStep, null);
		}
	}

	@Override
	public void onDoForgetPswEvent(Bundle param) {
		curStep++;
		setSelectedStep(curStep, param);
	}

	private void setSelectedStep(int curStep, Bundle param) {
		// Indexes past the last entry are ignored; with three classes, only steps 0 to 2 display.
		if(curStep <= (fragmentSize - 1)){
			setSelectedFragment(curStep, param);
		}
	}

	/**
	 * 设置当前选择时某个fragment
	 * 
	 * @param toFragmentStep
	 *            步骤下标
	 */
	private void setSelectedFragment(int toFragmentStep, Bundle param) {
		String toFragmentTag = String.valueOf(toFragmentStep);

		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}

		Fragment toFragment = fragmentManager.findFragmentByTag(toFragmentTag);
		if (toFragment == null) {
			try {
				toFragment = (Fragment) Class.forName(tabFragmentClass[toFragmentStep]).newInstance();
				if(param != null){
					// Arguments are set only on a newly created fragment given a non-null Bundle;
					// a fragment found by its tag keeps the arguments it already had.
					toFragment.setArguments(param);
				}
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}

		if (toFragment != null) {
			/** 前进到当前步骤 **/
			if (toFragmentStep == curStep) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				if (toFragment.isAdded()) {
					fragmentTransaction.show(toFragment);
				} else {
					fragmentTransaction.add(R.id.userForgetPswFlContent, toFragment, toFragmentTag);
				}

				// commitAllowingStateLoss lets the change go through even after instance state has
				// been saved, where commit would throw.
				fragmentTransaction.commitAllowingStateLoss();

			} else {
				/** 返回其他步骤，移除当前步骤 **/
				Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(curStep));
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				/** 切换的时候使用动画 **/
				fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);

				if (fromFragment != null) {
					fragmentTransaction.remove(fromFragment);
				}

				if (toFragment.isAdded()) {
					fragmentTransaction.show(toFragment);
				} else {
					fragmentTransaction.add(R.id.userForgetPswFlContent, toFragment, toFragmentTag);
				}

				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				/** 密码设置成功 **/
				super.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		// For example, at curStep 2 a finish shows step 1 and removes step 2's fragment; at step 0
		// the activity closes.
		if (curStep > 0) {
			try {
				int preStep = curStep - 1;
				setSelectedFragment(preStep, null);
				curStep = preStep;

			} catch (Exception e) {
				super.finish();
			}
		} else {
			super.finish();
		}
	}

}
