/*
 * Shows a single-wheel picker anchored to the bottom of the screen, for card types taken from a
 * list the caller supplies. setCardTypeList must be called before the dialog is first shown, since
 * onCreate reads the list once to build the wheel's adapter; with no list the wheel gets no
 * adapter and no listeners. Confirm reads the centered item and reports its name and type to the
 * OnCardTypeSelectListener.
 */
package com.wellebex.transact.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.transact.v1.adapter.TransactCardAdapter;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelClickedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型
 */
public class TransactCardDialog extends AlertDialog implements View.OnClickListener {
	private WheelVerticalView transactWheelCard;
	private OnCardTypeSelectListener onCardTypeSelectListener;
	private List<PatientCardTypeListRes> patCardTypeList;
	
	public TransactCardDialog(Context context) {
		super(context, R.style.WellebexStyleAlertDialog);
	}
	
	/**
	 * 设置证件类型改变回调事件
	 * @param onCardTypeSelectListener
	 */
	public void setOnCardTypeSelectListener(OnCardTypeSelectListener onCardTypeSelectListener) {
		this.onCardTypeSelectListener = onCardTypeSelectListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_transact_card_v1);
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
		// A third of the screen height at full width, e.g. 1920 / 3 = 640 pixels tall.
		lp.height = PixValue.m.heightPixels / 3;
		lp.width = PixValue.m.widthPixels;
		// 事件绑定
		findViewById(R.id.transactDialogCancelBtn).setOnClickListener(this);
		findViewById(R.id.transactDialogSureBtn).setOnClickListener(this);
		
		transactWheelCard = (WheelVerticalView) findViewById(R.id.transactWheelCard);
		
		// 初始化证件Adapter
		if (patCardTypeList != null) {
			// toArray copies the list into a new array, so later edits to the list do not change
			// the wheel.
			TransactCardAdapter cardAdapter = new TransactCardAdapter(getContext(), patCardTypeList.toArray(new PatientCardTypeListRes[patCardTypeList.size()]));
			transactWheelCard.setViewAdapter(cardAdapter);
			transactWheelCard.setCurrentItem(0);
			transactWheelCard.setVisibleItems(3);
			transactWheelCard.addClickingListener(wheelClickListener);
			transactWheelCard.addScrollingListener(wheelScrollListener);
			transactWheelCard.addChangingListener(wheelChangedListener);
		}		
	}

	/**
	 * 设置证件数据
	 * @param CardTypeList
	 */
	public void setCardTypeList(List<PatientCardTypeListRes> CardTypeList) {
		this.patCardTypeList = CardTypeList;
	}
	
	@Override
	public void onClick(View v) {
		//取消
		if (v.getId() == R.id.transactDialogCancelBtn) {
			this.dismiss();
		} 
		//确认
		else if (v.getId() == R.id.transactDialogSureBtn) {
			// Dismissed first; the wheel field still holds its view, so its current item can still
			// be read below.
			this.dismiss();
			
			//回调
			if (onCardTypeSelectListener != null && transactWheelCard.getViewAdapter() instanceof TransactCardAdapter) {
				PatientCardTypeListRes cardItem = ((TransactCardAdapter)transactWheelCard.getViewAdapter()).getItem(transactWheelCard.getCurrentItem());
				// cardItem is used without a null check, so confirm expects the wheel to hold an
				// item at its current position.
				onCardTypeSelectListener.onSelect(cardItem.getCardName(), cardItem.getCardType());
			}
		}
	}
	
	/**
	 * Scrolling listener
	 */
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
		}

		// Restyles the cached rows around the centered item when scrolling stops, only for
		// ArrayWheelAdapter instances.
		public void onScrollingFinished(AbstractWheel wheel) {
			if (wheel.getViewAdapter() instanceof ArrayWheelAdapter<?>) {
				ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
				if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
					String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
					resetTextView(currentText, mAdapter);
				}
			}
		}
	};

	/**
	 * Click listener
	 */
	OnWheelClickedListener wheelClickListener = new OnWheelClickedListener() {
		// Tapping a row plays the click sound and animates it to the center, making it the current
		// item.
		public void onItemClicked(AbstractWheel wheel, int itemIndex) {
			wheel.playSoundEffect(SoundEffectConstants.CLICK);
			wheel.setCurrentItem(itemIndex, true); //animated it true
		}
	};

	/**
	 * Change listener
	 */
	OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		// A change here only restyles the rows, since no other wheel depends on the card wheel.
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// 修改字体
			if (wheel.getViewAdapter() instanceof ArrayWheelAdapter<?>) {
				ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
				if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
					String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
					resetTextView(currentText, mAdapter);
				}
			}
		}
	};
	
	/**
	 * 重置wheel view 字体大小
	 * @param curriteItemText
	 */
	private void resetTextView(String curriteItemText, AbstractWheelTextAdapter adapter){
		// Styles each cached row by comparing its text with the current item's: a match gets max
		// size, selected color and optional bold, the rest get min size, unselected color and
		// plain weight; settings equal to 0 are skipped.
		ArrayList<TextView> arrayList = adapter.getCacheViewList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textview=arrayList.get(i);
            String currentText=textview.getText().toString();
            if(curriteItemText.equals(currentText)){
            	if (adapter.getMaxSize() != 0) 
            		textview.setTextSize(adapter.getMaxSize());
            	if (adapter.getSelectedColor() != 0) 
                	textview.setTextColor(adapter.getSelectedColor());
                if (adapter.isUseBoldText()) 
                	textview.getPaint().setFakeBoldText(true);
            }
            else 
            {
            	if (adapter.getMinSize() != 0) 
            		textview.setTextSize(adapter.getMinSize());
            	if (adapter.getUnSelectedColor() != 0) 
                	textview.setTextColor(adapter.getUnSelectedColor());
            	textview.getPaint().setFakeBoldText(false);
            }
        }
	}

	/**
	 * 证件类型改变回调
	 */
	public interface OnCardTypeSelectListener {
		void onSelect(String cardName, Integer cardType);
	}
}
