/*
 * Feeds a pinned-header sectioned list from a list of allergy groups: each group is one section,
 * its header shows the group's name, and its rows are the group's allergy items. getSectionCount
 * and getCountForSection size the list, and getItem and getSection look up entries. The two view
 * methods inflate rows and headers and recycle them through holder objects kept in the view tags.
 * Lookups turn a null list, a null group or a missing item list into null or zero.
 */
package com.wellebex.diseasedatabase.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.diseasedatabase.AlleryListItemRes;
import com.wellebex.netbus.v1.response.diseasedatabase.AlleryListRes;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

public class AlleryListItemAdapter extends SectionedBaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Sections in display order; when null the adapter reports no sections.
	 */
	private List<AlleryListRes> allearyList;


	public AlleryListItemAdapter(Context context, List<AlleryListRes> allearyList) {
		super();
		this.allearyList = allearyList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}




	@Override
	public AlleryListItemRes getItem(int section, int position) {
		AlleryListItemRes data=null;
		try {
			// Each item is cast from the group's item list; an index out of range or a failed cast
			// is caught and yields null.
			data = allearyList==null?null:
				allearyList.get(section)==null?null:
					allearyList.get(section).getAllergyItems()==null?null:(AlleryListItemRes) allearyList.get(section).getAllergyItems().get(position);
		} catch (Exception e) {
		}

		return data;
	}

	public AlleryListRes getSection(int section) {
		AlleryListRes data=null;
		try {
			data = allearyList==null?null:allearyList.get(section);
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	public long getItemId(int section, int position) {
		// All rows report id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return allearyList==null?0:allearyList.size();
	}


	@Override
	public int getCountForSection(int section) {
		// Zero when the list, the group or the group's item list is null; otherwise the item
		// count.
		return allearyList==null?0:allearyList.get(section)==null?0:allearyList.get(section).getAllergyItems()==null?0:allearyList.get(section).getAllergyItems().size();
	}

	/**
	 * 
	 * 功能描述：内容视图对象
	 */
	private class ItemViewHolder { 
		View divideHorizontal;//分隔符
		TextView itemTv;//内容的文本
	}
	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) { 
		ItemViewHolder holder; 
		// A new view is inflated once and its child views are stored in the tag, so a recycled
		// view skips the findViewById calls.
		if (convertView == null) { 
			holder = new ItemViewHolder(); 
			convertView=mInflater.inflate(R.layout.wellebex_item_allearylist_item_v1,null);
			holder.divideHorizontal = convertView.findViewById(R.id.divideHorizontal);
			holder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);

			convertView.setTag(holder); 
		} else {  
			holder = (ItemViewHolder) convertView.getTag(); 
		} 
		AlleryListItemRes itemData = getItem(section, position);

		if (itemData!=null) { 
			holder.itemTv.setText(itemData.getAllergyName());
			// The divider is hidden under the last row of a section; for a section with 3 items,
			// position 2 hides it. It is set visible again otherwise because a recycled view may
			// still have it hidden.
			if (position==getCountForSection(section)-1) {
				holder.divideHorizontal.setVisibility(View.GONE);
			}else{
				holder.divideHorizontal.setVisibility(View.VISIBLE);
			}
		} else {
			// Missing data gives a blank row, clearing text left over from a recycled view.
			holder.itemTv.setText("");
			holder.divideHorizontal.setVisibility(View.GONE);
		}
		return convertView; 
	} 


	/**
	 * 
	 * 功能描述：头部视图对象
	 */
	private class SectionViewHolder { 
		TextView sectionItemTv;//标识区头文本内容
		View divideHorizontal;//分隔符
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) { 
		SectionViewHolder sectionViewHolder=null; 
		if (convertView == null) { 
			sectionViewHolder=new SectionViewHolder(); 
			convertView=mInflater.inflate(R.layout.wellebex_item_allearylist_section_v1,null);
			sectionViewHolder.sectionItemTv=(TextView) convertView.findViewById(R.id.sectionItemTv);
			sectionViewHolder.divideHorizontal = convertView.findViewById(R.id.divideHorizontal);

			convertView.setTag(sectionViewHolder); 
		} else { 
			sectionViewHolder = (SectionViewHolder) convertView.getTag(); 
		} 

		if (allearyList!=null && allearyList.get(section)!=null) {
			sectionViewHolder.sectionItemTv.setText(allearyList.get(section).getAllergyName());
			// The first header has no divider above it; later headers show one to separate them
			// from the previous section's rows.
			sectionViewHolder.divideHorizontal.setVisibility(section==0?View.GONE:View.VISIBLE);
		}

		return convertView; 
	} 

}
