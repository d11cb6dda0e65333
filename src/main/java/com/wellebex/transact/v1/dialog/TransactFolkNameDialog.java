/*
 * Shows a bottom-anchored dialog, full screen width and half its height, with a three-row wheel of
 * SysEnumDB entries sorted by numeric key. The caller hands over the list and a listener before
 * the dialog is first shown, because onCreate reads folkNameList only once, when it builds the
 * wheel adapter. The cancel button only dismisses. The sure button dismisses and then reports the
 * key and value of the wheel's current item to the listener.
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
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.transact.v1.adapter.TransactFolkNameAdapter;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelChangedListener;
import com.wellebex.ui.wheel.listener.WheelClickedListener;
import com.wellebex.ui.wheel.listener.WheelScrollListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransactFolkNameDialog extends AlertDialog implements
		View.OnClickListener {
	private List<SysEnumDB> folkNameList = null;
	private WheelVerticalView transactWheelFolkName;
	private OnFolkNameSelectListener onFolkNameSelectListener;

	public TransactFolkNameDialog(Context context) {

		super(context, R.style.WellebexStyleAlertDialog);
	}

	/**
	 * Sorted in place by onCreate, so the caller's list is reordered too. If it is null, the wheel
	 * gets no adapter and the sure button reports nothing.
	 */
	public void setFolkNameList(List<SysEnumDB> folkNameList) {
		this.folkNameList = folkNameList;
	}

	public void setOnFolkNameSelectListener(
			OnFolkNameSelectListener onFolkNameSelectListener) {
		this.onFolkNameSelectListener = onFolkNameSelectListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_transact_folkname_v1);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		// Clearing the decor padding and using a transparent background let the layout reach the
		// screen edges at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);// 设置填充背景
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);// 设置窗口弹出动画
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sized from the PixValue.m display metrics: for a 1920-pixel-high screen, lp.height is
		// 960.
		lp.height = (int) (PixValue.m.heightPixels / 2);
		lp.width = (int) (PixValue.m.widthPixels);

		findViewById(R.id.transactDialogCancelBtn).setOnClickListener(this);
		findViewById(R.id.transactDialogSureBtn).setOnClickListener(this);

		transactWheelFolkName = (WheelVerticalView) findViewById(R.id.transactWheelFolkName);
		if (folkNameList != null) {
			Collections.sort(folkNameList, new Comparator<SysEnumDB>() {

				public int compare(SysEnumDB lhs, SysEnumDB rhs) {
					// If either key is not an integer, the pair compares as equal (c stays 0) and
					// keeps its relative order.
					int c = 0;
					try {
						// Keys are compared as numbers, so "2" sorts before "10", unlike string
						// order.
						c = Integer.valueOf(lhs.getKey())
								- Integer.valueOf(rhs.getKey());
					} catch (Exception e) {
					}
					return c;
				}
			});
			// The adapter gets an array snapshot of the sorted list, so later changes to the list
			// do not reach the wheel.
			TransactFolkNameAdapter folkNameAdapter = new TransactFolkNameAdapter(
					getContext(),
					folkNameList.toArray(new SysEnumDB[folkNameList.size()]));
			transactWheelFolkName.setViewAdapter(folkNameAdapter);
			// Starts on the entry with the smallest key.
			transactWheelFolkName.setCurrentItem(0);
			transactWheelFolkName.setVisibleItems(3);
			transactWheelFolkName
					.addClickingListener(new WheelClickedListener());
			transactWheelFolkName
					.addScrollingListener(new WheelScrollListener());
			transactWheelFolkName
					.addChangingListener(new WheelChangedListener());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.transactDialogCancelBtn) {
			dismiss();
		} else if (v.getId() == R.id.transactDialogSureBtn) {
			// The dialog closes before the callback runs, so the listener sees it already
			// dismissed.
			dismiss();
			// The instanceof test guards the cast below; with no listener set, the selection is
			// silently dropped.
			if (onFolkNameSelectListener != null
					&& transactWheelFolkName.getViewAdapter() instanceof TransactFolkNameAdapter) {
				SysEnumDB folkNameItem = ((TransactFolkNameAdapter) transactWheelFolkName
						.getViewAdapter()).getItem(transactWheelFolkName
						.getCurrentItem());
				onFolkNameSelectListener.onSelectFolkName(
						folkNameItem.getKey(), folkNameItem.getValue());
			}
		}
	}

	/**
	 * Receives the key and value of the entry chosen on the wheel.
	 */
	public interface OnFolkNameSelectListener {
		public void onSelectFolkName(String key, String value);
	}
}
