/*
 * Edits one text field of the profile, chosen by a type code in the launching intent: 1 for
 * nickname, 2 for work unit, 3 for address. getInitData reads the title, label, hint, current
 * value and type, and initViewData fills the input and caps its length. The toolbar save item
 * sends only the edited field through updateUserInfoRes. On success it returns the type and new
 * value with RESULT_OK for the caller to apply. Value, title and type are kept across recreation
 * through onSaveInstanceState and initBundle.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 修改用户信息页面，修改昵称、工作单位、详细地址
 */
public class UserInfoModifyActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView userTvLabel;
    @InjectView
    private CustomEditText userTvInput;

    private String title;// 标题
    private String label;// 输入的标签标题
    private String hint;// 输入框提示
    private String input; // 原始数据
    /**
     * 0 means no valid type was received, so the view stays unfilled and save does nothing.
     */
    private int type;// 修改的类型

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_info_modify_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        // The view is filled only when a non-blank title and a non-zero type arrived.
        if (getInitData()) {
            initViewData();
        }
    }

    /**
     * 获取初始化数据
     *
     */
    private boolean getInitData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            input = intent.getStringExtra("userModifyData");
            title = intent.getStringExtra("userModifyTitle");
            type = intent.getIntExtra("userModifyType", 0);
            label = intent.getStringExtra("userModifyLabel");
            hint = intent.getStringExtra("userModifyHint");
            if (!Handler_String.isBlank(title) && type != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 初始化输入框界面
     *
     */
    private void initViewData() {
        setTitle(title);
        userTvLabel.setText(label);
        userTvInput.setHint(hint);
        userTvInput.setText(input);
        userTvInput.requestFocus();//默认获取焦点,弹出输入框
        // The cap depends on type; for example type 1 gives 24 characters, while type 2 and any
        // unknown type keep 80.
        int maxLength = 80;
        if (type == 1) {
            maxLength = 24;// 昵称
        } else if (type == 2) {
            maxLength = 80;// 工作单位
        } else if (type == 3) {
            maxLength = 60;// 详细地址
        }
        userTvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.toolbarSaveBtn) {
                if (type != 0) {
                    // Only the nickname must be non-blank; work unit and address may be saved
                    // empty.
                    if (Handler_String.isBlank(userTvInput.getText().toString()) && type == 1) {
                        ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_user_info_modify_no_data_toast);
                        return false;
                    }
                    // Stored in the field so that onSuccess can return exactly what was sent.
                    input = userTvInput.getText().toString();
                    String nickName = null;
                    String workUnit = null;
                    String address = null;
                    switch (type) {
                        case 1:
                            nickName = input;
                            break;
                        case 2:
                            workUnit = input;
                            break;
                        case 3:
                            address = input;
                            break;
                        default:
                            break;
                    }
                    showProgressDialog(UserInfoModifyActivity.this);
                    // Only the argument for the edited type is non-null; every other profile
                    // argument is passed as null.
                    UserRequestManager.updateUserInfoRes(UserInfoModifyActivity.this, null, null, nickName, address,
                            workUnit, null, new IHttpRequestListener<Boolean>() {

                                @Override
                                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                    cancelProgressDialog();
                                    Intent intent = new Intent();
                                    intent.putExtra("userModifyType", type);
                                    // The caller matches this type against its own switch and
                                    // copies the value into its cached profile and view.
                                    intent.putExtra("userModifyData", input);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }

                                @Override
                                public void onFail(String kind, String errMsg) {
                                    cancelProgressDialog();
                                    // A failure keeps the screen open with the server's error
                                    // message, so the user can retry.
                                    ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                                }
                            });

                }
            }
            // Every path returns false, including the successful save path.
            return false;
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Label and hint are not saved, so recreation restores only the value, title and type.
        outState.putString("userModifyData", input);
        outState.putString("userModifyTitle", title);
        outState.putInt("userModifyType", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // The three saved values replace whatever the intent supplied, and the view is refilled
        // only if they are valid.
        input = savedInstanceState.getString("userModifyData");
        title = savedInstanceState.getString("userModifyTitle");
        type = savedInstanceState.getInt("userModifyType", 0);
        if (!Handler_String.isBlank(title) && type != 0) {
            initViewData();
        }
        super.initBundle(savedInstanceState);
    }

    @Override
    public void onUserLogin() {
        //修改信息时,不处理该事件
    }

    @Override
    public void onUserLogout() {
        // 用户退出时,直接关闭当前页面
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
