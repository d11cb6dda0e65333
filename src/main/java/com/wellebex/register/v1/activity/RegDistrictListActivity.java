/*
 * Shows the hospital areas handed over by the previous screen and forwards the user's pick to the
 * next registration step. The register type and area list come from the launching intent, or from
 * saved state after recreation. Only when both are valid does it build the list fragment by
 * reflection, using a class name held in a string resource, and pass it the list in a Bundle. The
 * selection callback opens either the department list or, when a dynamic config URL is set, a
 * clinic-type page. Both values are written back to saved state so initBundle can rebuild the
 * screen.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.v1.listener.IDistrictSelectListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

import java.util.ArrayList;

public class RegDistrictListActivity extends WellebexBaseActivity implements IDistrictSelectListener {

    /**
     * Uses -1 to mean "no register type given"; getInitData and initBundle both treat it as
     * invalid input.
     */
    private int registerType = -1;
    /**
     * A null or empty list, as judged by Handler_Verify.isListTNull, stops the fragment from being
     * created.
     */
    private ArrayList<HosAreaListRes> hosAreaList = null;
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Fetched lazily on the first initFragment call and reused after that.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_district_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // When the extras are missing or invalid, no fragment is added and the screen shows only
        // the toolbar.
        if(getInitData()) {
            initViewData();
        }
    }

    /**
     * Returns true only for a non-null intent whose appointmentDayType is not -1 and whose area
     * list is non-empty. For example, type 2 with three areas passes, while a missing type falls
     * back to -1 and fails. The fields are assigned even when the result is false.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if(intent != null) {
            registerType = intent.getIntExtra("appointmentDayType", -1);
            hosAreaList = intent.getParcelableArrayListExtra("hosAreaList");
            if(registerType == -1 || Handler_Verify.isListTNull(hosAreaList)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSelectDistriceInfo(HosAreaListRes hosAreaInfo) {
        // The chosen area's getHosDistId value becomes hosAreaId for the next screen, next to the
        // type this screen received.
        BaseJSONObject param = new BaseJSONObject();
        param.put("appointmentDayType", registerType);
        param.put("hosAreaId", hosAreaInfo.getHosDistId());

        String clinicTypeSelectPageConfig = DynamicConfigUtil.getSysConfig("register", "2", "expertSelfWebAddr");
        // A blank config value goes straight to the department list. Otherwise the URL travels as
        // clinicTypeUrl to the department-type page.
        if(Handler_String.isBlank(clinicTypeSelectPageConfig)) {
            openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTLIST_V1.val(), param);
        } else {
            param.put("clinicTypeUrl", clinicTypeSelectPageConfig);
            openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTTYPE_V1.val(), param);
        }
    }

    private void initViewData() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("hosAreaList", hosAreaList);

        initFragment(R.id.hosDistrictContainer, R.string.wellebex_reg_districtlist_fragment, bundle);
    }

    /**
     * layoutId is the container view, and fragmentClass is a string resource id whose text is a
     * fully qualified Fragment class name.
     */
    private void initFragment(int layoutId, int fragmentClass, Bundle bundle) {
        String fragmentClassName;
        Class fragmentClazz;
        Fragment fragment;
        FragmentTransaction ft;
        try {
            fragmentClassName = this.getResources().getString(fragmentClass);
            if(fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Returns early when the container already holds a fragment, such as one the fragment
            // manager restored, so no duplicate is stacked on top.
            if(fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            fragmentClazz = Class.forName(fragmentClassName);
            // newInstance needs a public no-argument constructor. Any reflection or cast failure
            // lands in the catch block, is only logged, and leaves the container empty.
            fragment = (Fragment) fragmentClazz.newInstance();
            if(bundle != null) {
                fragment.setArguments(bundle);
            }
            ft = fragmentManager.beginTransaction();
            // A freshly created instance is never added yet, so in practice the add branch runs.
            if(fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(layoutId, fragment);
            }
            // Lets the commit go through even after state has been saved, at the cost that the
            // change may be dropped on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the intent extras, so initBundle reads the same names getInitData
        // does.
        outState.putInt("appointmentDayType", registerType);
        outState.putParcelableArrayList("hosAreaList", hosAreaList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        registerType = savedInstanceState.getInt("appointmentDayType", -1);
        hosAreaList = savedInstanceState.getParcelableArrayList("hosAreaList");
        // Mirrors the validity check in getInitData before the fragment is rebuilt from saved
        // state, unless the fragment manager has already restored it.
        if(registerType != -1 && !Handler_Verify.isListTNull(hosAreaList)) {
            initViewData();
        }
        super.initBundle(savedInstanceState);
    }
}
