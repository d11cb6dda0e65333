/*
 * Lets a signed-in user pick male or female and saves the choice to the server. The launching
 * intent supplies the current value under "userModifyData" and a title under "userModifyTitle". A
 * tap on either row sets userSex and moves the check icon, and the toolbar save item sends userSex
 * through UserRequestManager.updateUserInfoRes. On success the new value goes back to the caller
 * as RESULT_OK under the same "userModifyData" key. The screen is registered with
 * WellebexUserManager while it exists and closes itself when the user logs out.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;

import java.util.List;

public class UserInfoSexSelectActivity extends WellebexBaseActivity implements IUserStatusListener{
    @InjectView
    private TextView userTvMale;
    @InjectView
    private TextView userTvFemale;
    @InjectView
    private Toolbar wellebexToolBar;
    
    /**
     * Title from the "userModifyTitle" extra; it is saved in onSaveInstanceState and read back in
     * initBundle.
     */
    private String title;
    /**
     * Numeric sex as passed in or restored: 1 preselects male, 0 preselects female, and -1 means
     * no extra was found. After a save tap it holds userSex.val().
     */
    private int sex;
    /**
     * The choice shown on screen. It stays null until a row is picked or preselected, and while it
     * is null saving is refused.
     */
    private UserInfoSexEnum userSex = null;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_info_sex_select_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(UserInfoSexSelectActivity.this);
        
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        // The title, the initial selection and both row click listeners are set up only when
        // getInitData finds a non-blank title.
        if(getInitData()){
            initViewData();
        }
    }

    /**
     * 获取初始化数据
     * @return  是否有数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if(intent != null){
            // -1 is the fallback for a missing extra and matches neither preselect branch in
            // initViewData.
            sex=intent.getIntExtra("userModifyData", -1);
            title=intent.getStringExtra("userModifyTitle");
            // Returns true only for a non-blank title; a sex value alone is not enough.
            if(!Handler_String.isBlank(title)){
                return true;
            }
        }
        return false;
    }
    /**
     * 初始化界面数据
     */
    private void initViewData() {
        //标题
        setTitle(title);
        if(sex==1){
            selectMaleBtn();
        }else if(sex==0){
            selectFemaleBtn();
        }
        userTvMale.setOnClickListener(viewOnClickListener);
        userTvFemale.setOnClickListener(viewOnClickListener);
    }
    
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userTvMale) {
                selectMaleBtn();
            } else if (v.getId() == R.id.userTvFemale) {
                selectFemaleBtn();
            }
        }
    };
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.toolbarSaveBtn) {
                // Saving with nothing picked only shows a toast and sends no request.
                if(userSex==null){
                    ToastUtil.showCustomToast(getApplicationContext(),R.string.wellebex_user_info_modify_no_sex_toast);
                }else {
                   // sex is assigned before the request so that the success callback can put the
                   // new value into the result intent.
                   sex=userSex.val();
                    showProgressDialog(UserInfoSexSelectActivity.this);
                    // Only the sex argument is non-null; every other profile argument is passed as
                    // null.
                    UserRequestManager.updateUserInfoRes(UserInfoSexSelectActivity.this, null, userSex, null, null, null,null,
                            new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            cancelProgressDialog();
                            Intent intent = new Intent();
                            intent.putExtra("userModifyData", sex);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        @Override
                        public void onFail(String kind, String errMsg) {
                            // On failure only the dialog is dismissed; the screen stays open, and
                            // sex already holds the new value.
                            cancelProgressDialog();
                        }
                    });
                }
            }
            // Returns false for every item, including the save item.
            return false;
        }
    };
    /**
     * 选择男性并列表图标
     */
    private void selectMaleBtn() {
        // Each select method sets userSex, puts the check drawable at the right edge of its own
        // row and clears the other row, so after either call exactly one row shows the mark.
        userSex = UserInfoSexEnum.MALE;
        userTvMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_patient_relationshipchecked, 0);
        userTvFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 选择女性并列表图标
     */
    private void selectFemaleBtn() {
        userSex = UserInfoSexEnum.FEMALE;
        userTvFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_patient_relationshipchecked, 0);
        userTvMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launching intent, so initBundle reads state back the same way
        // getInitData reads extras.
        outState.putInt("userModifyData", sex);
        outState.putString("userModifyTitle", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // A missing saved value falls back to -1, meaning no selection, as in getInitData.
        sex= savedInstanceState.getInt("userModifyData", -1);
        title=savedInstanceState.getString("userModifyTitle");
    }



    @Override
    public void onUserLogin() {
        
    }

    @Override
    public void onUserLogout() {
        // A logout notification from WellebexUserManager closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in initLayout.
        WellebexUserManager.getInstance().unRegister(UserInfoSexSelectActivity.this);
        super.onDestroy();
    }
}
