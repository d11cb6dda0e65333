/*
 * Full-screen popup that lists grouped search results in a PinnedHeaderListView and passes taps to
 * an IGlobalSearchResultClickListener. updateDatas creates and attaches the adapter on its first
 * accepted call, so taps do nothing before that. A tap on a result row is dispatched by the
 * result's type. A tap on a section's trailing row asks the listener to show more for that
 * section's type and name.
 */
package com.wellebex.search.v1.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.OffSearchRes;
import com.wellebex.search.v1.adapter.GlobalSearchResultAdapter;
import com.wellebex.search.v1.entity.GlobalSearchResultEntity;
import com.wellebex.search.v1.listener.IGlobalSearchResultClickListener;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.List;

public class GlobalSearchResultPopupWindow extends PopupWindow {

    private Context context;
    private PinnedHeaderListView globalSearchPhLvResult;
    private GlobalSearchResultAdapter mAdapter;
    /**
     * Receives selections; while it is null, taps are ignored.
     */
    private IGlobalSearchResultClickListener mListener;

    public GlobalSearchResultPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.wellebex_popup_search_search_result_v1, null);
        globalSearchPhLvResult = (PinnedHeaderListView) convertView.findViewById(R.id.globalSearchPhLvResult);
        // Headers scroll away with the list instead of pinning at the top.
        globalSearchPhLvResult.setPinHeaders(false);
        globalSearchPhLvResult.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // Taps before updateDatas has run find no adapter and do nothing.
                if (mAdapter != null && mListener != null) {
                    if (mAdapter.getItem(section, position) != null) {
                        Object searchResultItem = mAdapter.getItem(section, position);
                        // Dispatches by runtime type; an item of any other type is ignored.
                        if (searchResultItem instanceof OffSearchRes) {
                            mListener.onSelectOff((OffSearchRes) searchResultItem);
                        } else if (searchResultItem instanceof DocSearchRes) {
                            mListener.onSelectDoc((DocSearchRes) searchResultItem);
                        } else if (searchResultItem instanceof DeptSearchRes) {
                            mListener.onSelectDept((DeptSearchRes) searchResultItem);
                        }

                    } else if (mAdapter.getSection(section) != null) {
                        // a null item is the section's "more" row
                        mListener.onShowMore(mAdapter.getSection(section).getSectType(), mAdapter.getSection(section).getSectName());

                    }


                }
            }

            // Header taps are ignored.
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.WellebexStyleSlidePopupWindow);
        // 实例化一个不透明白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);


    }


    /**
     * Null input, and lists that Handler_Verify.isListTNull flags, return early, so the window
     * keeps its last results. The adapter is created and attached only on the first accepted call;
     * later calls only replace its data.
     */
    public void updateDatas(List<GlobalSearchResultEntity> searchResult) {
        if (searchResult == null || Handler_Verify.isListTNull(searchResult)) {
            return;
        }
        if(mAdapter == null){
            mAdapter = new GlobalSearchResultAdapter(context);
        }
        if (globalSearchPhLvResult.getAdapter() == null) {
            globalSearchPhLvResult.setAdapter(mAdapter);
        }


        mAdapter.updateDatas(searchResult);


    }

    public void setListener(IGlobalSearchResultClickListener listener) {
        mListener = listener;
    }


}
