/*
 * Lets the user pick one security question from a list passed in. The current question id and the
 * full list arrive as intent extras in initLayout, or from saved state in initBundle.
 * onSaveInstanceState writes both under the same keys. Rows are built into a LinearLayout with the
 * current question checked. Tapping a row returns that question as "securitySecretSelectedQues"
 * with RESULT_OK and finishes. If the id is blank or the list check fails, no rows are built.
 */
package com.wellebex.security.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.response.user.SecurityQuestionRes;

import java.util.ArrayList;

/**
 * 密保问题选择页面（改变密保问题调用）
 */
public class SecuritySecretChooseActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private LinearLayout securitySecretLLContainer;

    /**
     * Id of the question currently in use, matched against getQuestionId to place the check mark.
     */
    private String selectedQuestionId;

    private ArrayList<SecurityQuestionRes> allQuestions;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_security_secret_choose_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // 注册用户状态监听，如果发现用户状态不是在线，则直接关闭此页面
        WellebexUserManager.getInstance().register(this);

        if (getInitData()) {
            initViewData();
        }
    }

    /**
     * Reads both extras and reports true only when the id is not blank and
     * Handler_Verify.isListTNull is false for the list; a missing intent also gives false.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedQuestionId = intent.getStringExtra("securitySecretCurQuestion");
            allQuestions = intent.getParcelableArrayListExtra("securitySecretQuestions");
            if (Handler_String.isBlank(selectedQuestionId) || Handler_Verify.isListTNull(allQuestions)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private void initViewData() {
        // initViewData can run from both initLayout and initBundle, so existing rows are removed
        // first to avoid showing the list twice.
        securitySecretLLContainer.removeAllViews();
        for (int i = 0; i < allQuestions.size(); i++) {
            // Final so each row's click listener captures its own question.
            final SecurityQuestionRes tmp = allQuestions.get(i);

            TextView itemView = (TextView) getLayoutInflater().inflate(
                    R.layout.wellebex_item_security_secret_question_choose_v1, null);
            itemView.setText(tmp.getQuestion());

            // Only the row whose id equals selectedQuestionId gets the right-hand check drawable;
            // other rows are reset to no drawable.
            if (tmp.getQuestionId().equals(selectedQuestionId)) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_patient_relationshipchecked,
                        0);
            } else {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // 点击密保问题返回上个页面
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Intent intent = new Intent();
                    // The whole SecurityQuestionRes object is returned, not just its id, so the
                    // caller gets the question text as well.
                    intent.putExtra("securitySecretSelectedQues", tmp);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            securitySecretLLContainer.addView(itemView);

            // Dividers go only between rows: 3 questions give 3 rows and 2 dividers, 5 children in
            // all.
            if (i != allQuestions.size() - 1) {
                View divideView = getLayoutInflater().inflate(R.layout.wellebex_include_divide_horizontal, null);
                // Each divider is full width, and its height comes from the normal divide
                // dimension in pixels.
                securitySecretLLContainer.addView(divideView, ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
            }
        }
        securitySecretLLContainer.invalidate();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        selectedQuestionId = savedInstanceState.getString("securitySecretCurQuestion");
        allQuestions = savedInstanceState.getParcelableArrayList("securitySecretQuestions");

        // Rows are rebuilt only when the restored values pass the same checks as getInitData.
        if (!Handler_String.isBlank(selectedQuestionId) && !Handler_Verify.isListTNull(allQuestions)) {
            initViewData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("securitySecretCurQuestion", selectedQuestionId);
        outState.putParcelableArrayList("securitySecretQuestions", allQuestions);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
