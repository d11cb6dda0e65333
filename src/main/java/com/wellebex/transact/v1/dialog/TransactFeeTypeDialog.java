/*
 * Shows a single-wheel picker anchored to the bottom of the screen, for fee types from a list the
 * caller supplies, and reports the chosen entry's value and text on confirm. setFeeTypeList has to
 * be called before the dialog is first shown, because onCreate turns the list into the wheel's
 * adapter only once.
 */
package com.wellebex.transact.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.main.HosCustomConfigRes;
import com.wellebex.transact.v1.adapter.TransactFeeTypeAdapter;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelChangedListener;
import com.wellebex.ui.wheel.listener.WheelClickedListener;
import com.wellebex.ui.wheel.listener.WheelScrollListener;

import java.util.List;

/**
 * 费用类型
 */
public class TransactFeeTypeDialog extends AlertDialog implements View.OnClickListener {
	private WheelVerticalView transactWheelFeeType;
	private OnFeeTypeSelectListener onFeeTypeSelectListener;
	/**
	 * Stays null until setFeeTypeList is called; onCreate copies it into an array, so later edits
	 * to the list don't reach the wheel.
	 */
	private List<HosCustomConfigRes> feeTypeList = null;
	
	public TransactFeeTypeDialog(Context context) {
		super(context, R.style.WellebexStyleAlertDialog);
	}
	
	public void setFeeTypeList(List<HosCustomConfigRes> feeTypeList) {
		this.feeTypeList = feeTypeList;
	}
	
	public void setOnFeeTypeSelectListener(OnFeeTypeSelectListener onFeeTypeSelectListener) {
		this.onFeeTypeSelectListener = onFeeTypeSelectListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_transact_feetype_v1);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// 获取Window窗体
		Window window = getWindow();
		// 设置布局充满窗体
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 设置显示的坐标
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置动画
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
		// 设置属性
		WindowManager.LayoutParams lp = window.getAttributes();
		// Half the screen height at full width, e.g. 1920 / 2 = 960 pixels tall.
		lp.height = PixValue.m.heightPixels / 2;
		lp.width = PixValue.m.widthPixels;
		// 事件绑定
		findViewById(R.id.transactDialogCancelBtn).setOnClickListener(this);
		findViewById(R.id.transactDialogSureBtn).setOnClickListener(this);
		
		transactWheelFeeType = (WheelVerticalView) findViewById(R.id.transactWheelFeeType);
		
		// 初始化费用类型适配器
		if (feeTypeList != null ) {
			TransactFeeTypeAdapter feeTypeAdapter = new TransactFeeTypeAdapter(getContext(), feeTypeList.toArray(new HosCustomConfigRes[feeTypeList.size()]));
			transactWheelFeeType.setViewAdapter(feeTypeAdapter);
			transactWheelFeeType.setCurrentItem(0);
			transactWheelFeeType.setVisibleItems(3);
			// The listener instances are created for each dialog here rather than kept as fields
			// of this class.
			transactWheelFeeType.addClickingListener(new WheelClickedListener());
			transactWheelFeeType.addScrollingListener(new WheelScrollListener());
			transactWheelFeeType.addChangingListener(new WheelChangedListener());
		}		
	}

	@Override
	public void onClick(View v) {
		// 取消
		if (v.getId() == R.id.transactDialogCancelBtn) 
		{
			this.dismiss();
		} 
		// 确认
		else if (v.getId() == R.id.transactDialogSureBtn) 
		{
			// Dismissed before the callback; the wheel field still holds its view for the read
			// below.
			this.dismiss();
			
			// 回调
			if ( onFeeTypeSelectListener != null && transactWheelFeeType.getViewAdapter() instanceof TransactFeeTypeAdapter) 
			{
				HosCustomConfigRes feeTypeItem = ((TransactFeeTypeAdapter)transactWheelFeeType.getViewAdapter()).getItem(transactWheelFeeType.getCurrentItem());
				// The value goes first and the display text second, matching the order of
				// onSelectFeeType's parameters; feeTypeItem is used without a null check, so the
				// wheel must hold an item at its current position.
				onFeeTypeSelectListener.onSelectFeeType(feeTypeItem.getCateValue(), feeTypeItem.getCateTxt());
			}
		}
	}
	
	/**
	 * select listener
	 */
	public interface OnFeeTypeSelectListener {
		void onSelectFeeType(String feeTypeValue, String feeTypeName);
	}
}
