/*
 * Builds a dropdown popup that lists hospitals parsed from "id:name" strings and, when one is
 * picked, switches the app to that hospital. The constructor parses the input into two lists that
 * share indexes, gives the names to a ListView adapter, then sizes the list by measuring every row
 * before wrapping it in a CardView. Picking a different hospital saves the current server settings
 * and the new id through DebugConfig, stores a new main page title, and relaunches the app's
 * launch activity, finishing the host when it is an Activity.
 */
package com.wellebex.main.v1.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改医院popupwindow
 */
public class SwitchHosPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Kept parallel to hosNameSource: index i in both lists comes from the same input entry, and
     * the click handler reads both by the clicked row position.
     */
    private List<String> hosIdSource;
    private List<String> hosNameSource;
    // 主页title前缀
    private String mPrefix;

    public SwitchHosPopupWindow(final Context context, String prefix, String[] hosNames) {
        super(context);
        // Both lists must exist before convertDataModel fills them and before the adapter below
        // takes hosNameSource.
        hosIdSource = new ArrayList<String>();
        hosNameSource = new ArrayList<String>();
        mContext = context;
        mPrefix = prefix;
        // 重组数据模型 数组中数据规则 hosId,hosName必须用":"拼接
        convertDataModel(hosNames);

        // 设置弹出窗口布局
        ListView mListView = new ListView(context);
        mListView.setScrollbarFadingEnabled(true);
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.drawable.wellebex_selector_common);
        mListView.setFadingEdgeLength(0);
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                // The row position also indexes the id list because the adapter shows
                // hosNameSource in the same order.
                String newHosId = hosIdSource.get(position);
                // 如果切换的是相同医院则不进行切换
                if (WellebexServerManager.getWellebexHosId().equals(newHosId)) {
                    // Picking the hospital already in use only closes the popup; nothing is saved
                    // and the app is not relaunched.
                    return;
                }
                // 保存当前服务器配置
                DebugConfig.saveDebugServer(mContext, true);
                // The rest, udb, push and pay server addresses in effect right now are written to
                // DebugConfig next to the hospital id saved below.
                DebugConfig.saveServerConfig(mContext, "wellebexServerRest", WellebexServerManager.getWellebexRestServer());
                DebugConfig.saveServerConfig(mContext, "wellebexServerUdb", WellebexServerManager.getWellebexUdbServer());
                DebugConfig.saveServerConfig(mContext, "wellebexServerPush", WellebexServerManager.getWellebexPushServer());
                DebugConfig.saveServerConfig(mContext, "wellebexServerPay", WellebexServerManager.getWellebexPayServer());

                // The title stored next is prefix-name, e.g. prefix "Demo" and name "North" give
                // "Demo-North", while an empty prefix stores just "North".
                String hosId = hosIdSource.get(position);
                WellebexServerManager.setWellebexHosId(hosId);
                DebugConfig.saveServerConfig(mContext, "wellebexServerHosId", hosId);

                // 存储切换后的title
                SharedPreferencesUtil.setData("wellebexMainPageTitle", Handler_String.isEmpty(mPrefix) ? hosNameSource.get(position) : mPrefix + "-" + hosNameSource.get(position));

                // 重启当前应用
                Intent intentRestart = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                // 清除目标Activity之上的Activity
                intentRestart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The package's launch intent with FLAG_ACTIVITY_CLEAR_TOP clears the activities
                // above the entry activity, so the app starts over with the new hospital id.
                mContext.startActivity(intentRestart);

                // Activity关闭
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });

        // ArrayAdapter given only a layout id requires that layout's root to be a TextView.
        mListView.setAdapter(new ArrayAdapter(context, R.layout.wellebex_item_main_switch_hos_spinner_v1, hosNameSource));

        CardView cardContainer = new CardView(context);
        cardContainer.setCardBackgroundColor(Color.WHITE);
        cardContainer.setCardElevation(context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
        cardContainer.setRadius(context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_corners));
        cardContainer.setUseCompatPadding(true);

        // The adapter must already be set, or getListViewHeight finds none and returns 0.
        cardContainer.addView(mListView, new ViewGroup.LayoutParams(PixValue.width(), getListViewHeight(mListView)));
        setContentView(cardContainer);

        // The window spans the full width and wraps the card; focus, a non-null background and
        // outside touch let a tap outside close it.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    /**
     * 将String[]转化为模型数据
     */
    private void convertDataModel(String[] hosInfos) {
        // Entries without ":" or that split into anything but two parts, such as "7:a:b" or "7:",
        // are skipped, so the lists can be shorter than the array; a null or empty array leaves
        // both empty.
        if (hosInfos != null && hosInfos.length > 0) {
            for (int i = 0; i < hosInfos.length; i++) {
                if (hosInfos[i].contains(":")) {
                    String[] splitSmlTmp = hosInfos[i].split("\\:");
                    if (splitSmlTmp.length == 2) {
                        hosIdSource.add(splitSmlTmp[0]);
                        hosNameSource.add(splitSmlTmp[1]);
                    }
                }
            }
        }
    }

    /**
     * ListView需要手动计算高度, 取决于ListView不设置高度为wrap_content
     */
    private int getListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            return totalHeight;
        }
        for (int i = 0, len = listAdapter.getCount(); i < len;
             i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh and measured with unspecified width and height, and its
            // natural height is added to the total.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // n rows get n-1 dividers, but a single row still gets one; e.g. three 40px rows with 1px
        // dividers total 122px.
        if (listAdapter.getCount() == 1) {
            totalHeight += +listView.getDividerHeight();
        } else {
            totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        }

        // 超过屏幕1/2高度 则指定为屏幕的1/2高度
        int windowHeight = getWindowHeight();
        // Capped at half the physical screen height, e.g. 960px on a 1920px display; longer lists
        // scroll inside that height.
        if (totalHeight > windowHeight / 2) {
            totalHeight = windowHeight / 2;
        }
        return totalHeight;
    }

    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
