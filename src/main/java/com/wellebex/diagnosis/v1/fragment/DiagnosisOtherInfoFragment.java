/*
 * Shows the patient's medical history, allergy history and family history as one-line summaries,
 * and reports whether any of them changed since the screen opened. Arguments are read once, and
 * every summary is rebuilt from DiseaseDatabaseUtil lists for sickness types "1", "2" and "3".
 * Tapping a section opens the history list screen for that type with a request code. When that
 * screen returns OK, onFragmentResult reloads the list and compares it with the cached copy before
 * the summaries are rebuilt. As a submit observer it never blocks submission and contributes no
 * payload.
 */
package com.wellebex.diagnosis.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.DiseaseDatabaseActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diagnosis.v1.listener.IDiagnosisOtherInfoListener;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 在线（图文）咨询-其他信息（既往病史、过敏史、家族史）fragment
 */
public class DiagnosisOtherInfoFragment extends WellebexBaseFragment implements IDiagnosisSubmitObserver, IDiagnosisOtherInfoListener
{
    @InjectView
    private LinearLayout medicalHistoryContianer;
    @InjectView
    private TextView medicalHistoryDescribeTv;
    @InjectView
    private LinearLayout allergyContianer;
    @InjectView
    private TextView allergyDescribeTv;
    @InjectView
    private LinearLayout familyHistoryContianer;
    @InjectView
    private TextView familyHistoryDescribeTv;
    /**
     * Sticky flag: set true once any section's data differs from what was last shown, and never
     * reset afterwards.
     */
    private boolean isEdited = false;
    private Long narrateId;
    private Long patId;
    private Long pcId;
    /**
     * Cached lists from the last initDatas run; onFragmentResult compares fresh data against these
     * to detect edits.
     */
    private List<NarrateSicknessShowResultDB> previousHistory;
    private List<NarrateSicknessShowResultDB> allergicHistory;
    private List<NarrateSicknessShowResultDB> familyHistory;

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_diagnosis_other_info_v1;
    }

    @Override
    protected void initLayout()
    {
        // Listeners are attached even without arguments, so sections stay tappable; only the data
        // load depends on the bundle.
        initClickListener();
        if (getBundleData())
        {
            initDatas();
        }
    }

    /**
     * 获取传入数据
     *
     * @return true 说明有获取到数据，反之则没有获取到
     */
    private boolean getBundleData()
    {
        // Returns true whenever arguments exist, even if none of the three ids are present.
        boolean hasBundle = false;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // -222 is the default for an absent key and is turned into null below, so absent ids
            // reach the next screen and isEidted as null instead of a number.
            long patIdTemp = bundle.getLong("patId", -222);
            long pcIdTemp = bundle.getLong("pcId", -222);
            long narrateIdTemp = bundle.getLong("narrateId", -222);
            patId = patIdTemp == -222 ? null : patIdTemp;
            pcId = pcIdTemp == -222 ? null : pcIdTemp;
            narrateId = narrateIdTemp == -222 ? null : narrateIdTemp;
            hasBundle = true;
        }
        return hasBundle;
    }

    /**
     * 初始化展示数据
     */
    private void initDatas()
    {
        //既往病史
        previousHistory = DiseaseDatabaseUtil.getDiseaseMessageForType("1");
        if (!Handler_Verify.isListTNull(previousHistory))
        {
            // A LinkedHashSet drops duplicate names and keeps first-seen order, so entries A, B, A
            // give "A;B;" before trimming.
            Set<String> medicalHistorySet = new LinkedHashSet<>();
            for (NarrateSicknessShowResultDB medicalHistory : previousHistory)
            {
                if (!Handler_String.isBlank(medicalHistory.getSicknessName()))
                {
                    medicalHistorySet.add(medicalHistory.getSicknessName());
                }
            }
            StringBuffer medicalHistorySB = new StringBuffer();
            for (String tmp : medicalHistorySet)
            {
                medicalHistorySB.append(tmp).append(getString(R.string.wellebex_diagnosis_symbol_semicolon));
            }
            String medicalHistoryDescribe;
            if (medicalHistorySB.length() > 0)
            {
                // Removes only the last character, the trailing separator, so "A;B;" becomes
                // "A;B"; this relies on the separator resource being one character.
                medicalHistoryDescribe = medicalHistorySB.substring(0, medicalHistorySB.length() - 1);
            }
            else
            {
                medicalHistoryDescribe = medicalHistorySB.toString();
            }
            medicalHistoryDescribeTv.setText(medicalHistoryDescribe);
        }
        else
        {
            // An empty or null list clears the text, so stale text from an earlier run does not
            // remain.
            medicalHistoryDescribeTv.setText(null);
        }
        //过敏史
        allergicHistory = DiseaseDatabaseUtil.getDiseaseMessageForType("2");
        // Unlike the medical history, allergy sources are not de-duplicated, and blank sources are
        // skipped.
        if (!Handler_Verify.isListTNull(allergicHistory))
        {
            StringBuffer allergySB = new StringBuffer();
            for (NarrateSicknessShowResultDB allergy : allergicHistory)
            {
                if (!Handler_String.isBlank(allergy.getAllergicSource()))
                {
                    allergySB.append(allergy.getAllergicSource()).append(getString(R.string.wellebex_diagnosis_symbol_semicolon));
                }
            }
            String allergyDescribe;
            if (allergySB.length() > 0)
            {
                allergyDescribe = allergySB.substring(0, allergySB.length() - 1);
            }
            else
            {
                allergyDescribe = allergySB.toString();
            }
            allergyDescribeTv.setText(allergyDescribe);
        }
        else
        {
            allergyDescribeTv.setText(null);
        }
        //家族史
        familyHistory = DiseaseDatabaseUtil.getDiseaseMessageForType("3");
        if (!Handler_Verify.isListTNull(familyHistory))
        {
            StringBuffer familyHistorySB = new StringBuffer();
            for (NarrateSicknessShowResultDB family : familyHistory)
            {
                String familyMember = family.getFamilyMember();
                String memberSickness = family.getMemberSickness();
                // A family entry is shown only when both the member and its sickness JSON are
                // non-blank.
                if (!Handler_String.isBlank(familyMember) && !Handler_String.isBlank(memberSickness))
                {
                    familyHistorySB.append(familyMember).append(getString(R.string.wellebex_diagnosis_symbol_colon));
                    List<CommonSicknessRes> list = null;
                    try
                    {
                        // memberSickness holds a JSON array of CommonSicknessRes; parse failures
                        // are swallowed and leave list null, so only "member:" is appended for
                        // that entry.
                        list = JSON.parseArray(memberSickness, CommonSicknessRes.class);
                    }
                    catch (Exception e)
                    {
                    }
                    if(!Handler_Verify.isListTNull(list))
                    {
                        for (CommonSicknessRes sickness : list)
                        {
                            if (!Handler_String.isBlank(sickness.getSicknessName()))
                            {
                                familyHistorySB.append(sickness.getSicknessName()).append(getString(R.string.wellebex_diagnosis_symbol_comma));
                            }
                        }
                        // Swaps the final character, normally the trailing comma, for the
                        // semicolon, so "Father:X,Y," becomes "Father:X,Y;".
                        familyHistorySB.replace(familyHistorySB.length() - 1, familyHistorySB.length(), getString(R.string.wellebex_diagnosis_symbol_semicolon));
                    }
                }
            }
            String familyHistoryDescribe;
            if (familyHistorySB.length() > 0)
            {
                // Drops the last semicolon of the final entry, so "Father:X;Mother:Z;" is shown as
                // "Father:X;Mother:Z".
                familyHistoryDescribe = familyHistorySB.substring(0, familyHistorySB.length() - 1);
            }
            else
            {
                familyHistoryDescribe = familyHistorySB.toString();
            }
            familyHistoryDescribeTv.setText(familyHistoryDescribe);
        }
        else
        {
            familyHistoryDescribeTv.setText(null);
        }
    }

    /**
     * 初始化点击监听
     */
    private void initClickListener()
    {
        medicalHistoryContianer.setOnClickListener(onClickListener);
        allergyContianer.setOnClickListener(onClickListener);
        familyHistoryContianer.setOnClickListener(onClickListener);
    }

    /**
     * Initialised when the fragment is constructed, so it is already set when initClickListener
     * runs from initLayout.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String sicknessType = null;
            int requestCode = 0;
            // Each container maps to a sickness type and a request code; onFragmentResult matches
            // the same codes 1001 to 1003.
            if (v.getId() == R.id.medicalHistoryContianer)
            {
                sicknessType = "1";
                requestCode = 1001;
            }
            else if (v.getId() == R.id.allergyContianer)
            {
                sicknessType = "2";
                requestCode = 1002;
            }
            else if (v.getId() == R.id.familyHistoryContianer)
            {
                sicknessType = "3";
                requestCode = 1003;
            }
            if (!Handler_String.isBlank(sicknessType))
            {
                Intent intent = new Intent();
                intent.setPackage(mParent.getPackageName());
                intent.setAction(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_SICKNESS_HISTORY_LIST_V1.val());
                intent.putExtra("narrateId", narrateId);
                intent.putExtra("patId", patId);
                intent.putExtra("pcId", pcId);
                intent.putExtra("sicknessType", sicknessType);
                // Started from the parent activity, so the result must be forwarded to
                // onFragmentResult for the matching code to be handled.
                mParent.startActivityForResult(intent, requestCode);
            }
        }
    };

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // Non-OK results are ignored, so a cancelled edit neither marks the page edited nor
            // refreshes it.
            List<NarrateSicknessShowResultDB> previousHistoryTemp = null;
            List<NarrateSicknessShowResultDB> allergicHistoryTemp = null;
            List<NarrateSicknessShowResultDB> familyHistoryTemp = null;
            switch (requestCode)
            {
                case 1001://既往病史
                    previousHistoryTemp = DiseaseDatabaseUtil.getDiseaseMessageForType("1");
                    // The comparison must come before initDatas, because initDatas overwrites the
                    // cached list with the fresh one; with || an earlier edit is never cleared.
                    isEdited = isEdited || isDataEidted(previousHistoryTemp, previousHistory);
                    // Reloads all three sections, not just the one that changed.
                    initDatas();
                    break;
                case 1002://过敏史
                    allergicHistoryTemp = DiseaseDatabaseUtil.getDiseaseMessageForType("2");
                    isEdited = isEdited || isDataEidted(allergicHistoryTemp, allergicHistory);
                    initDatas();
                    break;
                case 1003://家族史
                    familyHistoryTemp = DiseaseDatabaseUtil.getDiseaseMessageForType("3");
                    isEdited = isEdited || isDataEidted(familyHistoryTemp, familyHistory);
                    initDatas();
                    break;
            }
        }
    }

    /**
     * 两份数据是否不同
     *
     * @param dataLeft  数据1
     * @param dataRight 数据2
     * @return true 说明数据有变化，反之则没有
     */
    private boolean isDataEidted(List<NarrateSicknessShowResultDB> dataLeft, List<NarrateSicknessShowResultDB> dataRight)
    {
        boolean dataEdited = false;
        // The first three branches handle cases where one or both lists count as empty; two empty
        // lists count as unchanged.
        if (!Handler_Verify.isListTNull(dataLeft) && Handler_Verify.isListTNull(dataRight))
        {
            dataEdited = true;
        }
        else if (Handler_Verify.isListTNull(dataLeft) && !Handler_Verify.isListTNull(dataRight))
        {
            dataEdited = true;
        }
        else if (Handler_Verify.isListTNull(dataLeft) && Handler_Verify.isListTNull(dataRight))
        {
            dataEdited = false;
        }
        else
        {
            // Lists of equal size are compared element by element in order via equals, so the same
            // items in a different order count as a change.
            if (dataLeft.size() == dataRight.size())
            {
                for (int i = 0; i < dataLeft.size(); i++)
                {
                    if (!dataLeft.get(i).equals(dataRight.get(i)))
                    {
                        dataEdited = true;
                        break;
                    }
                }
            }
            else
            {
                dataEdited = true;
            }
        }
        return dataEdited;
    }

    /**
     * 页面编辑时，判断是否允许继续提交
     *
     * @return true 说明允许继续提交，反之则不可以继续提交
     */
    @Override
    public boolean isGoOnSubmit()
    {
        return true;
    }

    /**
     * 获取本页面的可提交信息
     *
     * @return 本页面不需要提交信息
     */
    @Override
    public Object getMessage()
    {
        return null;
    }

    /**
     * 判断界面是否编辑过
     *
     * @return true 说明界面被编辑过，反之则没有
     */
    @Override
    public boolean isEidted()
    {
        // Edits are only reported when no narrateId was passed; with a narrateId this is always
        // false.
        return narrateId == null ? isEdited : false;
    }
}
