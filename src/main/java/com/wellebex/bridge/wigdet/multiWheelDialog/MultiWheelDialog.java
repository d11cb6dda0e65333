/*
 * Shows a bottom-anchored dialog with one or more side-by-side scroll wheels and reports the
 * chosen positions when the user confirms. Callers set adapters and titles before the dialog is
 * first shown. onCreate reads them once to build the title row and to bind one adapter per wheel.
 * The mInputData array holds each wheel's selected index as a decimal string. It seeds the
 * starting positions, is rewritten as the wheels move, and is handed with mCode to the listener on
 * OK.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class MultiWheelDialog<T> extends AlertDialog {
	/**
	 * Number of wheels built in onCreate; it stays one unless a constructor with a wheel count is
	 * used.
	 */
	private int mWheelCount = 1;
	private List<MultiWheelBaseAdapter<T>> mAdapterList;
	/**
	 * The caller's own array, not copied, with one index string per wheel. It is read for start
	 * positions and overwritten with selections, so the caller sees every change.
	 */
	private String[] mInputData;
	/**
	 * Passed back unchanged to onConfirmed; it is null unless the five-argument constructor is
	 * used.
	 */
	private String mCode;
	private LinearLayout wheelsContainer;
	private IWheelDialogSelectListener listener;
	private TextView dialogCancel;
	private TextView dialogOK;
	private List<String> mTitleList;
	private LinearLayout titlesContainer;

	public MultiWheelDialog(Context context, String[] data, IWheelDialogSelectListener listener) {
		super(context, R.style.WellebexStyleAlertDialog);
		this.mInputData = data;
		this.listener = listener;
	}

	public MultiWheelDialog(Context context, String[] data, IWheelDialogSelectListener listener, int wheelCount) {
		this(context, data, listener);
		mWheelCount = wheelCount;
	}

	public MultiWheelDialog(Context context, String[] data, IWheelDialogSelectListener listener, int wheelCount, String code) {
		this(context, data, listener, wheelCount);
		this.mCode = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wellebex_dialog_multi_wheel);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes half the screen height and the full screen width, both from PixValue's
		// display metrics.
		lp.height = PixValue.m.heightPixels / 2;
		lp.width = PixValue.m.widthPixels;

		initTitleView();

		wheelsContainer = (LinearLayout)findViewById(R.id.wheelsContainer);
		// Each wheel gets an equal share of the screen width, so 1080 px over 3 wheels gives 360
		// px each. Wheels are added in order, so child i lines up with adapter i and
		// mInputData[i].
		for (int i = 0; i < mWheelCount; i++) {
			ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(PixValue.m.widthPixels / mWheelCount,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			WheelVerticalView multiDialogWheel = (WheelVerticalView)getLayoutInflater().inflate(
					R.layout.wellebex_include_wheel, null);
			multiDialogWheel.setLayoutParams(lp1);
			wheelsContainer.addView(multiDialogWheel);
		}

		// Must run after the loop, because it matches the adapter list against the child count of
		// wheelsContainer.
		initWheelView();

		dialogCancel = (TextView)findViewById(R.id.patDialogCancel);
		dialogCancel.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				dismiss();
			}
		});

		dialogOK = (TextView)findViewById(R.id.patDialogOK);
		dialogOK.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View view) {
				if (listener != null) {
					// Passes the live index strings; a wheel that was never bound keeps whatever
					// entry the caller supplied.
					listener.onConfirmed(mCode, mInputData);
				}
				dismiss();
			}
		});
	}

	/**
	 * Titles share the screen width equally, like the wheels, and the row is hidden when no titles
	 * are set. The list is only read here, so it must be set before the first show.
	 */
	private void initTitleView() {
		titlesContainer = (LinearLayout)findViewById(R.id.titlesContainer);
		if (!Handler_Verify.isListTNull(mTitleList)) {
			titlesContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PixValue.m.widthPixels / mTitleList.size(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mTitleList.size(); i++) {
				TextView titleView = (TextView)getLayoutInflater().inflate(R.layout.wellebex_include_title, null);
				titleView.setLayoutParams(lp);
				titleView.setText(mTitleList.get(i));
				titlesContainer.addView(titleView);
			}
		} else {
			titlesContainer.setVisibility(View.GONE);
		}
	}

	private void initWheelView() {
		// Binding happens only when an adapter list exists with exactly one adapter per wheel;
		// otherwise every wheel stays empty.
		if (Handler_Verify.isListTNull(mAdapterList) || mAdapterList.size() != wheelsContainer.getChildCount()) {
			return;
		}
		for (int i = 0; i < wheelsContainer.getChildCount(); i++) {
			final int index = i;
			final MultiWheelBaseAdapter<T> adapter = mAdapterList.get(index);
			// A null data list stops binding here, so this wheel and all later wheels stay without
			// an adapter.
			if (adapter.getDataList() == null) {
				return;
			}
			View wheelView = wheelsContainer.getChildAt(index);
			if (wheelView instanceof WheelVerticalView) {
				WheelVerticalView multiDialogWheel = (WheelVerticalView)wheelView;
				if (adapter != null) {
					multiDialogWheel.setViewAdapter(adapter);
					multiDialogWheel.setVisibleItems(5);
					// A null entry means there is no prior choice, so the wheel starts at item 0
					// and the entry becomes "0". Any other entry must parse as an integer, or
					// parseInt throws.
					if (mInputData[index] == null) {
						multiDialogWheel.setCurrentItem(0);
						mInputData[index] = "0";
					} else {
						multiDialogWheel.setCurrentItem(Integer.parseInt(mInputData[index]));
					}
					multiDialogWheel.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
							// Records the new index, then lets this wheel's adapter refresh the
							// wheels to its right. MultiWheelAdapter does this as a cascade, while
							// SingleWheelAdapter does nothing.
							if (oldValue != newValue) {
								mInputData[index] = String.valueOf(newValue);
								adapter.onChanged(wheel, oldValue, newValue, index, mAdapterList, wheelsContainer);
							}
						}
					});
				}
			}
		}
	}

	public List<MultiWheelBaseAdapter<T>> getmAdapterList() {
		return mAdapterList;
	}

	/**
	 * The list is read only in onCreate, so replacing it after the dialog has been created does
	 * not rebind the wheels.
	 */
	public void setAdapterList(List<MultiWheelBaseAdapter<T>> mAdapterList) {
		this.mAdapterList = mAdapterList;
	}

	public void setTitleList(List<String> titleList) {
		this.mTitleList = titleList;
	}
}
