/*
 * Collects the symptom description and how long the symptoms have lasted. The duration choices are
 * fetched from the server and added as radio buttons. Once they arrive, the previously saved
 * description and duration from the arguments are restored. isGoOnSubmit validates the input,
 * getMessage packages it, and isEidted compares the current input with the values passed in.
 */
package com.wellebex.diagnosis.v1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diagnosis.v1.entity.DiagnosisSymptomsDescribeEntity;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.DiagnosisRequestManager;
import com.wellebex.netbus.v1.response.diagnosis.DiagnosisDiseaseDurationRes;
import com.wellebex.ui.edittext.EmojiTextWatcher;

import java.util.List;

/**
 * 在线（图文）咨询-描述症状fragment
 */
public class DiagnosisSymptomsDescribeFragment extends WellebexBaseFragment implements IDiagnosisSubmitObserver
{
    @InjectView
    private EditText describeEt;
    @InjectView
    private RadioGroup timeRadioGroup;
    private String diseaseDescribe;
    private String diseaseDuration;

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_diagnosis_symptoms_part_v1;
    }

    @Override
    protected void initLayout()
    {
        describeEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Hides the soft keyboard whenever the description field loses focus.
                    hideKeyBorad();
                }
            }
        });
        describeEt.addTextChangedListener(new EmojiTextWatcher(describeEt));
        // The return value is ignored; without arguments both saved values stay null.
        getBundleData();
        initCurrentView();
    }

    /**
     * 获取传入数据
     *
     * @return true 说明有获取到数据，反之则没有获取到
     */
    private boolean getBundleData()
    {
        boolean hasBundle = false;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            diseaseDescribe = bundle.getString("diseaseDescribe");
            diseaseDuration = bundle.getString("diseaseDuration");
            hasBundle = true;
        }
        return hasBundle;
    }

    /**
     * 初始化当前数据
     */
    private void initCurrentView()
    {
        // The radio buttons exist only after this request succeeds, which is why initDatas is
        // called from the callback rather than from initLayout.
        DiagnosisRequestManager.getDiseaseDurationList(mParent, new IHttpRequestListener<DiagnosisDiseaseDurationRes>()
        {
            @Override
            public void onSuccess(DiagnosisDiseaseDurationRes data, List<DiagnosisDiseaseDurationRes> dataList, String html)
            {
                // An empty list or a failure adds no buttons and skips initDatas, so the saved
                // description is not filled in either.
                if (!Handler_Verify.isListTNull(dataList))
                {
                    for (DiagnosisDiseaseDurationRes res : dataList)
                    {
                        RadioButton radio = (RadioButton) mParent.getLayoutInflater().inflate(R.layout.wellebex_view_diagnosis_radio_button, null);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        // Each button gets a right margin of the small spacing dimension, so the
                        // durations sit apart in the group.
                        params.setMargins(0, 0, mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing), 0);
                        radio.setLayoutParams(params);
                        radio.setText(res.getCateTxt());
                        timeRadioGroup.addView(radio);
                    }
                    timeRadioGroup.invalidate();
                    initDatas();
                }
            }

            @Override
            public void onFail(String kind, String errMsg)
            {

            }
        });
    }

    /**
     * 初始化传入的数据
     */
    private void initDatas()
    {
        describeEt.setText(diseaseDescribe);
        for (int i = 0; i < timeRadioGroup.getChildCount(); i++)
        {
            if (timeRadioGroup.getChildAt(i) instanceof RadioButton)
            {
                RadioButton timeRadio = (RadioButton) timeRadioGroup.getChildAt(i);
                // The saved duration is matched by display text, so it restores only if the server
                // still returns the same label; otherwise no button is checked.
                timeRadio.setChecked(timeRadio.getText().equals(diseaseDuration));
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBorad()
    {
        try
        {
            // Any error, such as getCurrentFocus returning null, is swallowed, and the keyboard
            // stays as it is.
            InputMethodManager imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
            {
                imm.hideSoftInputFromWindow(mParent.getCurrentFocus().getWindowToken(), 0);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 页面编辑时，判断是否允许继续提交
     *
     * @return true 说明允许继续提交，反之则不可以继续提交
     */
    @Override
    public boolean isGoOnSubmit()
    {
        // Checks run in order and only the first failing rule shows a toast; the trimmed text must
        // be 10 to 1500 characters, so 9 characters fails as too short.
        boolean goOn = false;
        String describe = describeEt.getText().toString().trim();
        if (Handler_String.isBlank(describe))
        {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_diagnosis_please_write_describe);
        }
        else if (describe.length() < 10)
        {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_diagnosis_describe_less_than_10_words);
        }
        else if (describe.length() > 1500)
        {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_diagnosis_describe_more_than_1500_words);
        }
        else
        {
            // Reached only when the text is valid; at least one duration button must be checked.
            boolean isNotSelect = true;
            for (int i = 0; i < timeRadioGroup.getChildCount(); i++)
            {
                if (timeRadioGroup.getChildAt(i) instanceof RadioButton)
                {
                    RadioButton timeRadio = (RadioButton) timeRadioGroup.getChildAt(i);
                    if (timeRadio.isChecked())
                    {
                        isNotSelect = false;
                    }
                }
            }
            if (isNotSelect)
            {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_diagnosis_please_select_symptoms_when);
            }
            else
            {
                goOn = true;
            }
        }
        return goOn;
    }

    /**
     * 获取本页面的可提交信息
     *
     * @return 本页面需要提交的信息
     */
    @Override
    public DiagnosisSymptomsDescribeEntity getMessage()
    {
        String describe = describeEt.getText().toString().trim();
        // Stays "" when no button is checked; if several are checked, the last one wins.
        String time = "";
        for (int i = 0; i < timeRadioGroup.getChildCount(); i++)
        {
            if (timeRadioGroup.getChildAt(i) instanceof RadioButton)
            {
                RadioButton timeRadio = (RadioButton) timeRadioGroup.getChildAt(i);
                if (timeRadio.isChecked())
                {
                    time = timeRadio.getText().toString().trim();
                }
            }
        }
        return new DiagnosisSymptomsDescribeEntity(describe, time);
    }

    /**
     * 判断界面是否编辑过
     *
     * @return true 说明界面被编辑过，反之则没有
     */
    @Override
    public boolean isEidted()
    {
        boolean edited = false;
        try
        {
            // Starts as edited, and becomes unedited only when both the description and the
            // duration match the values passed in.
            edited = true;
            String describe = describeEt.getText().toString().trim();
            // A null saved value is compared as "", so a fresh form with no typing and no
            // selection counts as unedited.
            if (describe.equals(diseaseDescribe == null ? "" : diseaseDescribe))
            {
                String time = "";
                for (int i = 0; i < timeRadioGroup.getChildCount(); i++)
                {
                    if (timeRadioGroup.getChildAt(i) instanceof RadioButton)
                    {
                        RadioButton timeRadio = (RadioButton) timeRadioGroup.getChildAt(i);
                        if (timeRadio.isChecked())
                        {
                            time = timeRadio.getText().toString().trim();
                        }
                    }
                }
                if (time.equals(diseaseDuration == null ? "" : diseaseDuration))
                {
                    edited = false;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception during the comparison is reported as not edited.
            edited = false;
        }
        return edited;
    }
}
