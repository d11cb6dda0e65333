/*
 * Shows a bottom-anchored dialog where the user picks how many people ahead of them should trigger
 * a reminder, and whether it rings or vibrates, then hands that choice to a callback. The
 * constructor stores the queue id, the patient number and an upper bound, and onCreate positions
 * and sizes the window before initView fills the wheel. The wheel's range runs from a resource
 * minimum to the smaller of a resource maximum and maxAdvanceNum. Confirm dismisses the dialog and
 * passes ring, vibrate, the stored ids and the wheel's current text to the listener, while cancel
 * only dismisses.
 */
package com.wellebex.queue.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.NumericWheelAdapter;
import com.wellebex.ui.wheel.listener.WheelChangedListener;
import com.wellebex.ui.wheel.listener.WheelClickedListener;
import com.wellebex.ui.wheel.listener.WheelScrollListener;

/**
 * 排队设置弹出Dialog
 */
public class QueueSettingDialog extends AlertDialog implements View.OnClickListener{

    private IQueueSettingListener queueSettingListener;
    private String queueId;
    private String queuePatNum;
    /**
     * Upper limit for the wheel, applied only when it is not above the resource maximum.
     */
    private int maxAdvanceNum;
    private WheelVerticalView queueAdvanceWV;
    private CheckBox queueRingCB;
    private CheckBox queueVibCB;

    public QueueSettingDialog(Context context, String queueId, String queuePatNum, int maxAdvanceNum, IQueueSettingListener queueSettingListener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.queueId = queueId;
        this.queuePatNum = queuePatNum;
        this.maxAdvanceNum = maxAdvanceNum;
        this.queueSettingListener = queueSettingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_queue_setting_v1);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the dialog to half the screen height and the full screen width, both read from
        // PixValue.m.
        lp.height = PixValue.m.heightPixels / 2;
        lp.width = PixValue.m.widthPixels;
        // Runs after setContentView, because the views it looks up only exist once the layout is
        // set.
        initView(window);
    }

    private void initView(Window window) {
        window.findViewById(R.id.queueDialogCancelBtn).setOnClickListener(this);
        window.findViewById(R.id.queueDialogSureBtn).setOnClickListener(this);
        queueVibCB = (CheckBox) window.findViewById(R.id.queueVibCB);
        queueRingCB = (CheckBox) window.findViewById(R.id.queueRingCB);
        queueAdvanceWV = (WheelVerticalView) window.findViewById(R.id.queueAdvanceWV);
        // Fallback range used when reading the integer resources throws; if only the second read
        // fails, the minimum comes from resources and the maximum stays 20.
        int minAdvance = 4;
        int maxAdvance = 20;
        try {
            minAdvance = getContext().getResources().getInteger(R.integer.wellebex_queue_min_advance_setting_num);
            maxAdvance = getContext().getResources().getInteger(R.integer.wellebex_queue_max_advance_setting_num);
        }catch (Exception e){
            // 读取失败时使用默认范围
        }
        // 上限不超过当前可提前的人数
        if (maxAdvanceNum <= maxAdvance) {
            // Example: with a resource maximum of 20, maxAdvanceNum 12 gives a top value of 12,
            // and maxAdvanceNum 30 leaves it at 20.
            maxAdvance = maxAdvanceNum;
        }
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(getContext(), minAdvance, maxAdvance);
        mAdapter.setItemResource(R.layout.wellebex_item_dialog_queue_text_v1);
        mAdapter.setItemTextResource(R.id.queueDialogTvItem);
        mAdapter.setSelectedColor(getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
        mAdapter.setUnSelectedColor(getContext().getResources().getColor(R.color.wellebex_app_color_54_black));
        mAdapter.setCurrentIndex(0);
        mAdapter.setUseBoldText(true);
        queueAdvanceWV.setViewAdapter(mAdapter);
        // Item 0 is the first value of the range, so the wheel opens on the minimum.
        queueAdvanceWV.setCurrentItem(0);
        queueAdvanceWV.setVisibleItems(3);
        queueAdvanceWV.addClickingListener(new WheelClickedListener());
        queueAdvanceWV.addScrollingListener(new WheelScrollListener());
        queueAdvanceWV.addChangingListener(new WheelChangedListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.queueDialogCancelBtn){
            this.dismiss();
        }else if (v.getId()==R.id.queueDialogSureBtn){
            // The dialog closes before the callback runs, so a listener that fails still leaves it
            // dismissed.
            this.dismiss();
            if (queueAdvanceWV.getViewAdapter() instanceof NumericWheelAdapter) {
                if (queueSettingListener != null) {
                    // The amount is sent as the wheel item's text rather than as a number, so the
                    // listener receives advanceNum as a String.
                    queueSettingListener.addQueueSetting(queueRingCB.isChecked(), queueVibCB.isChecked(), queueId, queuePatNum, ((NumericWheelAdapter) queueAdvanceWV.getViewAdapter()).getItemText(queueAdvanceWV.getCurrentItem()).toString());
                }
            }
        }
    }



    public interface IQueueSettingListener{
        void addQueueSetting(boolean isRing,boolean isVib,String queueId,String queuePatNum, String advanceNum);
    }
}
