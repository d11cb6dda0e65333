/*
 * Drives the main screen: a toolbar, a left drawer holding a menu fragment, and a bottom tab bar
 * built from BottomBarTabConfig. Each tab entry supplies a fragment class and its own settings for
 * the toolbar, drawer, search button and title. A tab's BarTabClickListener copies those settings
 * into shared fields, setSelectedBaseInfo applies them to the views, and setSelectedTab swaps
 * fragments tagged by tab position. Tabs that need login open login for a result instead.
 * onActivityResult, onNewIntent and onUserLogout all switch tabs by replaying stored click
 * listeners. The shared fields are saved in onSaveInstanceState and reapplied in initBundle.
 */
package com.wellebex.main.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.config.BottomBarTabConfig;
import com.wellebex.main.v1.entity.config.BottomBarTabConfigEntity;
import com.wellebex.main.v1.popupwindow.SwitchHosPopupWindow;
import com.wellebex.main.v1.view.BottomBarTab;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * These keys name the saved-state entries. CURRENT_POSITION is also the key for the tab
     * position passed to login and read back in onActivityResult.
     */
    private static final String CURRENT_POSITION = "currentPosition";
    private static final String IS_SHOW_TOOLBAR = "isShowToolBar";
    private static final String IS_CAN_SILDE = "isCanSlide";
    private static final String TOOLBAR_TITLE = "toolBarTitle";
    private static final String IS_SHOW_SEARCHBTN = "isShowSearchBtn";
    /**
     * Index of the shown tab. setSelectedFragment compares against it before it is updated, to
     * find the fragment to hide.
     */
    private int currentSelectedPosition;
    private boolean isShowToolBar, isTitleClickAble;
    private boolean isCanSlide;
    private String toolBarTitle;
    private boolean isShowSearchBtn;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private LinearLayout mainBarGroup;
    private PopupWindow mPopupWindow;
    private FragmentManager fragmentManager;
    /**
     * fragmentClassList and fragmentLoginPowerList are parallel lists indexed by tab position and
     * filled in initBottomBarTabConfig.
     */
    private List<String> fragmentClassList;
    private List<Boolean> fragmentLoginPowerList;
    private View.OnClickListener titleViewClickListener;
    @InjectView
    protected DrawerLayout mainDrawerLayout;
    private Fragment menuFragment;
    private ActionMenuItemView toolBarSearchBtn;
    /**
     * Index i holds the listener of the i-th child of mainBarGroup. Code that replays a tab click
     * relies on that order.
     */
    private List<View.OnClickListener> bottomTabOnClickListener = new ArrayList<View.OnClickListener>();
    private static final String INIT_POSITION = "initPosition";
    /**
     * Tab requested by the launching intent. It is reset to 0 if that tab needs login and the user
     * is not logged in.
     */
    private int initSelectedPosition = 0;
    private static final int LOGIN_REQUEST_CDOE = 1666;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_main_v1;
    }

    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        // The search button only exists after the menu is inflated, so the lookup below must come
        // after this call.
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_main);
        toolBarSearchBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarSearchBtn);
        toolBarSearchBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1.val());
            }
        });
        // Registration makes onUserLogout run. onDestroy unregisters.
        WellebexUserManager.getInstance().register(this);
        initMenuFragment(R.id.mainMenuFrame, R.string.wellebex_main_menu_fragment);
        Intent intent = getIntent();
        if (intent != null) {
            initSelectedPosition = intent.getIntExtra(INIT_POSITION, 0);
        }
        // Runs after initSelectedPosition is read, because the tab build uses it to pick the first
        // tab.
        initBottomBarTabConfig();
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Action is the package name plus ".FIRST.MAIN", e.g. "<package>.FIRST.MAIN".
                    // onKeyDown uses the same pattern for ".BACK.HOME".
                    MainActivity.this.sendBroadcast(new Intent(String.format("%s.FIRST.MAIN", MainActivity.this.getPackageName())));
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For an already-running instance, a new INIT_POSITION switches tabs by replaying that
        // tab's click. The click still applies the login check and same-tab check, and
        // out-of-range positions are ignored.
        if (intent != null && intent.hasExtra(INIT_POSITION)) {
            int clickPosition = intent.getIntExtra(INIT_POSITION, -1);
            if (clickPosition >= 0 && clickPosition < bottomTabOnClickListener.size()) {
                if (bottomTabOnClickListener.get(clickPosition) != null && mainBarGroup != null && mainBarGroup.getChildAt(clickPosition) != null) {
                    bottomTabOnClickListener.get(clickPosition).onClick(null);
                }
            }
        }
    }

    /**
     * 初始化侧滑菜单Fragment布局
     */
    private void initMenuFragment(int containerId, int menuConfigId) {
        // The menu fragment class name is read from a string resource and created by reflection.
        // Any failure is only logged, leaving the drawer empty.
        try {
            String className = getResources().getString(menuConfigId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            Class<?> menuClass = Class.forName(className);
            // A menu fragment already in the container, such as one restored by the system, is
            // reused and shown; otherwise a new one is added.
            menuFragment = fragmentManager.findFragmentById(containerId);
            if (menuFragment == null) {
                menuFragment = (Fragment) menuClass.newInstance();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (menuFragment.isAdded()) {
                fragmentTransaction.show(menuFragment);
            } else {
                fragmentTransaction.add(containerId, menuFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 初始化主页底部Bar
     */
    private void initBottomBarTabConfig() {
        List<BottomBarTabConfigEntity> tabConfigs = BottomBarTabConfig.getBarTabConfig(this);
        if (!Handler_Verify.isListTNull(tabConfigs)) {
            // Integer division splits the screen width evenly. For example, 1080 px over 7 tabs
            // gives 154 px each, leaving 2 px unused.
            int tabWidth = PixValue.width() / tabConfigs.size();
            fragmentClassList = new ArrayList<String>();
            fragmentLoginPowerList = new ArrayList<Boolean>();
            // A requested tab that needs login falls back to tab 0 when the user is not really
            // logged in, so the main screen never opens on a locked tab.
            if (initSelectedPosition >= 0 && initSelectedPosition < tabConfigs.size() && tabConfigs.get(initSelectedPosition).isNeedLogined() && !WellebexUserManager.isUserRealLogined()) {
                initSelectedPosition = 0;
            }
            for (int i = 0; i < tabConfigs.size(); i++) {
                BottomBarTabConfigEntity tmp = tabConfigs.get(i);
                if (i == 0) {
                    // Only the first tab's title can be overridden, by a non-blank
                    // "wellebexMainPageTitle" preference.
                    String title = SharedPreferencesUtil.getXmlStringData("wellebexMainPageTitle");
                    if (!Handler_String.isBlank(title)) {
                        tmp.setToolBarTitle(title);
                    }
                }
                // The loop overwrites the settings on each match, so the last match wins. With
                // initSelectedPosition 0 and tab 2 marked selected, tab 2 is shown.
                if (i == initSelectedPosition || tmp.isSelected()) {
                    toolBarTitle = tmp.getToolBarTitle();
                    isShowToolBar = tmp.isShowToolBar();
                    isCanSlide = tmp.isCanSlide();
                    isShowSearchBtn = tmp.isShowSearchBtn();
                    isTitleClickAble = tmp.isTitleClickAble();
                    currentSelectedPosition = i;
                }
                // Adding at i equals appending, because i rises by one each pass.
                fragmentClassList.add(i, tmp.getFragmentClass());
                fragmentLoginPowerList.add(i, tmp.isNeedLogined());
                BottomBarTab tab = new BottomBarTab(this);
                tab.setText(tmp.getTabName());
                tab.setDrawableResource(tmp.getTabLogo());
                tab.setWidth(tabWidth);
                // Each tab gets its own listener holding its index and config entry. Storing it in
                // bottomTabOnClickListener lets other paths trigger the same switch.
                View.OnClickListener tabClickListener = new BarTabClickListener(i, tmp);
                tab.setOnClickListener(tabClickListener);
                bottomTabOnClickListener.add(tabClickListener);
                mainBarGroup.addView(tab);
            }
            // Applies the chosen tab's settings before its fragment is shown.
            setSelectedBaseInfo();
            setSelectedTab(currentSelectedPosition);
        } else {
            Ioc.getIoc().getLogger().e("未设置BarTab信息");
        }
    }

    private void setSelectedBaseInfo() {
        if (isShowToolBar) {
            showToolbar();
        } else {
            hideToolBar();
        }
        // The drawer can be swiped open only for tabs that allow sliding. Otherwise it is locked
        // closed.
        mainDrawerLayout.setDrawerLockMode(isCanSlide ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        try {
            if (isCanSlide) {
                // Icon and listener are installed only when no icon exists, so repeated calls
                // while sliding stays allowed do not replace them. A non-sliding tab clears both.
                if (wellebexToolBar.getNavigationIcon() == null) {
                    wellebexToolBar.setNavigationIcon(R.drawable.wellebex_app_toolbar_menu);
                    wellebexToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isMenuOpen()) {
                                closeMenu();
                            } else {
                                openMenu();
                            }
                        }
                    });
                }
            } else {
                wellebexToolBar.setNavigationIcon(null);
                wellebexToolBar.setNavigationOnClickListener(null);
            }
        } catch (Exception ignored) {

        }
        // The title is enabled and gets a dropdown arrow only for tabs with a clickable title. The
        // click listener is created and attached once, then reused.
        if (toolBarTitleView != null) {
            toolBarTitleView.setEnabled(isTitleClickAble);
            toolBarTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isTitleClickAble ? R.drawable.wellebex_spinner_arrow : 0);
            if (titleViewClickListener == null) {
                titleViewClickListener = new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        try {
                            String bigTMP = getString(R.string.wellebex_toolbar_main_hint);
                            // The hint string is split on "|". The popup is built only when that
                            // gives more than two parts, with the first part passed separately and
                            // the whole array as well.
                            String[] splitBigTmp = bigTMP.split("\\|");
                            if (splitBigTmp.length > 2) {
                                // The popup is created on first click and reused. onDestroy
                                // dismisses and releases it.
                                if (mPopupWindow == null) {
                                    mPopupWindow = new SwitchHosPopupWindow(MainActivity.this, splitBigTmp[0], splitBigTmp);
                                }
                                if (!mPopupWindow.isShowing()) {
                                    mPopupWindow.showAsDropDown(wellebexToolBar);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                toolBarTitleView.setOnClickListener(titleViewClickListener);
            }
        }
        toolBarSearchBtn.setVisibility(isShowSearchBtn ? View.VISIBLE : View.GONE);
        setTitle(toolBarTitle);
    }

    /**
     * 设置主页底部Bar选中项
     *
     * @param clickPosition 选中位置position
     */
    private void setSelectedTab(int clickPosition) {
        // Out-of-range positions are ignored, which leaves both the selection and
        // currentSelectedPosition unchanged.
        if (clickPosition >= 0 && clickPosition < mainBarGroup.getChildCount()) {
            for (int j = 0; j < mainBarGroup.getChildCount(); j++) {
                if (j == clickPosition) {
                    mainBarGroup.getChildAt(j).setSelected(true);
                } else {
                    mainBarGroup.getChildAt(j).setSelected(false);
                }
            }
            setSelectedFragment(clickPosition);
            // Must follow setSelectedFragment, which needs the old position to find the fragment
            // it hides.
            currentSelectedPosition = clickPosition;
        }
    }

    private void setSelectedFragment(int clickPosition) {
        // Fragments are tagged with their tab index, e.g. tab 2 gets "2". This lets them be found
        // again, including after a restore.
        String toFragmentTag = String.valueOf(clickPosition);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        Fragment fragment = fragmentManager.findFragmentByTag(toFragmentTag);
        // A missing fragment is created by reflection. If that fails it is logged, fragment stays
        // null, and nothing is committed.
        if (fragment == null) {
            try {
                String fragmentClassStr = fragmentClassList.get(clickPosition);
                Class<?> fragmentClass = Class.forName(fragmentClassStr);
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
            // When switching tabs, only the previous tab's fragment is hidden. The target is shown
            // if already added, or added under its tag.
            if (clickPosition != currentSelectedPosition) {
                Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(currentSelectedPosition));
                if (fromFragment != null) {
                    fragmentTransaction.hide(fromFragment);
                }
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.mainContentFrame, fragment, toFragmentTag);
                }
            } else {
                // When the position equals the current one, as on first build or restore, every
                // fragment the manager holds is hidden before the target is shown.
                List<Fragment> fragmentCaches = fragmentManager.getFragments();
                if (!Handler_Verify.isListTNull(fragmentCaches)) {
                    for (int i = 0; i < fragmentCaches.size(); i++) {
                        if (fragmentCaches.get(i) != null) {
                            fragmentTransaction.hide(fragmentCaches.get(i));
                        }
                    }
                }
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.mainContentFrame, fragment, toFragmentTag);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(wellebexToolBar);
        // Skips the animation if the toolbar is already in place. Otherwise it slides back to 0
        // and fades in over 250 ms.
        if (headerTranslationY != 0) {
            ViewPropertyAnimator.animate(wellebexToolBar).cancel();
            ViewPropertyAnimator.animate(wellebexToolBar).translationY(0).alpha(1)
                    .setDuration(250)
                    .start();
        }
    }

    private void hideToolBar() {
        final float headerTranslationY = ViewHelper.getTranslationY(wellebexToolBar);
        final float toolBarHeight = getResources().getDimension(R.dimen.wellebex_app_toolbar_height);
        // Slides the toolbar up by its own height and fades it out. For example, a 168 px height
        // gives translationY -168. No animation runs if it is already there.
        if (headerTranslationY != -toolBarHeight) {
            ViewPropertyAnimator.animate(wellebexToolBar).cancel();
            ViewPropertyAnimator.animate(wellebexToolBar).translationY(-toolBarHeight).alpha(0)
                    .setDuration(250)
                    .start();
        }
    }

    /**
     * 内存被释放时恢复
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Missing keys fall back to position 0 and true flags. The restored settings are applied
        // before the tab is reselected.
        int selectedPosition = savedInstanceState.getInt(CURRENT_POSITION, 0);
        isShowToolBar = savedInstanceState.getBoolean(IS_SHOW_TOOLBAR, true);
        isCanSlide = savedInstanceState.getBoolean(IS_CAN_SILDE, true);
        toolBarTitle = savedInstanceState.getString(TOOLBAR_TITLE);
        isShowSearchBtn = savedInstanceState.getBoolean(IS_SHOW_SEARCHBTN, true);
        setSelectedBaseInfo();
        // Reselecting by tag finds fragments the system restored, so they are shown rather than
        // duplicated.
        setSelectedTab(selectedPosition);
    }

    /**
     * 保存状态信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_POSITION, currentSelectedPosition);
        outState.putBoolean(IS_SHOW_TOOLBAR, isShowToolBar);
        outState.putBoolean(IS_CAN_SILDE, isCanSlide);
        outState.putString(TOOLBAR_TITLE, toolBarTitle);
        outState.putBoolean(IS_SHOW_SEARCHBTN, isShowSearchBtn);
        super.onSaveInstanceState(outState);
    }

    public boolean isMenuOpen() {
        return mainDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeMenu() {
        mainDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openMenu() {
        mainDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Otherwise it sends the ".BACK.HOME" broadcast and
        // starts the home screen, leaving this activity in place. The key is consumed in both
        // cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuOpen()) {
                closeMenu();
            } else {
                try {
                    this.sendBroadcast(new Intent(String.format("%s.BACK.HOME", this.getPackageName())));
                } catch (Exception ignored) {

                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Holds one tab's index and config entry. The view argument is never read, which is why other
     * code can call onClick(null).
     */
    private class BarTabClickListener implements View.OnClickListener {
        private int clickPosition;
        private BottomBarTabConfigEntity tabInfo;

        public BarTabClickListener(int position, BottomBarTabConfigEntity tabInfo) {
            this.clickPosition = position;
            this.tabInfo = tabInfo;
        }

        @Override
        public void onClick(View v) {
            // Clicking the current tab only logs.
            if (clickPosition != currentSelectedPosition) {
                if (tabInfo.isNeedLogined() && !WellebexUserManager.isUserRealLogined()) {
                    BaseJSONObject param = new BaseJSONObject();
                    // The target position is passed to login under CURRENT_POSITION, the key
                    // onActivityResult reads back.
                    param.put(CURRENT_POSITION, clickPosition);
                    openLoginActivityForResult(param, LOGIN_REQUEST_CDOE);
                } else {
                    // The tab's settings replace the shared fields, so onSaveInstanceState saves
                    // what is shown.
                    toolBarTitle = tabInfo.getToolBarTitle();
                    isShowToolBar = tabInfo.isShowToolBar();
                    isCanSlide = tabInfo.isCanSlide();
                    isShowSearchBtn = tabInfo.isShowSearchBtn();
                    isTitleClickAble = tabInfo.isTitleClickAble();
                    setSelectedBaseInfo();
                    setSelectedTab(clickPosition);
                }
            } else {
                Ioc.getIoc().getLogger().i("点击的是同一个Tab");
            }
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Defaults to true, so a failed lookup still falls back to tab 0.
        boolean needPower = true;
        try {
            needPower = fragmentLoginPowerList.get(currentSelectedPosition);
        } catch (Exception ignored) {
        }
        if (needPower && mainBarGroup != null && mainBarGroup.getChildCount() > 0 && bottomTabOnClickListener.size() > 0) {
            // Replays tab 0's click. If tab 0 is already current, the listener only logs.
            bottomTabOnClickListener.get(0).onClick(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result with an in-range position switches tabs. That replays the
        // tab's click, which now passes the login check.
        if (requestCode == LOGIN_REQUEST_CDOE && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(CURRENT_POSITION)) {
                int clickPosition = data.getIntExtra(CURRENT_POSITION, -1);
                if (clickPosition >= 0 && clickPosition < bottomTabOnClickListener.size()) {
                    if (bottomTabOnClickListener.get(clickPosition) != null && mainBarGroup != null && mainBarGroup.getChildAt(clickPosition) != null) {
                        bottomTabOnClickListener.get(clickPosition).onClick(null);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        super.onDestroy();
    }
}
