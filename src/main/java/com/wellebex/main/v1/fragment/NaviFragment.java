/*
 * Builds the home screen's navigation grid from NaviItemDB entries read by
 * NaviConfig.loadNaviInfo, falling back to NaviConfig.getNaviConfig when that list is empty.
 * initLayout takes the first entry whose site is "top" into a separate featured block. It caps the
 * remaining entries at a configured maximum by folding the overflow into a generated "more" entry,
 * then lays them out row by row in equal-width cells. Each URL-loaded logo and each shown corner
 * badge is recorded in two lists, so onRefreshStart can reload logos and re-check badge time
 * windows without rebuilding the views. Taps are handed to NaviItemOnClickListener.
 */
package com.wellebex.main.v1.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.listener.NaviItemOnClickListener;
import com.wellebex.main.v1.listener.NaviItemOnRefreshListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * description: 首页九宫格界面
 */
public class NaviFragment extends WellebexBaseFragment implements NaviItemOnRefreshListener {

    @InjectView
    private LinearLayout mainNaviGroup; // 全部按钮组
    @InjectView
    private LinearLayout mainRegLayout; // 挂号模块
    @InjectView
    private View mainRegBtn;            // 挂号按钮
    @InjectView
    private TextView mainRegTitle;      // 挂号文字
    @InjectView
    private TextView mainRegSubTitle;   // 挂号辅助文字
    @InjectView
    private ImageView mainRegLogo;      // 挂号标识
    @InjectView
    private ImageView regPicIv;
    @InjectView
    private ImageView regCornerIv;  // 限时角标


    // “更多”模块数据列表
    private ArrayList<NaviItemDB> extraNaviItems = null;
    /**
     * Set only when the parent fragment implements NaviItemOnRefreshListener; otherwise it stays
     * null and onRefreshStart reports completion to no one.
     */
    private NaviItemOnRefreshListener naviItemOnRefreshListener;

    // 用于记录图片显示结果的List
    private List<ImageView> naviItemCache = new LinkedList<>();
    // 用于记录角标的List
    private List<ImageView> naviItemCornerCache = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_navi_v1;
    }

    @Override
    protected void initLayout() {
        // 获取父容器
        Fragment parentFragment = this.getParentFragment();
        // The instanceof test alone already rejects a null parent.
        if (parentFragment != null && parentFragment instanceof NaviItemOnRefreshListener) {
            naviItemOnRefreshListener = (NaviItemOnRefreshListener) parentFragment;
        }

        // 设置渐隐遮罩层的透明度
        ViewHelper.setAlpha(regPicIv, 0.4f);

        // 初始化导航栏按钮模块数据
        List<NaviItemDB> naviItems = NaviConfig.loadNaviInfo();
        // An empty or null persisted list is replaced by the default configuration.
        if (Handler_Verify.isListTNull(naviItems)) {
            naviItems = NaviConfig.getNaviConfig(mParent);
        }

        // 挂号信息
        NaviItemDB topNaviItem = null;
        // Any exception while scanning is swallowed, and the featured block is then shown or
        // hidden depending on whether topNaviItem was set.
        try {
            for (int i = 0; i < naviItems.size(); i++) {
                if ("top".equals(naviItems.get(i).getSite())) {
                    topNaviItem = naviItems.get(i);
                    // The entry is removed so it does not also appear in the grid; the immediate
                    // break means the index shift after removal never matters.
                    naviItems.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
        }

        if (null != topNaviItem) {
            mainRegLayout.setVisibility(View.VISIBLE);
            mainRegTitle.setText(topNaviItem.getTitle());
            // A blank subtitle hides its view, so no empty line is left under the title.
            if (Handler_String.isBlank(topNaviItem.getSubTitle())) {
                mainRegSubTitle.setVisibility(View.GONE);
            } else {
                mainRegSubTitle.setText(topNaviItem.getSubTitle());
                mainRegSubTitle.setVisibility(View.VISIBLE);
            }
            // A resource id of 0 means no local drawable, so the URL is loaded instead and kept in
            // the view's tag for onRefreshStart to reload.
            if (topNaviItem.getImgResId() == 0) {
                mainRegLogo.setTag(topNaviItem.getImg());
                naviItemCache.add(mainRegLogo);
                ImageLoader.getInstance().displayImage(topNaviItem.getImg(), mainRegLogo);
            } else {
                mainRegLogo.setImageResource(topNaviItem.getImgResId());
            }

            // 设置（限时）角标
            if (regCornerIv.getLayoutParams() != null) {
                // The badge is a square one ninth of the screen width, e.g. 1080 px wide gives 120
                // px.
                int cornerSize = PixValue.width() / 9;
                regCornerIv.getLayoutParams().width = cornerSize;
                regCornerIv.getLayoutParams().height = cornerSize;
            }
            // Keys "1", "2" and "3" hold the start time, end time and badge image URL;
            // updateCornerLogo reads these same keys back from the view tag, so both places must
            // change together.
            BaseJSONObject param = new BaseJSONObject();
            param.put("1", topNaviItem.getMinImgStime());
            param.put("2", topNaviItem.getMinImgEtime());
            param.put("3", topNaviItem.getMinImg());

            regCornerIv.setTag(param);
            updateCornerLogo(regCornerIv);
            // Registered so that each refresh re-checks the badge's time window.
            naviItemCornerCache.add(regCornerIv);


            mainRegBtn.setOnClickListener(new NaviItemOnClickListener(mParent, topNaviItem.getAppCode(), topNaviItem.getLinkType(), topNaviItem.getLink(), topNaviItem.getTitle()));
        } else {
            mainRegLayout.setVisibility(View.GONE);
        }


        // With no entries left after removing the featured one, the grid and extension entry are
        // not rebuilt at all.
        if (!Handler_Verify.isListTNull(naviItems)) {

            // 处理最大导航个数配置
            int maxNum = 9;
            try {
                // A missing resource keeps the default maximum of 9.
                maxNum = this.getResources().getInteger(R.integer.wellebex_navi_max_num);
            } catch (Exception e) {
            }
            // With maxNum 9 and 12 entries, entries 8 to 11 (four items) move to extraNaviItems,
            // entries 0 to 7 stay, and the generated "more" entry fills the ninth cell, so the
            // grid shows exactly maxNum cells.
            if (naviItems.size() > maxNum) {
                if (extraNaviItems == null) {
                    extraNaviItems = new ArrayList<>();
                }
                extraNaviItems.clear();
                extraNaviItems.addAll(naviItems.subList(maxNum - 1, naviItems.size()));
                naviItems = naviItems.subList(0, maxNum - 1);
                NaviItemDB moreNavi = new NaviItemDB();
                // The click listener recognises the "more" entry only by comparing its app code
                // with this same string resource.
                moreNavi.setAppCode(getString(R.string.wellebex_navi_more_code));
                // The title is set only when the label switch resource is on; otherwise the cell's
                // title view is hidden.
                if (getResources().getBoolean(R.bool.wellebex_navi_more_label_switch))
                    moreNavi.setTitle(getString(R.string.wellebex_navi_more_title));
                moreNavi.setImgResId(R.drawable.wellebex_main_more);
                // Type "1" sends the tap down the native branch, where the "more" code opens the
                // overflow screen.
                moreNavi.setLinkType("1");
                naviItems.add(moreNavi);
            } else {
                // With no overflow there is nothing to pass to a "more" screen.
                extraNaviItems = null;
            }

            // 导航栏
            mainNaviGroup.removeAllViews();
            // 列数
            int column = 3;
            try {
                // A missing resource keeps the default of 3 columns.
                column = this.getResources().getInteger(R.integer.wellebex_navi_column_num);
            } catch (Exception e) {
            }
            // 单个按钮的宽，均分屏幕宽度
            int itemWidth = PixValue.width() / column;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used when the height dimension is
            // missing.
            int itemHeight = -2;
            try {
                itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_navi_item_height);
            } catch (Exception e) {
            }
            // 行数
            int row = 0;
            // Rows are rounded up: 9 entries over 3 columns gives 3 rows, and 8 entries also gives
            // 3.
            if (naviItems.size() % column == 0) {
                row = naviItems.size() / column;
            } else {
                row = naviItems.size() / column + 1;
            }

            // 逐行生成导航项
            for (int i = 0; i < row; i++) {

                // 取出并初始化相应的行LinearLayout
                LinearLayout rowLinear = new LinearLayout(mParent);
                rowLinear.setOrientation(LinearLayout.HORIZONTAL);

                for (int j = 0; j < column; j++) {

                    // 获取处于该位置的对象
                    NaviItemDB navi = null;
                    // Cells past the end of the list keep navi null and become invisible
                    // placeholders, so the last row keeps the same cell widths.
                    if (column * i + j < naviItems.size()) {
                        navi = naviItems.get(column * i + j);
                    }

                    // Inflated without a parent; its size comes from the layout params set just
                    // before it is added to the row.
                    View naviItem = mParent.getLayoutInflater().inflate(R.layout.wellebex_item_main_navi_common_v1, null);
                    // 最后一行的空白位置不显示竖线
                    int count = naviItems.size() % column;
                    // For 8 entries over 3 columns, count is 2, so in the last row only the cell
                    // at j = 2 loses its vertical divider.
                    if (i == row - 1 && count != 0 && j > count - 1) {
                        naviItem.findViewById(R.id.mainNaviDivideVer).setVisibility(View.GONE);
                    }

                    ImageView naviLogo = (ImageView) naviItem.findViewById(R.id.mainNaviLogo);
                    ImageView naviCorner = (ImageView) naviItem.findViewById(R.id.mainNaviCorner);
                    TextView naviTitle = (TextView) naviItem.findViewById(R.id.mainNaviTitle);

                    // 有数据，需要显示
                    if (navi != null) {
                        // 设置logo
                        if (navi.getImgResId() == 0) {
                            naviLogo.setTag(navi.getImg());
                            naviItemCache.add(naviLogo);
                            ImageLoader.getInstance().displayImage(navi.getImg(), naviLogo);
                        } else {
                            naviLogo.setImageResource(navi.getImgResId());
                        }
                        // 设置限时角标
                        if (naviCorner.getLayoutParams() != null) {
                            // The badge is a third of the cell width, e.g. 360 px gives 120 px.
                            naviCorner.getLayoutParams().width = itemWidth / 3;
                            naviCorner.getLayoutParams().height = itemWidth / 3;
                        }
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("1", navi.getMinImgStime());
                        param.put("2", navi.getMinImgEtime());
                        param.put("3", navi.getMinImg());
                        naviCorner.setTag(param);
                        updateCornerLogo(naviCorner);

                        naviItemCornerCache.add(naviCorner);

                        // 设置标题
                        naviTitle.setVisibility(Handler_String.isBlank(navi.getTitle()) ? View.GONE : View.VISIBLE);
                        naviTitle.setText(navi.getTitle());

                        // 设置事件
                        if (navi.getAppCode() != null && navi.getAppCode().equals(getString(R.string.wellebex_navi_more_code))) {
                            naviItem.setOnClickListener(new NaviItemOnClickListener(mParent, navi.getAppCode(), navi.getLinkType(), navi.getLink(), getString(R.string.wellebex_navi_more_title), extraNaviItems));
                        } else {
                            naviItem.setOnClickListener(new NaviItemOnClickListener(mParent, navi.getAppCode(), navi.getLinkType(), navi.getLink(), navi.getTitle()));
                        }

                    } else {
                        // 隐藏Logo/文字
                        naviLogo.setVisibility(View.INVISIBLE);
                        naviTitle.setVisibility(View.INVISIBLE);
                        naviCorner.setVisibility(View.INVISIBLE);
                    }

                    // 设置按钮宽高，平分组件分配宽度和高度
                    naviItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

                    // 添加到行LinearLayout中
                    rowLinear.addView(naviItem);
                }
                // Each finished row is stacked vertically in the group.
                mainNaviGroup.addView(rowLinear);
            }

            // 如果开启了医生模块，则不显示扩展入口
            String explayoutConfig = DynamicConfigUtil.getSysConfig("other","2","isHavenDoctorModule");;
            // The extension entry is added below the rows unless the config value is exactly "1";
            // a missing value shows it.
            if(explayoutConfig == null || !explayoutConfig.equals("1")){
                // 扩展入口
                View mainExpLayout = inflater.inflate(R.layout.wellebex_include_main_navi_exp_v1, null);
                // With only the context set, this listener acts only when the tapped view's id is
                // mainExpBtn.
                mainExpLayout.setOnClickListener(new NaviItemOnClickListener(mParent));
                mainNaviGroup.addView(mainExpLayout);
            }

            mainNaviGroup.invalidate();
        }
    }

    /**
     * 加载（限时）角标逻辑
     */
    private void updateCornerLogo(ImageView cornerLogo) {
        // The badge stays hidden unless all three tag values are non-blank, both times parse, and
        // the current time lies strictly between start and end; any parse exception also leaves it
        // hidden.
        boolean needHide = true;
        if (cornerLogo.getTag() != null && cornerLogo.getTag() instanceof BaseJSONObject) {
            BaseJSONObject param = (BaseJSONObject) cornerLogo.getTag();
            String minImgStime = param.optString("1");
            String minImgEtime = param.optString("2");
            String minImg = param.optString("3");
            if (!Handler_String.isBlank(minImgStime)
                    && !Handler_String.isBlank(minImgEtime)
                    && !Handler_String.isBlank(minImg)) {
                try {
                    long currentTime = System.currentTimeMillis();
                    long startTime = Handler_Time.getInstance(minImgStime).getTimeInMillis();
                    long endTime = Handler_Time.getInstance(minImgEtime).getTimeInMillis();
                    if (currentTime > startTime && currentTime < endTime) {
                        ImageLoader.getInstance().displayImage(minImg, cornerLogo, Handler_Image.getImageOptions(-1));
                        cornerLogo.setVisibility(View.VISIBLE);
                        needHide = false;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (needHide) {
            cornerLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 九宫格刷新开始事件
     */
    @Override
    public void onRefreshStart() {

        // 刷新九宫格图标
        if (naviItemCache != null && !naviItemCache.isEmpty()) {
            // Reloads each URL-based logo from the URL kept in its tag; logos set from a drawable
            // resource were never registered here.
            for (int i = 0; i < naviItemCache.size(); i++) {
                ImageView cacheView = naviItemCache.get(i);
                if (cacheView != null) {
                    ImageLoader.getInstance().displayImage(String.valueOf(cacheView.getTag()), cacheView);
                }
            }
        }
        // 刷新九宫格限时角标图标
        if (naviItemCornerCache != null && !naviItemCornerCache.isEmpty()) {
            // Re-running the time check lets a badge appear or disappear on refresh without
            // rebuilding the grid.
            for (int i = 0; i < naviItemCornerCache.size(); i++) {
                ImageView cacheView = naviItemCornerCache.get(i);
                if (cacheView != null) {
                    updateCornerLogo(cacheView);
                }
            }
        }

        // 通知父容器刷新完成
        if (naviItemOnRefreshListener != null) {
            // Completion is reported right after the image loads are requested.
            naviItemOnRefreshListener.onRefreshEnd();
        }
    }

    /**
     * This fragment only reports completion upward; being told a refresh ended needs no action
     * here.
     */
    @Override
    public void onRefreshEnd() {
    }
}
