/*
 * Shows the schedule list for one clinic under one registration type by hosting a fragment, and
 * sends the user on from a picked schedule entry. initLayout reads the clinic, campus and type
 * from the launching intent and, when the clinic has a resume, adds an intro menu item. It then
 * passes the same values to the fragment as arguments. The fragment reports picks back through
 * onSelectDeptDocInfo, which opens an expert detail page or a department detail page with the
 * current type, campus and date. The four values are also written to and read back from the saved
 * state, so a recreated screen can rebuild the fragment arguments.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.response.hos.HosGeneralSchListRes;
import com.wellebex.office.v1.listener.IDeptDocListener;

/**
 *挂号排班 分类
 *门诊 专病
 *
 */

public class RegOffSchActivity extends WellebexBaseActivity implements IDeptDocListener {

	//挂号类型
    private int registerType = -1;
    //院区ID、科室ID
    private Long hosAreaId,deptId;
    //专病名称
    private String deptName;
    //是否有简介
    private boolean isHasResume = false;

    @InjectView
	private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;
    
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_sch_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView();
		// An intent without a type, or with clinic id 0, leaves the screen on the empty view, and
		// no fragment is created.
		if(getInitData()){
            //设置专病简介按钮
            if(isHasResume){
                wellebexToolBar.inflateMenu(R.menu.wellebex_menu_deptintro);
                wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId() == R.id.toolbarRegDeptIntro){
                            BaseJSONObject param = new BaseJSONObject();
                            // The intro page receives the clinic id and name under its own key
                            // names. Returning false below leaves the click unconsumed.
                            param.put("clinicId",deptId);
                            param.put("clinicName", deptName);
                            openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDEPTDETAIL_V1.val(), param);
                        }
                        return false;
                    }
                });
            }
            initViewData();
        }else{
			setViewByStatus(EMPTY_VIEW);
		}	
	}
	
	/**
	 * Intent extras fall back to -1 for the type and 0 for the ids, so a missing clinicId yields 0
	 * and fails the check. hosAreaId is not checked and may stay 0. Example: type 1 with clinicId
	 * 0 returns false.
	 */
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			registerType = intent.getIntExtra("appointmentDayType", -1);
			hosAreaId = intent.getLongExtra("hosAreaId", 0);
			deptId = intent.getLongExtra("clinicId", 0);
			deptName = intent.getStringExtra("clinicName");
            isHasResume = intent.getBooleanExtra("clinicHasResume", false);
		}
		if(registerType == -1 || deptId == 0){
			return false;
		}
		return true;
	}
	
	/**
	 * The bundle keys match the intent keys, so the fragment reads the same names this activity
	 * was launched with. The title is the clinic name, which is null when that extra was absent.
	 */
	private void initViewData(){
		setTitle(deptName);
		Bundle bundle = new Bundle();
		bundle.putLong("hosAreaId", hosAreaId);
		bundle.putLong("clinicId", deptId);
		bundle.putInt("appointmentDayType", registerType);
		bundle.putString("clinicName", deptName);
		initFragment(R.id.deptOfficeContainer, R.string.wellebex_reg_offsch_fragment, bundle);
	}

	@Override
	public void onSelectDeptDocInfo(HosGeneralSchListRes genernalInfo, String searchDate,long searchClinic) {
		if(genernalInfo != null){
			//打开专家详情信息
			if(genernalInfo.getDocId() != null){
				BaseJSONObject param = new BaseJSONObject();
        	    param.put("docId", genernalInfo.getDocId());
        	    param.put("docName", genernalInfo.getDocName());
        	    param.put("docTitle", genernalInfo.getTitleShown());
                param.put("docPhoto", genernalInfo.getHeadPhoto());
        	    param.put("sectionName", genernalInfo.getDocSectName());
        	    param.put("sectionId", genernalInfo.getSectId());
        	    param.put("docGoodAt", genernalInfo.getGoodAt());
        	    // docIsFocused is always sent as false and appointmentShowSch as true, whatever
        	    // the entry holds.
        	    param.put("docIsFocused", false);
                param.put("appointmentShowSch", true);
                param.put("appointmentDayType", registerType);
                param.put("hosAreaId", hosAreaId);
                // searchDate is forwarded as the clinic date, so the detail page opens on the day
                // the list was showing.
                param.put("clinicDate", searchDate);
                //适用于专家
        	    param.put("clinicId", genernalInfo.getDeptId()!=null?genernalInfo.getDeptId():searchClinic);
        	    openNewActivity(RegisterActionContants.ACTION_REGISTER_EXPERTDETAIL_V1.val(),param);
			}else{//打开科室详情信息
				BaseJSONObject param = new BaseJSONObject();
				param.put("hosAreaId", hosAreaId);
        	    param.put("appointmentDayType",registerType);
        	    param.put("clinicDate",searchDate);
				param.put("clinicId", genernalInfo.getDeptId());
				param.put("clinicName", genernalInfo.getName());
                param.put("sectionName", genernalInfo.getSectName());
                param.put("sectionId", genernalInfo.getSectId());
                openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPTDETAIL_V1.val(), param);
			}
		}
	}
	 /**
     * method for initialize Fragment
     * @param layout
     * @param fragmentClassId
     * @param param
     */
    private void initFragment(int layout,int fragmentClassId,Bundle param){
    	// Any failure, such as a class name that does not resolve or a class that is not a
    	// Fragment, is logged and leaves the container empty.
    	try {
			// The fragment class is named by a string resource and created by reflection, so it
			// needs a public no-argument constructor.
			String fragmentClass = getResources().getString(fragmentClassId);
			if(fragmentManager == null)
				fragmentManager = getSupportFragmentManager();
			// A fragment already in the container, such as one restored after recreation, is kept.
			// Once the first commit has been applied, a later call from initLayout or initBundle
			// adds no second copy.
			if(fragmentManager.findFragmentById(layout) != null)
				return;
			Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
			if(param != null)
				fragment.setArguments(param);
			
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if(fragment.isAdded())
				ft.show(fragment);
			else
				ft.add(layout, fragment);
			// Allowing state loss lets the commit go ahead after the activity state has been
			// saved, instead of throwing.
			ft.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the intent extras, so initBundle reads them back with the
        // same defaults.
        outState.putInt("appointmentDayType", registerType);
        outState.putLong("hosAreaId", hosAreaId);
        outState.putLong("clinicId", deptId);
        outState.putString("clinicName", deptName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        registerType = savedInstanceState.getInt("appointmentDayType", -1);
        hosAreaId = savedInstanceState.getLong("hosAreaId", 0);
        deptId = savedInstanceState.getLong("clinicId", 0);
        deptName = savedInstanceState.getString("clinicName");
        // Reapplies the view data only when a register type was saved; a restored fragment is kept.
        if(registerType != -1){
            initViewData();
        }
        super.initBundle(savedInstanceState);
    }
}
