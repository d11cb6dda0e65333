/*
 * Shows a picker anchored to the bottom of the screen, with three chained wheels for province,
 * city and region, filled from the local database through getAreaConfig. Provinces are rows with
 * level "1". Each lower wheel lists the rows whose parId equals the areaId of the item selected in
 * the wheel above. onCreate fills each wheel from the first item of the wheel above it, and the
 * shared change listener rebuilds the lower wheels when the province or city wheel moves. On
 * confirm, the three current names, any of which may be null, go to the OnAreaSelectListener.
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
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.util.PixValue;
import com.wellebex.transact.v1.adapter.TransactAreaAdapter;
import com.wellebex.transact.v1.entity.db.AreaItemDB;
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
 * Area select dialog
 */
public class TransactAreaDialog extends AlertDialog implements View.OnClickListener {
	private WheelVerticalView transactWheelProvince;
	private WheelVerticalView transactWheelCity;
	private WheelVerticalView transactWheelRegion;
	private OnAreaSelectListener onAreaSelectListener;
	
	public TransactAreaDialog(Context context) {
		super(context, R.style.WellebexStyleAlertDialog);
	}
	
	public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
		this.onAreaSelectListener = onAreaSelectListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_transact_area_v1);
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
		// Half the screen height at full width, e.g. a 1080 x 1920 screen gives a 1080 x 960
		// dialog.
		lp.height = PixValue.m.heightPixels / 2;
		lp.width = PixValue.m.widthPixels;
		// 事件绑定
		findViewById(R.id.transactDialogCancelBtn).setOnClickListener(this);
		findViewById(R.id.transactDialogSureBtn).setOnClickListener(this);
		
		// These views exist only after setContentView, so the fields stay null until onCreate has
		// run, and onClick relies on them.
		transactWheelProvince = (WheelVerticalView) findViewById(R.id.transactWheelProvince);
		transactWheelCity = (WheelVerticalView) findViewById(R.id.transactWheelCity);
		transactWheelRegion = (WheelVerticalView) findViewById(R.id.transactWheelRegion);
		
		// 初始化省适配器		
		TransactAreaAdapter provinceAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(null, "1"));
		// The adapter above holds every row with level "1" and no parent filter; if the query
		// throws, getAreaConfig yields null and the adapter receives that null array.
		transactWheelProvince.setViewAdapter(provinceAdapter);
		transactWheelProvince.setCurrentItem(0);
		transactWheelProvince.setVisibleItems(3);
		// The listener fields are instance initializers, run while the dialog is constructed, so
		// they are already set here although declared further down; all three wheels share them
		// and onChanged tells the wheels apart by view id.
		transactWheelProvince.addClickingListener(wheelClickListener);
		transactWheelProvince.addScrollingListener(wheelScrollListener);
		transactWheelProvince.addChangingListener(wheelChangedListener);
		
		// 初始化市适配器
		TransactAreaAdapter cityAdapter = null;
		// The city wheel starts with the children of the first province; with no first item it
		// gets no adapter, but its position and listeners are still set below.
		if (provinceAdapter != null && provinceAdapter.getItem(0) != null) {
			cityAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(provinceAdapter.getItem(0).getAreaId(), null));
			transactWheelCity.setViewAdapter(cityAdapter);
		}
		transactWheelCity.setCurrentItem(0);
		transactWheelCity.setVisibleItems(3);
		transactWheelCity.addClickingListener(wheelClickListener);
		transactWheelCity.addScrollingListener(wheelScrollListener);
		transactWheelCity.addChangingListener(wheelChangedListener);
		
		// 初始化区适配器
		TransactAreaAdapter regionAdapter = null;
		// Same step one level down: the region wheel shows the children of the first city, or gets
		// no adapter when the city wheel was not filled.
		if (cityAdapter != null && cityAdapter.getItem(0) != null) {
			regionAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(cityAdapter.getItem(0).getAreaId(), null));
			transactWheelRegion.setViewAdapter(regionAdapter);
		}
		transactWheelRegion.setCurrentItem(0);
		transactWheelRegion.setVisibleItems(3);
		transactWheelRegion.addClickingListener(wheelClickListener);
		transactWheelRegion.addScrollingListener(wheelScrollListener);
		transactWheelRegion.addChangingListener(wheelChangedListener);
	}

	@Override
	public void onClick(View v) {
		//取消
		if (v.getId() == R.id.transactDialogCancelBtn) {
			this.dismiss();
		} 
		//确认
		else if (v.getId() == R.id.transactDialogSureBtn) {
			// The dialog is dismissed before the callback, but the wheel fields still hold their
			// views, so the current items can be read below.
			this.dismiss();
			
			//回调
			if (onAreaSelectListener != null) {
				String province = null;
				String city = null;
				String region = null;
				
				// A wheel with no TransactAreaAdapter, or a position for which getItem returns
				// null, leaves that name null; the listener must accept any mix of nulls.
				if (transactWheelProvince.getViewAdapter() instanceof TransactAreaAdapter) {
					AreaItemDB provinceAreaItemDB = ((TransactAreaAdapter)transactWheelProvince.getViewAdapter()).getItem(transactWheelProvince.getCurrentItem());
					if (provinceAreaItemDB != null)
						province = provinceAreaItemDB.getName();
					else
						province = null;
				}
				
				if (transactWheelCity.getViewAdapter() instanceof TransactAreaAdapter) {
					AreaItemDB cityAreaItemDB = ((TransactAreaAdapter)transactWheelCity.getViewAdapter()).getItem(transactWheelCity.getCurrentItem());
					if (cityAreaItemDB != null)
						city = cityAreaItemDB.getName();
					else
						city = null;
				}
				
				if (transactWheelRegion.getViewAdapter() instanceof TransactAreaAdapter) {
					AreaItemDB regionAreaItemDB = ((TransactAreaAdapter)transactWheelRegion.getViewAdapter()).getItem(transactWheelRegion.getCurrentItem());
					if (regionAreaItemDB != null)
						region = regionAreaItemDB.getName();
					else
						region = null;
				}
				
				onAreaSelectListener.onSelect(province, city, region);
			}
		}
	}
	
	/**
	 * 获取地区数据
	 * @param parId
	 * @param level
	 * @return
	 */
	private AreaItemDB[] getAreaConfig(String parId, String level) {
        // A null parId or level skips that filter, so (null, "1") lists provinces and (areaId,
        // null) lists the direct children of one area.
        Selector selector = Selector.from(AreaItemDB.class);
        selector.select("*");
        if (parId != null) 
        	selector.where("parId", "=", parId);
        if (level != null) 
			selector.where("level", "=", level);
        
        // Any failure in the query is swallowed and leaves dbs null, which callers pass on to the
        // adapter as is.
        AreaItemDB [] dbs = null;
        try {
            List<AreaItemDB> areaInfos = Ioc.getIoc().getDb().findAll(selector);
            dbs = areaInfos.toArray(new AreaItemDB[areaInfos.size()]);
        } catch (Exception e)	{ /* nothing */}
		
        return dbs;
	}
	
	/**
	 * Scrolling listener
	 */
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
		}

		// When scrolling stops, the cached rows are restyled around the current item; only
		// adapters that are ArrayWheelAdapter instances get this.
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
		public void onItemClicked(AbstractWheel wheel, int itemIndex) {
			wheel.playSoundEffect(SoundEffectConstants.CLICK);
			wheel.setCurrentItem(itemIndex, true); //animated it true
		}
	};

	/**
	 * Change listener
	 */
	OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		// Runs for all three wheels: first restyles the rows of the wheel that moved, then,
		// depending on which wheel it is, rebuilds the wheels below it.
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// 修改字体
			if (wheel.getViewAdapter() instanceof ArrayWheelAdapter<?>) {
				ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
				if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
					String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
					resetTextView(currentText, mAdapter);
				}
			}
			
			//省Wheel变化,刷新市Wheel和区Wheel数据
			if (wheel.getId() == R.id.transactWheelProvince && wheel.getViewAdapter() instanceof TransactAreaAdapter) {
				// The new province's children become the city list and the first city's children
				// become the region list; with no province item or no first city, the affected
				// wheels get adapters built from a null array.
				AreaItemDB provinceAreaItemDB = ((TransactAreaAdapter)wheel.getViewAdapter()).getItem(wheel.getCurrentItem());
				TransactAreaAdapter cityAdapter = null;
				TransactAreaAdapter regionAdapter = null;
				
				if (provinceAreaItemDB != null) {
					cityAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(provinceAreaItemDB.getAreaId(), null));
					if (cityAdapter.getItem(0) != null) {
						regionAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(cityAdapter.getItem(0).getAreaId(), null));
					} 
					else {
						regionAdapter = new TransactAreaAdapter(getContext(), (AreaItemDB[]) null);
					}
				} 
				else {
					cityAdapter = new TransactAreaAdapter(getContext(), (AreaItemDB[]) null);
					regionAdapter = new TransactAreaAdapter(getContext(), (AreaItemDB[]) null);
				}
				
				// Both lower wheels go back to position 0 so they start at the first entry of
				// their new lists.
				transactWheelCity.setCurrentItem(0);
				transactWheelCity.setViewAdapter(cityAdapter);
				transactWheelRegion.setCurrentItem(0);
				transactWheelRegion.setViewAdapter(regionAdapter);
			}
			
			//市Wheel变化,刷新区Wheel数据
			else if (wheel.getId() == R.id.transactWheelCity && wheel.getViewAdapter() instanceof TransactAreaAdapter) {
				AreaItemDB cityAreaItemDB = ((TransactAreaAdapter)wheel.getViewAdapter()).getItem(wheel.getCurrentItem());
				TransactAreaAdapter regionAdapter = null;
				
				if (cityAreaItemDB != null) {
					regionAdapter = new TransactAreaAdapter(getContext(), getAreaConfig(cityAreaItemDB.getAreaId(), null));
				} 
				else {
					regionAdapter = new TransactAreaAdapter(getContext(), (AreaItemDB[]) null);
				}
				
				transactWheelRegion.setCurrentItem(0);
				transactWheelRegion.setViewAdapter(regionAdapter);
			}
		}
	};
	
	/**
	 * 重置wheel view 字体大小
	 * @param curriteItemText
	 */
	private void resetTextView(String curriteItemText, AbstractWheelTextAdapter adapter){
		// Restyles each cached row by text: rows matching the current item get the adapter's max
		// size, selected color and, if enabled, bold; the rest get min size, unselected color and
		// plain weight.
		ArrayList<TextView> arrayList = adapter.getCacheViewList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textview=arrayList.get(i);
            String currentText=textview.getText().toString();
            // Matching is by text, so two visible rows with the same label are both styled as
            // selected; e.g. current text "B" with cached rows "A", "B", "C" enlarges only "B".
            if(curriteItemText.equals(currentText)){
            	// A size or color of 0 counts as not set and leaves the view's current value in
            	// place.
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
	 * Select listener
	 */
	public interface OnAreaSelectListener {
		void onSelect(String province, String city, String region);
	}
}
