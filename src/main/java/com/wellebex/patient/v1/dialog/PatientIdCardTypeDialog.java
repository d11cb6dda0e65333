/*
 * Shows a bottom sheet dialog with one wheel for choosing an identity document type. The list
 * comes from PatientUtils.getPatientIdentityTypeList(). The wheel shows each entry's value, and
 * the selected entry's key and value are kept in two fields. Tapping OK passes the key and value
 * to the listener.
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
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.patient.v1.adapter.PatientWheelAdapter;
import com.wellebex.patient.v1.listener.IPatientChildAddListener;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择身份证类型的dialog
 */
public class PatientIdCardTypeDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private WheelVerticalView patDialogWVOne;
    private IPatientChildAddListener mListener;
    /**
     * Holds the entries whose values the wheel displays, in the same order, so a wheel index is
     * also an index into this list.
     */
    private List<SysEnumDB> patientIdentityTypeList;
    /**
     * The key and text of the current choice; they start as the first entry's key and value.
     */
    private String selectedTypeCode;
    private String selectedTypeTxt;

    public PatientIdCardTypeDialog(Context context, IPatientChildAddListener listener) {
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
        // The shared layout has three wheels; only the first one is used here.
        findViewById(R.id.patDialogWVTwo).setVisibility(View.GONE);
        findViewById(R.id.patDialogWVThree).setVisibility(View.GONE);
        findViewById(R.id.patDialogCancel).setOnClickListener(this);
        findViewById(R.id.patDialogOK).setOnClickListener(this);
        initWheelView();
    }

    private void initWheelView() {
        patientIdentityTypeList = PatientUtils.getPatientIdentityTypeList();
        // When Handler_Verify.isListTNull accepts the list, it is replaced by a single fallback
        // entry built from PatientUtils.getDefaultIdentityType(), so the wheel always has at least
        // one item and get(0) below works.
        if (Handler_Verify.isListTNull(patientIdentityTypeList)) {
            if (patientIdentityTypeList == null) {
                patientIdentityTypeList = new ArrayList<>();
            }
            patientIdentityTypeList.add(new SysEnumDB(null, PatientUtils.getDefaultIdentityType(), null));
        }

        // Adds display text only; the codes stay in patientIdentityTypeList and are looked up by
        // index.
        PatientWheelAdapter mAdapter = new PatientWheelAdapter(mContext, getIdentityTypeList(patientIdentityTypeList));
        mAdapter.setCurrentIndex(0);
        patDialogWVOne.setVisibleItems(5);
        patDialogWVOne.setViewAdapter(mAdapter);
        selectedTypeCode = patientIdentityTypeList.get(0).getKey();
        selectedTypeTxt = patientIdentityTypeList.get(0).getValue();
        patDialogWVOne.setCurrentItem(0);
        patDialogWVOne.addClickingListener(new WheelClickedListener());
        patDialogWVOne.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (wheel.getViewAdapter() instanceof PatientWheelAdapter) {
                    PatientWheelAdapter viewAdapter = (PatientWheelAdapter) wheel.getViewAdapter();
                    if (patientIdentityTypeList != null) {
                        // Reads the key and value from the list by the wheel's current item, which
                        // relies on the adapter list and this list having the same order and
                        // length.
                        selectedTypeCode = patientIdentityTypeList.get(wheel.getCurrentItem()).getKey();
                        selectedTypeTxt = patientIdentityTypeList.get(wheel.getCurrentItem()).getValue();
                    }
                }
            }
        });
    }

    /**
     * Maps each enum entry to its value, keeping the order. The local list shadows the field of
     * the same name.
     */
    private List<String> getIdentityTypeList(List<SysEnumDB> patientIdentityTypeEnums) {

        List<String> patientIdentityTypeList;
        patientIdentityTypeList = new ArrayList<>();
        for (int i = 0; i < patientIdentityTypeEnums.size(); i++) {
            patientIdentityTypeList.add(patientIdentityTypeEnums.get(i).getValue());
        }
        return patientIdentityTypeList;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.patDialogCancel) {
            this.dismiss();
        } else if (view.getId() == R.id.patDialogOK) {
            if (mListener != null) {
                // The listener is told only on OK; Cancel or a tap outside closes the dialog
                // without a callback. Unlike the date dialog, this one always closes after OK.
                mListener.onIdentityTypeSelected(selectedTypeCode, selectedTypeTxt);
            }
            this.dismiss();
        }
    }
}
