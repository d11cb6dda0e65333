/*
 * Base for the body-part tabs of the triage screen. It reads its tab position from the arguments,
 * listens on the EventBus, and loads body parts only when an IguideTabInitEvent for its own
 * position arrives. It loads at most once unless the request fails. Subclasses render the result
 * in showBodyParts and call selectBodyPart, which reads the sex radio group and casts the host to
 * IBodyPartSelectListener.
 */
package com.wellebex.iguide.v1.fragment;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.iguide.v1.event.IguideTabInitEvent;
import com.wellebex.iguide.v1.listener.IBodyPartSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.IguideRequestManager;
import com.wellebex.netbus.v1.request.IguideRequestManager.IguideSexEnum;
import com.wellebex.netbus.v1.response.iguide.BodyRegionsRes;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 智能分诊的部位 Tab：性别选择，Tab 第一次显示时加载人体部位，选中部位交给宿主
 */
public abstract class IguideBodyTabFragment extends WellebexBaseFragment {

	@InjectView
	private RadioGroup iguideSexGroup;

	/** 本 Tab 的位置 */
	private int position = -1;

	/** 部位是否已加载 */
	private boolean loaded = false;

	/** 显示加载到的部位 */
	protected abstract void showBodyParts(List<BodyRegionsRes> bodyParts);

	@Override
	protected void initLayout() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Stays -1 when the key is absent, so the tab then loads only for an event that
			// carries -1.
			position = bundle.getInt("iguideTabPosition", -1);
		}
		// Guards against registering twice if initLayout runs again on the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void onEventMainThread(IguideTabInitEvent event) {
		// Events for other tabs are ignored, and once this tab has loaded, showing it again sends
		// no request.
		if (event.getPosition() != position || loaded) {
			return;
		}
		// Set before the request starts, so a second event during the request does not start
		// another one.
		loaded = true;
		IguideRequestManager.getBodyListRes(mParent, new IHttpRequestListener<BodyRegionsRes>() {

			@Override
			public void onSuccess(BodyRegionsRes data, List<BodyRegionsRes> dataList, String html) {
				showBodyParts(dataList);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// 下次显示本 Tab 时重新加载
				loaded = false;
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	/** 以选中的性别打开该部位的症状 */
	protected void selectBodyPart(long bodyPartId, String bodyPartName) {
		// Anything other than the male button counts as female, including no checked button (-1).
		IguideSexEnum sex = iguideSexGroup.getCheckedRadioButtonId() == R.id.iguideSexMale ? IguideSexEnum.MALE
				: IguideSexEnum.FEMALE;
		((IBodyPartSelectListener) mParent).selectBodyPart(bodyPartId, bodyPartName, sex.val());
	}

	@Override
	public void onDestroy() {
		// Matches the register in initLayout, so events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
