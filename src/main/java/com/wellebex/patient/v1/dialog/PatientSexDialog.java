/*
 * Shows a bottom sheet dialog with one wheel for choosing a sex. The labels come from a string
 * array resource, or from two built-in labels if that array is null. The wheel index is turned
 * into a numeric code in selectedSex. Tapping OK sends that code to the listener and closes the
 * dialog.
 */
package com.wellebex.patient.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.patient.v1.adapter.PatientWheelAdapter;
import com.wellebex.patient.v1.listener.IPatientChildAddListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择性别的dialog
 */
public class PatientSexDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private WheelVerticalView patDialogWVOne;
    private IPatientChildAddListener mListener;
    /**
     * Starts at -1 but is set to UserInfoSexEnum.MALE.val() in initWheelView, before the user can
     * tap OK.
     */
    private int selectedSex = -1;

    public PatientSexDialog(Context context, IPatientChildAddListener listener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wellebex_dialog_patient_wheel_v1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = PixValue.m.heightPixels / 2;
        layoutParams.width = PixValue.m.widthPixels;
        patDialogWVOne = (WheelVerticalView) findViewById(R.id.patDialogWVOne);
        findViewById(R.id.patDialogWVTwo).setVisibility(View.GONE);
        findViewById(R.id.patDialogWVThree).setVisibility(View.GONE);
        findViewById(R.id.patDialogCancel).setOnClickListener(this);
        findViewById(R.id.patDialogOK).setOnClickListener(this);
        initWheelView();
    }

    private void initWheelView() {
        // The wheel shows the resource array in its own order; the code mapping below depends on
        // that order.
        String [] sexArray = mContext.getResources().getStringArray(R.array.wellebex_patient_sex_array);
        List<String> sexList = new ArrayList<>(2);
        if(sexArray!=null) {
            for (String sexStr:sexArray){
                sexList.add(sexStr);
            }
        }else{
            sexList.add("男");
            sexList.add("女");
        }
        PatientWheelAdapter mAdapter = new PatientWheelAdapter(mContext, sexList);
        mAdapter.setCurrentIndex(0);
        patDialogWVOne.setVisibleItems(5);
        patDialogWVOne.setViewAdapter(mAdapter);
        // Index 0 is shown first, so the starting code is the MALE value; the change handler uses
        // its own formula instead.
        selectedSex = UserInfoSexEnum.MALE.val();
        patDialogWVOne.setCurrentItem(0);
        patDialogWVOne.addClickingListener(new WheelClickedListener());
        patDialogWVOne.addChangingListener(new OnWheelChangedListener(){
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if(wheel.getViewAdapter() instanceof PatientWheelAdapter){
                    PatientWheelAdapter mAdapter = (PatientWheelAdapter) wheel.getViewAdapter();
                    if(mAdapter.getItemText(wheel.getCurrentItem())!=null){
                        // Maps index to code as (index + 1) % 2: index 0 gives 1, index 1 gives 0,
                        // and a third item at index 2 would give 1 again.
                        selectedSex = (wheel.getCurrentItem()+1)%2;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.patDialogCancel) {
            this.dismiss();

        } else if (view.getId() == R.id.patDialogOK) {
            if (mListener != null) {
                // Only OK reports the choice; Cancel closes the dialog without a callback.
                mListener.onSexSelected(selectedSex);
            }
            this.dismiss();
        }
    }
}
