/*
 * Runs a two-level symptom drill-down in one frame layout. Level 0 lists items for the body part
 * passed in the intent, and choosing one shows level 1 for that symptom. Choosing at level 1 opens
 * the check-result screen. Each level's fragment is tagged with its level index, titleMap holds
 * the title per level, and finish() steps back one level before it closes the activity. Level,
 * titles, body part and sex are saved to and restored from the instance state.
 */
package com.wellebex.iguide.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.iguide.v1.listener.ISicknessSelectListener;

/**
 * 导诊自查界面
 */
public class SelfCheckActivity extends WellebexBaseActivity implements ISicknessSelectListener {

    /**
     * 加载的Fragment的数目
     */
    private static final int ALL_COUNT = 1;

    /**
     * Toolbar
     */
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 部位Id
     */
    private long bodypartId;

    /**
     * 当前显示的Fragment位置
     */
    private int currentPostion = 0;

    /**
     * 显示的标题
     */
    private String title;

    /**
     * 用于保存标题信息,key值为currentPostion
     */
    private SparseArray<String> titleMap = new SparseArray<String>();

    /**
     * 性别
     */
    private int mSex = -1;
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;

    /**
     * 症状Fragment
     */
    private String sicknessFragmentClass;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfcheck_v1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        // Continues only with a non-zero body part id and a non-blank name, which becomes the
        // level-0 title.
        if (getInitData()) {

            setTitle(title);
            titleMap.append(currentPostion, title);
            // The fragment class name comes from a string resource and is instantiated by
            // reflection in setSelectedFragment.
            sicknessFragmentClass = getString(R.string.wellebex_iguide_sicknesslist_fragment);
            setSelectedFragment(currentPostion, bodypartId);
        }

    }

    /**
     * 初始化传递过来的数据
     */
    private boolean getInitData() {

        Intent intent = getIntent();
        if (intent != null) {

            bodypartId = intent.getLongExtra("bodyPartId", 0L);

            title = intent.getStringExtra("bodyPartName");

            mSex = intent.getIntExtra("mSex", -1);

            if (bodypartId != 0L && !Handler_String.isBlank(title)) {

                return true;
            }
        }

        return false;
    }

    /**
     * 动态添加Fragment
     */
    public void setSelectedFragment(int selectPosition, long bodypartId) {

        // The tag is the level index as a string, such as "0" or "1", and is how existing
        // fragments are found again.
        String toFragmentTag = String.valueOf(selectPosition);

        if (fragmentManager == null) {

            fragmentManager = getSupportFragmentManager();
        }

        Fragment tobeShowFragment = fragmentManager.findFragmentByTag(toFragmentTag);

        // An existing fragment is reused by tag. A new one gets the given id under "bodyPartId",
        // which is the body part at level 0 and the selected symptom at level 1.
        if (tobeShowFragment == null) {

            try {

                tobeShowFragment = (Fragment) Class.forName(
                        sicknessFragmentClass).newInstance();
                Bundle bundle = new Bundle();
                bundle.putLong("bodyPartId", bodypartId);
                bundle.putInt("mSex", mSex);
                bundle.putInt("sympTabPosition", selectPosition);
                tobeShowFragment.setArguments(bundle);

            } catch (Exception ex) {

                Ioc.getIoc().getLogger().e(ex);
            }
        }

        // If reflection failed, nothing changes on screen.
        if (tobeShowFragment == null) {

            return;
        }

        // Same level as the current one, as on first display: show or add without touching other
        // fragments.
        if (selectPosition == currentPostion) {

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            if (tobeShowFragment.isAdded()) {

                fragmentTransaction.show(tobeShowFragment);

            } else {

                fragmentTransaction.add(R.id.selfcheckFrameLayout, tobeShowFragment, toFragmentTag);
            }

            // Allows the commit even after state has been saved, at the cost of possibly losing
            // this transaction.
            fragmentTransaction.commitAllowingStateLoss();

        } else {

            Fragment currentShowFragment = fragmentManager
                    .findFragmentByTag(String.valueOf(currentPostion));

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in,
                    R.anim.wellebex_anim_fade_out);

            if (null != currentShowFragment) {

                // The level-0 list is hidden to keep it for going back, while deeper levels are
                // removed, so the next selection builds a fresh one with its new id.
                if (currentPostion == 0) {

                    fragmentTransaction.hide(currentShowFragment);
                } else {
                    fragmentTransaction.remove(currentShowFragment);
                }
            }

            if (tobeShowFragment.isAdded()) {

                fragmentTransaction.show(tobeShowFragment);

            } else {

                fragmentTransaction.add(R.id.selfcheckFrameLayout, tobeShowFragment, toFragmentTag);
            }

            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * 实现ISicknessSelectListener接口的方法
     */
    @Override
    public void selectSickness(long sympId, String sickName, long issId) {

        // Example: at level 0, nextPosition is 1 and 0 < 1, so level 1 opens. At level 1 the check
        // fails and the result screen opens with issId under "sympId", the key that
        // CheckResultActivity reads.
        int nextPosition = currentPostion + 1;

        if (currentPostion < SelfCheckActivity.ALL_COUNT) {

            setTitle(sickName);
            setSelectedFragment(nextPosition, sympId);
            // Updated only after setSelectedFragment, which uses currentPostion as the level being
            // left.
            currentPostion = nextPosition;
            titleMap.append(currentPostion, sickName);

        } else {

            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("sympId", issId);
            openNewActivity(IguideActionContants.ACTION_IGUIDE_CHECKRESULT_V1.val(), bundle);
        }
    }

    @Override
    public void finish() {

        // Back steps down one level. For example, from level 1 the hidden level-0 fragment is
        // shown again, level 1 is removed and level 0's title returns. Any exception closes the
        // activity instead.
        if (currentPostion > 0) {

            try {

                int forePosition = currentPostion - 1;
                setSelectedFragment(forePosition, bodypartId);
                currentPostion = forePosition;
                // Falls back to the current title when no title was stored for that level.
                setTitle(titleMap.get(currentPostion, getTitle().toString()));

            } catch (Exception e) {
                super.finish();
            }

        } else {
            super.finish();
        }

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

        // Reads the keys that onSaveInstanceState writes.
        bodypartId = savedInstanceState.getLong("bodyPartId");

        mSex = savedInstanceState.getInt("mSex");

        title = savedInstanceState.getString("bodyPartName");

        currentPostion = savedInstanceState.getInt("currentPostion", 0);
        // Restores the title of each level from 0 up to the saved level; levels with no stored
        // title are skipped.
        for (int i = 0; i <= currentPostion; i++) {
            String levelTitle = savedInstanceState.getString("levelTitle" + i);
            if (levelTitle != null) {
                titleMap.put(i, levelTitle);
            }
        }

        // The restored level-0 list comes back shown (support-v4 19.1 keeps no hidden state, and
        // initLayout shows it again), so it is hidden below a deeper level.
        Fragment levelZero = getSupportFragmentManager().findFragmentByTag("0");
        if (currentPostion > 0 && levelZero != null) {
            getSupportFragmentManager().beginTransaction().hide(levelZero).commitAllowingStateLoss();
        }

        // Restoring sets the level and its title; the fragments themselves are restored by the
        // FragmentManager with their position tags.
        if (bodypartId != 0L && !Handler_String.isBlank(title)) {

            setTitle(titleMap.get(currentPostion, title));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putLong("bodyPartId", bodypartId);

        outState.putInt("mSex", mSex);

        outState.putString("bodyPartName", title);

        outState.putInt("currentPostion", currentPostion);
        // Stores one title per level up to the current one, matching the restore loop in
        // initBundle.
        for (int i = 0; i <= currentPostion; i++) {
            outState.putString("levelTitle" + i, titleMap.get(i));
        }

        super.onSaveInstanceState(outState);
    }
}
