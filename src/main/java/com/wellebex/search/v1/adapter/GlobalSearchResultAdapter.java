/*
 * Shows grouped search results in a sectioned list: each section's rows come from its data list,
 * plus one trailing row when the section reports more results. updateDatas copies the sections in
 * and refreshes the list. The list then asks getSectionCount and getCountForSection for its shape,
 * and getSectionHeaderView and getItemView for each row. getItem returns null for any position
 * past a section's data. Both getItemView and the popup's click handler use that null to recognise
 * the trailing row. Doctor, department and office results share one recycled row layout, with a
 * sub-layout shown or hidden for each result type.
 */
package com.wellebex.search.v1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.OffSearchRes;
import com.wellebex.search.v1.entity.GlobalSearchResultEntity;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchResultAdapter extends SectionedBaseAdapter {


    private LayoutInflater mInflater;
    /**
     * Starts as an empty list and only has its contents replaced, so it is the adapter's own copy
     * of the caller's sections; each entry is one section.
     */
    private List<GlobalSearchResultEntity> searchResultList = new ArrayList<GlobalSearchResultEntity>();
    /**
     * Image options shared by every doctor avatar row, built once in the constructor.
     */
    private DisplayImageOptions option;

    public GlobalSearchResultAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // RGB_565 decodes without alpha at two bytes per pixel. The default doctor avatar shows
        // while loading, for an empty URL and on failure, and images are cached both in memory and
        // on disk.
        option = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar).showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar)
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();

    }


    /**
     * A null argument is ignored and the current rows stay; an empty list clears every section.
     * Contents are copied, so later changes to the caller's list do not reach the adapter until
     * the next call.
     */
    public void updateDatas(List<GlobalSearchResultEntity> searchResultList) {
        if (searchResultList != null) {
            this.searchResultList.clear();
            this.searchResultList.addAll(searchResultList);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int section, int position) {
        Object result = null;
        // Any exception, such as an index past the section's data list, is swallowed and yields
        // null. Example: a section with 3 results and hasMore true has 4 rows; position 3 fails in
        // get(3), so null comes back and marks the trailing row.
        try {
            if (searchResultList == null) {
                result = null;
            } else if (searchResultList.get(section) == null) {
                result = null;
            } else if (searchResultList.get(section).getDatas() == null) {
                result = null;
            }else{
                result = searchResultList.get(section).getDatas().get(position);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the section entity, or null when the index is out of range; the popup reads the
     * section's type and name from it for the trailing row.
     */
    public GlobalSearchResultEntity getSection(int section){
        GlobalSearchResultEntity result = null;
        try {
            if (searchResultList == null) {
                result = null;
            } else  {
                result = searchResultList.get(section);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return searchResultList == null ? 0 : searchResultList.size();
    }

    /**
     * The row count is the data size, or 0 when the section or its data is null, plus one when
     * isHasMore is true. section must be a valid index, because get(section) here is not inside a
     * try.
     */
    @Override
    public int getCountForSection(int section) {
        int result = 0;
        if (searchResultList != null && searchResultList.get(section) != null && searchResultList.get(section).getDatas() != null)
            result = searchResultList.get(section).getDatas().size();
        // one extra row for the "more" item
        return (searchResultList != null  && searchResultList.get(section) != null && searchResultList.get(section).isHasMore() ? ++result : result);
    }


    /**
     * Caches a header's title and more views in the header view's tag.
     */
    private class SectionViewHolder {
        TextView globalSearchResultTvTitle;
        TextView globalSearchResultTvMore;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Inflates only when no view is offered, and stores the holder in the tag. A recycled
        // convertView reuses its holder, so each branch below must set the visibility of every
        // sub-layout it depends on.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = mInflater.inflate(
                    R.layout.wellebex_item_search_search_result_item_v1, null);
            holder.globalSearchResultDeptItem = (RelativeLayout) convertView.findViewById(R.id.globalSearchResultDeptItem);
            holder.globalSearchResultDeptNameView = (TextView) convertView.findViewById(R.id.globalSearchResultDeptNameView);
            holder.globalSearchResultDeptLocationView = (TextView) convertView.findViewById(R.id.globalSearchResultDeptLocationView);

            holder.globalSearchResultDocItem = (RelativeLayout) convertView.findViewById(R.id.globalSearchResultDocItem);
            holder.globalSearchDocLogoView = (RoundedImageView) convertView.findViewById(R.id.globalSearchDocLogoView);
            holder.globalSearchDocNameView = (TextView) convertView.findViewById(R.id.globalSearchDocNameView);
            holder.globalSearchDocTitleView = (TextView) convertView.findViewById(R.id.globalSearchDocTitleView);
            holder.globalSearchDocOffView = (TextView) convertView.findViewById(R.id.globalSearchDocOffView);
            holder.globalSearchDocGoodat = (TextView) convertView.findViewById(R.id.globalSearchDocGoodat);
            holder.globalSearchResultMoreItem = (View) convertView.findViewById(R.id.globalSearchResultMoreItem);


            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A non-null item is a result row, and its runtime type picks which sub-layout is shown.
        if (getItem(section, position) != null) {
            if (getItem(section, position) instanceof DocSearchRes) {
                DocSearchRes docData = (DocSearchRes) getItem(section, position);
                holder.globalSearchResultDeptItem.setVisibility(View.GONE);
                holder.globalSearchResultDocItem.setVisibility(View.VISIBLE);
                // The avatar loads asynchronously with the shared options; a recycled view keeps
                // showing the old image until the new one arrives.
                ImageLoader.getInstance().displayImage(docData.getHeadPhoto(),holder.globalSearchDocLogoView,option);
                holder.globalSearchDocNameView.setText(Handler_String.getHtmlStr(docData.getName()));
                // Stores the trimmed text the view actually displays back on the result object, so
                // the result carries its name as shown.
                docData.setDocText(holder.globalSearchDocNameView.getText().toString().trim());
                holder.globalSearchDocTitleView.setText(Handler_String.isEmpty(docData.getTitleShown()) ? "":docData.getTitleShown());

                holder.globalSearchDocOffView.setText(Handler_String.getHtmlStr(docData.getSectName()));
                docData.setSectText(String.valueOf(holder.globalSearchDocOffView.getText()));
                // An empty good-at value leaves the line blank rather than showing the label
                // prefix alone.
                if (Handler_String.isEmpty(docData.getGoodAt())) {
                    holder.globalSearchDocGoodat.setText("");
                } else {
                    holder.globalSearchDocGoodat.setText("擅长："+(Handler_String.isEmpty(docData.getGoodAt()) ? "" : docData.getGoodAt()));
                }
            } else if (getItem(section, position) instanceof DeptSearchRes) {
                DeptSearchRes deptData = (DeptSearchRes) getItem(section, position);
                holder.globalSearchResultDeptItem.setVisibility(View.VISIBLE);
                holder.globalSearchResultDocItem.setVisibility(View.GONE);
                holder.globalSearchResultDeptNameView.setText(Handler_String.getHtmlStr(deptData.getDeptName()));
                deptData.setDeptText(String.valueOf(holder.globalSearchResultDeptNameView.getText()));
                holder.globalSearchResultDeptLocationView.setText(Handler_String.isEmpty(deptData.getDeptAddr()) ? "" : deptData.getDeptAddr());
            } else if (getItem(section, position) instanceof OffSearchRes) {
                OffSearchRes offData = (OffSearchRes) getItem(section, position);
                holder.globalSearchResultDeptItem.setVisibility(View.VISIBLE);
                holder.globalSearchResultDocItem.setVisibility(View.GONE);
                holder.globalSearchResultDeptNameView.setText(Handler_String.getHtmlStr(offData.getSectName()));
                offData.setSectText(String.valueOf(holder.globalSearchResultDeptNameView.getText()));
                holder.globalSearchResultDeptLocationView.setText("");
            } else {
                holder.globalSearchResultDeptItem.setVisibility(View.GONE);
                holder.globalSearchResultDocItem.setVisibility(View.GONE);
            }
            // Result rows hide the more view, because the view may have been recycled from a
            // trailing row.
            holder.globalSearchResultMoreItem.setVisibility(View.GONE);
        } else {
            // The trailing row hides both result layouts and shows only the more view.
            holder.globalSearchResultDeptItem.setVisibility(View.GONE);
            holder.globalSearchResultDocItem.setVisibility(View.GONE);
            holder.globalSearchResultMoreItem.setVisibility(View.VISIBLE);
        }





        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionViewHolder sectionViewHolder;
        // Same recycling as item rows: inflate once, then reuse the holder kept in the tag.
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();
            convertView = mInflater.inflate(
                    R.layout.wellebex_item_search_search_restlt_section_v1, null);
            sectionViewHolder.globalSearchResultTvMore = (TextView) convertView
                    .findViewById(R.id.globalSearchResultTvMore);
            sectionViewHolder.globalSearchResultTvTitle = (TextView) convertView
                    .findViewById(R.id.globalSearchResultTvTitle);
            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }

        if (searchResultList != null && searchResultList.get(section) != null) {
            sectionViewHolder.globalSearchResultTvTitle.setText(searchResultList.get(section).getSectName());
            // The header's more view keeps its space but stays invisible, and its listener is
            // cleared, so headers never start loading more; that goes through the trailing row
            // instead.
            sectionViewHolder.globalSearchResultTvMore.setVisibility(View.INVISIBLE);
            sectionViewHolder.globalSearchResultTvMore.setOnClickListener(null);
        }

        return convertView;
    }


    /**
     * Holds both result sub-layouts and the more view of one item row; getItemView toggles their
     * visibility for each row.
     */
    private class ItemViewHolder {
        RelativeLayout globalSearchResultDeptItem;
        TextView globalSearchResultDeptNameView;
        TextView globalSearchResultDeptLocationView;

        RelativeLayout globalSearchResultDocItem;
        RoundedImageView globalSearchDocLogoView;
        TextView globalSearchDocNameView;
        TextView globalSearchDocTitleView;
        TextView globalSearchDocOffView;
        TextView globalSearchDocGoodat;
        View globalSearchResultMoreItem;


    }
}
