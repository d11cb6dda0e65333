/*
 * Builds the home page from resource configuration. A string array names view ids, and a frame is
 * inflated for each one and stacked in the outer layout. A second array names fragment classes,
 * taken from the linear or the block list depending on the "homeMenuStyle" config. Fragments are
 * paired by index with the frames, reusing any child fragment that is already restored there.
 * Pull-to-refresh is passed on to the last placed fragment that implements
 * NaviItemOnRefreshListener, and onRefreshEnd stops the spinner one second later.
 */
package com.wellebex.main.v1.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.listener.NaviItemOnRefreshListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：加载配置的Fragment到主页
 */
public class MainFragment extends WellebexBaseFragment implements SwipeRefreshLayout.OnRefreshListener, NaviItemOnRefreshListener {

    //刷新监听
    private NaviItemOnRefreshListener naviItemOnRefreshListener;

    //view
    @InjectView
    private LinearLayout wellebexWholeView;//整个容器
    @InjectView
    private SwipeRefreshLayout mainSwipeRefreshView;//下拉刷新容器
    @InjectView
    private View mainDivideSpace;//工具栏高度的占位view

    /**
     * Filled lazily with the child fragment manager on the first switchFragment call.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_v1;
    }

    @Override
    protected void initLayout() {
        //设置工具栏占位
        mainDivideSpace.getLayoutParams().height = mParent.getToolBarHeight();

        //设置下拉刷新监听
        mainSwipeRefreshView.setColorSchemeColors(getResources().getColor(R.color.wellebex_app_color_primary)); // 设置进度环的颜色
        mainSwipeRefreshView.setOnRefreshListener(this);

        //读取主页Fragment容器id
        String[] mainFragmentIdStrs = null;
        // If the id array can't be read, the list stays null and the else branch only logs that no
        // content is set.
        try{
            mainFragmentIdStrs = getResources().getStringArray(R.array.wellebex_main_fragment_list_ids);
        }catch(Exception ex){
        }

        List<Integer> mainFragmentIds = null;
        int viewId;
        if(mainFragmentIdStrs != null && mainFragmentIdStrs.length > 0) {
            mainFragmentIds = new ArrayList<Integer>();
            for(int i=0; i<mainFragmentIdStrs.length; i++){
                // Reset on each pass so that a name that fails to resolve adds nothing, rather
                // than reusing the previous id.
                viewId = 0;
                try{
                    viewId = getResourcesId(mainFragmentIdStrs[i], "id");
                }catch(Exception ex){
                }
                if(viewId != 0){
                    mainFragmentIds.add(viewId);
                }
            }
        }

        if(mainFragmentIds != null && mainFragmentIds.size() > 0){
            for(int i=0;i<mainFragmentIds.size();i++){
                // Each frame takes a configured id, so findViewById and fragment adds can target
                // it by that id.
                View frameView = mParent.getLayoutInflater().inflate(R.layout.wellebex_include_main_common_v1,null);
                frameView.setId(mainFragmentIds.get(i));
                wellebexWholeView.addView(frameView);
            }
            wellebexWholeView.invalidate();

            // Looked up only after the frames are added, so the banner id can match one of them.
            // For example, a width of 1080 gives 1080*4/9.5 = 454 px.
            View bannerView = findViewById(R.id.wellebex_main_id_banner);
            if(bannerView != null && bannerView.getLayoutParams() != null){
                bannerView.getLayoutParams().height = (int)(PixValue.width() * 4 / 9.5);
            }

            //显示fragment
            //默认显示线形容器fragment布局
            int classId;
            String[] mainFragmentClassStrs = getResources().getStringArray(R.array.wellebex_main_linear_fragment_list_class);
            //如果配了宫格形式，选择宫格容器布局
            try {
                //获取主页栏目样式配置
                String naviConfig = DynamicConfigUtil.getSysConfig("other", "2", "homeMenuStyle");
                // Only the exact value "blockDigrm" switches to the block class list; any other
                // value, or an exception, keeps the linear list.
                if("blockDigrm".equals(naviConfig)){
                    mainFragmentClassStrs = getResources().getStringArray(R.array.wellebex_main_block_fragment_list_class);
                }
            } catch (Exception e) {
            }

            List<Integer> mainFragmentClasss = null;
            if(mainFragmentClassStrs != null && mainFragmentClassStrs.length > 0) {
                mainFragmentClasss = new ArrayList<Integer>();
                for(int i=0; i<mainFragmentClassStrs.length;i++){
                    classId = 0;
                    try{
                        // Class names are stored as string resources; the resolved id is turned
                        // back into a name in switchFragment.
                        classId = getResourcesId(mainFragmentClassStrs[i], "string");
                    }catch(Exception ex){
                    }
                    if(classId != 0){
                        mainFragmentClasss.add(classId);
                    }
                }
            }

            if(mainFragmentClasss != null && mainFragmentClasss.size() > 0){
                for(int i=0; i<mainFragmentClasss.size();i++){
                    // Pairing is by index: classes beyond the number of frames are dropped, and
                    // frames without a class stay empty.
                    if(i < mainFragmentIds.size()){
                        switchFragment(mainFragmentIds.get(i),mainFragmentClasss.get(i));
                    }
                }
            }
        }else {
            Ioc.getIoc().getLogger().d("主界面未设置Fragment内容");
        }

    }

    /**
     * 显示Fragment<br/>
     * @param id 指定Fragment所显示的布局id<br/>
     * @param resId 传入的class路径对应的id<br/>
     */
    private void switchFragment(int id,int resId) {
        try {
            // 资源id转换成字符串
            String fragmentClass = getString(resId);
            // 初始化fragment
            Fragment restored = getChildFragmentManager().findFragmentById(id);
            // Reflection needs a public no-argument constructor; any failure is logged and leaves
            // the frame empty.
            switchFragment(id, restored != null ? restored : (Fragment) Class.forName(fragmentClass).newInstance());
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 显示Fragment<br/>
     * @param id 指定Fragment所显示的布局id<br/>
     * @param fragment 传入的fragment<br/>
     */
    private void switchFragment(int id, Fragment fragment) {
        if(fragmentManager == null){
            fragmentManager = getChildFragmentManager();
        }

        //设置刷新监听
        if(fragment instanceof NaviItemOnRefreshListener){
            // Each matching fragment overwrites this field, so the last one placed receives
            // refresh requests.
            naviItemOnRefreshListener = (NaviItemOnRefreshListener) fragment;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An already added fragment is only shown, because adding it again would throw.
        if(fragment.isAdded()){
            fragmentTransaction.show(fragment);
        }else{
            fragmentTransaction.add(id, fragment);
        }
        // Allowing state loss keeps the commit from throwing if it runs after the state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if(naviItemOnRefreshListener != null){
            naviItemOnRefreshListener.onRefreshStart();
        }else{
            // With no listener, nothing will later call onRefreshEnd, so the spinner is stopped at
            // once.
            mainSwipeRefreshView.setRefreshing(false);
        }
    }

    /**
     * 刷新开始的时候
     */
    @Override
    public void onRefreshStart() {
        //do nothing
    }

    /**
     * 刷新结束之后
     */
    @Override
    public void onRefreshEnd() {
        // new Handler() binds to the calling thread's Looper, so this must run on such a thread;
        // the spinner stays up for 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainSwipeRefreshView.setRefreshing(false);
            }
        },1000);
    }
}
