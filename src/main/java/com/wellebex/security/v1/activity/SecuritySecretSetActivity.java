/*
 * Lets a signed-in user pick security questions, answer them and save them, then turns the
 * question-based security switch on. initLayout registers for user status events, works out the
 * required number of questions, and fetches the full question list. When enough questions arrive,
 * doSuccessEvent builds one row per required slot. If there are spare questions, tapping a row
 * opens a chooser through request code 1001, and onActivityResult writes the choice back into that
 * row. questionList, answerEditTextList and the container's child views are kept in step by row
 * index, and all of them are shared with the click listener and onActivityResult. The submit menu
 * item checks that every answer is filled in, saves the questions and answers, then sends the
 * switch request.
 */
package com.wellebex.security.v1.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserSecurityRequestManager;
import com.wellebex.netbus.v1.response.user.SecurityQuestionRes;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.ArrayList;
import java.util.List;

public class SecuritySecretSetActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private LinearLayout securitySecretLLContainer;
    @InjectView
    private ScrollView wellebexWholeView;
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Question ids by row index. The entry at index i is the question shown in the container's
     * i-th child view and answered by answerEditTextList entry i.
     */
    private List<String> questionList;
    private List<CustomEditText> answerEditTextList;
    /**
     * The full list from the server. Its first minSecretNum entries fill the rows at first, and
     * the rest are alternatives offered by the chooser.
     */
    private List<SecurityQuestionRes> secretQuestions;
    private int minSecretNum;
    /**
     * Row whose chooser was opened last. It stays -1 until a question is tapped, and
     * onActivityResult uses it to know which row to update.
     */
    private int clickPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_security_secret_set_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // Paired with unRegister in onDestroy, so onUserLogout can close this screen while it is
        // alive.
        WellebexUserManager.getInstance().register(this);
        // Must be set before the fetch, because the success callback compares the list size
        // against it.
        minSecretNum = getMinSecretNum();
        initWholeView();
        getSecretQuestions();
    }

    // 获取最小密保个数
    private int getMinSecretNum() {
        // The result is never below 3. A resource value of 2 gives 3, 5 gives 5, and a failed
        // lookup gives 3.
        int minNum;
        try {
            minNum = getResources().getInteger(R.integer.wellebex_security_min_secret_num);
            if (minNum < 3) {
                minNum = 3;
            }

            return minNum;
        } catch (Exception e) {
            minNum = 3;
        }

        return minNum;
    }

    private void getSecretQuestions() {
        startProgress();
        UserSecurityRequestManager.getAllSecretQuestionsRes(this, new IHttpRequestListener<SecurityQuestionRes>() {
            @Override
            public void onSuccess(SecurityQuestionRes data, List<SecurityQuestionRes> dataList, String html) {
                endProgress();
                // A null list, or fewer questions than slots, shows the empty view. For example,
                // with minSecretNum 3 a list of two questions is rejected and no rows are built.
                if (dataList == null || dataList.size() < minSecretNum) {
                    setViewByStatus(EMPTY_VIEW);
                    return;
                }
                // Stored before doSuccessEvent, which reads it to fill the rows.
                secretQuestions = dataList;
                doSuccessEvent();
                setViewByStatus(SUCCESS_VIEW);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The retry click reruns the whole fetch, progress indicator included.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getSecretQuestions();
                    }
                });
            }
        });
    }

    private void doSuccessEvent() {
        questionList = new ArrayList<>(minSecretNum);
        answerEditTextList = new ArrayList<>(minSecretNum);
        // Clears any earlier rows so that a repeated successful fetch does not stack duplicates.
        securitySecretLLContainer.removeAllViews();
        for (int i = 0; i < minSecretNum; i++) {
            View itemView = getLayoutInflater()
                    .inflate(R.layout.wellebex_item_security_secret_question_input_v1, null);
            TextView securitySecretSetQuestion = (TextView) itemView
                    .findViewById(R.id.securitySecretSetQuestion);
            CustomEditText securitySecretSetAnswer = (CustomEditText) itemView
                    .findViewById(R.id.securitySecretSetAnswer);

            securitySecretSetQuestion.setText(secretQuestions.get(i).getQuestion());
            // The swap listener is attached only when there are spare questions. With exactly
            // minSecretNum questions, the shown questions cannot change.
            if (secretQuestions.size() > minSecretNum) {
                // 有多余问题时可点击切换
                securitySecretSetQuestion.setOnClickListener(new QuestionItemClickListener(i));
            }
            // Index i equals the current list size here, so this appends.
            questionList.add(i, secretQuestions.get(i).getQuestionId());
            answerEditTextList.add(securitySecretSetAnswer);
            securitySecretLLContainer.addView(itemView);
        }
        securitySecretLLContainer.invalidate();

        // menu
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        // Submit handler. Every row's answer must be non-blank before any request is sent.
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.toolbarSubmitBtn) {
                    for (int i = 0; i < answerEditTextList.size(); i++) {
                        // The first blank answer shows a toast and stops, and nothing is sent.
                        if (Handler_String.isBlank(answerEditTextList.get(i).getText().toString())) {
                            ToastUtil.showCustomToast(SecuritySecretSetActivity.this,
                                    R.string.wellebex_security_secret_no_answer_toast);
                            return false;
                        }
                    }

                    // 执行设置逻辑
                    setSecretQuestion(questionList.get(0), questionList.get(1), questionList.get(2),
                            answerEditTextList.get(0).getText().toString(),
                            answerEditTextList.get(1).getText().toString(),
                            answerEditTextList.get(2).getText().toString());
                    return false;
                }
                return false;
            }
        });
    }

    private void setSecretQuestion(String q1, String q2, String q3, String a1, String a2, String a3) {
        showProgressDialog(this);
        // The progress dialog stays up across both requests. The switch request, with value 1, is
        // sent only after the questions are saved.
        UserSecurityRequestManager.setSecretQuestionRes(this, q1, q2, q3, a1, a2, a3, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                // 开启密保
                UserSecurityRequestManager.setSecretQuestionSwitchRes(SecuritySecretSetActivity.this,
                        1, new IHttpRequestListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                cancelProgressDialog();
                                finish();
                            }

                            // The screen closes even if enabling the switch fails, since by then
                            // the questions have already been saved.
                            @Override
                            public void onFail(String kind, String errMsg) {
                                cancelProgressDialog();
                                finish();
                            }
                        });
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // When saving fails, the server message is shown and the screen stays open so the
                // user can submit again.
                cancelProgressDialog();
                ToastUtil.showCustomToast(SecuritySecretSetActivity.this, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used when QuestionItemClickListener starts the chooser.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Parcelable parcelable = data.getParcelableExtra("securitySecretSelectedQues");
            if (parcelable != null && parcelable instanceof SecurityQuestionRes) {
                SecurityQuestionRes question = (SecurityQuestionRes) parcelable;
                // clickPosition was set by the listener just before the chooser opened, so it
                // points at the row that was tapped.
                questionList.set(clickPosition, question.getQuestionId());
                try {
                    // The child index equals the row index because doSuccessEvent adds rows in
                    // order.
                    View itemView = securitySecretLLContainer.getChildAt(clickPosition);
                    TextView questionTextView = (TextView) itemView
                            .findViewById(R.id.securitySecretSetQuestion);
                    questionTextView.setText(question.getQuestion());
                } catch (Exception ex) {
                    Ioc.getIoc().getLogger().e(ex);
                }
            }
        }
    }

    /**
     * Each instance is bound to one row index, fixed when the row is built.
     */
    private class QuestionItemClickListener extends OnClickEffectiveListener {
        private int currentPos;

        public QuestionItemClickListener(int curPos) {
            currentPos = curPos;
        }

        @Override
        public void onClickEffective(View v) {
            clickPosition = currentPos;
            final String curQuestionId = questionList.get(currentPos);
            ArrayList<SecurityQuestionRes> pagerQuestion = new ArrayList<>();
            // Offers questions not used by any row, plus this row's own question. For example, if
            // the rows hold A, B and C and the list is A to E, tapping the row with B offers B, D
            // and E.
            for (int i = 0; i < secretQuestions.size(); i++) {
                SecurityQuestionRes item = secretQuestions.get(i);
                // 可以保留当前选中的
                if (item.getQuestionId().equals(curQuestionId) ||
                        !questionList.contains(item.getQuestionId())) {
                    pagerQuestion.add(item);
                }
            }

            Intent intent = new Intent(SecurityActionContants.ACTION_SECURITY_SECRET_CHOOSE_V1.val());
            // 设置 Package
            intent.setPackage(getPackageName());
            intent.putExtra("securitySecretCurQuestion", curQuestionId);
            intent.putExtra("securitySecretQuestions", pagerQuestion);
            startActivityForResult(intent, 1001);
        }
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
