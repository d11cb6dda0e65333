/*
 * Binds one row of a mixed search-result list. A single inflated layout holds both a
 * department-style block and a doctor block, and showData shows one and hides the other based on
 * the runtime type of the item. createView must run first, because it inflates the row and caches
 * the child views in fields that showData then writes to. For doctor, department and section
 * items, showData also writes the text the row displays back into the item through its setters.
 * Items of any other type get both blocks hidden.
 */
package com.wellebex.search.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.OffSearchRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Typed as Object because one list carries doctor, department and section response objects side by
 * side.
 */
public class SearchMoreResultListViewHolder extends ViewHolderBase<Object> {

    /**
     * Display options supplied by whoever builds the holder; they are used only for the doctor
     * head photo.
     */
    private DisplayImageOptions option;
    private RelativeLayout globalSearchResultDeptItem;
    private TextView globalSearchResultDeptNameView;
    private TextView globalSearchResultDeptLocationView;

    private RelativeLayout globalSearchResultDocItem;
    private RoundedImageView globalSearchDocLogoView;
    private TextView globalSearchDocNameView;
    private TextView globalSearchDocTitleView;
    private TextView globalSearchDocOffView;
    private TextView globalSearchDocGoodat;

    public SearchMoreResultListViewHolder(DisplayImageOptions option) {
        this.option = option;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent; the child lookups below must match ids in this layout or
        // the casts and later setText calls fail.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_search_search_result_item_v1, null);
        globalSearchResultDeptItem = (RelativeLayout)convertView.findViewById(R.id.globalSearchResultDeptItem);
        globalSearchResultDeptNameView = (TextView)convertView.findViewById(R.id.globalSearchResultDeptNameView);
        globalSearchResultDeptLocationView = (TextView)convertView.findViewById(R.id.globalSearchResultDeptLocationView);
        globalSearchResultDocItem = (RelativeLayout)convertView.findViewById(R.id.globalSearchResultDocItem);
        globalSearchDocLogoView = (RoundedImageView)convertView.findViewById(R.id.globalSearchDocLogoView);
        globalSearchDocNameView = (TextView)convertView.findViewById(R.id.globalSearchDocNameView);
        globalSearchDocTitleView = (TextView)convertView.findViewById(R.id.globalSearchDocTitleView);
        globalSearchDocOffView = (TextView)convertView.findViewById(R.id.globalSearchDocOffView);
        globalSearchDocGoodat =(TextView)convertView.findViewById(R.id.globalSearchDocGoodat);
        return convertView;
    }

    @Override
    public void showData(int position, Object itemData, View convertView) {
        if(itemData instanceof DocSearchRes){
            DocSearchRes docData = (DocSearchRes)itemData;
            globalSearchResultDeptItem.setVisibility(View.GONE);
            globalSearchResultDocItem.setVisibility(View.VISIBLE);
            // The image is loaded asynchronously into the round image view using the options
            // passed to the constructor.
            ImageLoader.getInstance().displayImage(docData.getHeadPhoto(), globalSearchDocLogoView, option);
            globalSearchDocNameView.setText(Handler_String.getHtmlStr(docData.getName()));
            // Stores the name as it ended up in the TextView after getHtmlStr, trimmed, so the
            // item carries the same text the user sees.
            docData.setDocText(globalSearchDocNameView.getText().toString().trim());
            // An empty title is set as "" rather than skipped, so a recycled row never keeps the
            // previous item's title.
            globalSearchDocTitleView.setText(Handler_String.isEmpty(docData.getTitleShown())?"":docData.getTitleShown());
            globalSearchDocOffView.setText(Handler_String.getHtmlStr(docData.getSectName()));
            docData.setSectText(String.valueOf(globalSearchDocOffView.getText()));
            // An empty good-at value clears the line; otherwise the value is shown after the "擅长："
            // label.
            if (Handler_String.isEmpty(docData.getGoodAt())){
                globalSearchDocGoodat.setText("");
            }else{
                globalSearchDocGoodat.setText("擅长："+(Handler_String.isEmpty(docData.getGoodAt())? "":docData.getGoodAt()));
            }
        }else if (itemData instanceof DeptSearchRes){
            DeptSearchRes deptData = (DeptSearchRes)itemData;
            globalSearchResultDeptItem.setVisibility(View.VISIBLE);
            globalSearchResultDocItem.setVisibility(View.GONE);
            globalSearchResultDeptNameView.setText(Handler_String.getHtmlStr(deptData.getDeptName()));
            deptData.setDeptText(String.valueOf(globalSearchResultDeptNameView.getText()));
            globalSearchResultDeptLocationView.setText(Handler_String.isEmpty(deptData.getDeptAddr())? "" : deptData.getDeptAddr());
        }else if (itemData instanceof OffSearchRes){
            OffSearchRes offData = (OffSearchRes)itemData;
            globalSearchResultDeptItem.setVisibility(View.VISIBLE);
            globalSearchResultDocItem.setVisibility(View.GONE);
            globalSearchResultDeptNameView.setText(Handler_String.getHtmlStr(offData.getSectName()));
            offData.setSectText(String.valueOf(globalSearchResultDeptNameView.getText()));
            globalSearchResultDeptLocationView.setText("");
        }else {
            // Unknown item types leave an empty row with both blocks gone.
            globalSearchResultDeptItem.setVisibility(View.GONE);
            globalSearchResultDocItem.setVisibility(View.GONE);
        }
    }
}
