/*
 * Feeds a pinned-header list from a map of section names to sickness lists and supports
 * fast-scroll indexing by letter. Section i is the i-th key in the map's key-set iteration order,
 * so section order follows whichever map is passed in. Headers show the key, and the header at
 * initPosition gets an extra line from a string resource. getSections offers # and the letters A
 * to Z, and getPositionForSection maps a letter to the flat list position of the first section
 * whose name contains it.
 */
package com.wellebex.diseasedatabase.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;
import java.util.Map;

public class SicknessListItemAdapter extends SectionedBaseAdapter
		implements SectionIndexer {
	/** 索引分组：#及A-Z，共27个 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Index of the header that gets the extra line: 1 when section 0's name equals the "common"
	 * string resource, otherwise 0.
	 */
	private int initPosition=0;

	private LayoutInflater mInflater;
	private Map<String,List<CommonSicknessRes>> sicknessList;



	public SicknessListItemAdapter(Context context,Map<String,List<CommonSicknessRes>> sicknessList) {
		super();
		this.sicknessList = sicknessList;
		// getSectionName only reads the map, so this check works here as long as sicknessList is
		// assigned before it.
		if(context.getString(R.string.wellebex_diseasedatabase_sickness_select_common).equals(getSectionName(0))){
			initPosition=1;
		}
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}




	@Override
	public CommonSicknessRes getItem(int section, int position) {
		CommonSicknessRes data=null;
		try {
			// The key set is copied to an array on each call to find the section's key; an
			// out-of-range section or position is caught and yields null.
			data = sicknessList==null?null:
				sicknessList.get(String.valueOf(sicknessList.keySet().toArray()[section]))==null?null:sicknessList.get(String.valueOf(sicknessList.keySet().toArray()[section])).get(position);
		} catch (Exception e) {
		}
		return data;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sicknessList==null?0:sicknessList.size();
	}


	@Override
	public int getCountForSection(int section) {
		int count =0;
		try {
			// Zero for a null map, a null list or a section index out of range, which is caught.
			count = sicknessList==null?0:sicknessList.get(String.valueOf(sicknessList.keySet().toArray()[section]))==null?0:
				sicknessList.get(String.valueOf(sicknessList.keySet().toArray()[section])).size();
		} catch (Exception e) {
		}
		return count;
	}


	public String getSectionName(int section) {
		String secName=null;
		try {
			secName =  sicknessList==null?null:String.valueOf(sicknessList.keySet().toArray()[section]);
		} catch (Exception e) {
		}
		return secName;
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
		if (convertView == null) { 
			holder = new ItemViewHolder(); 
			convertView=mInflater.inflate(R.layout.wellebex_item_allearylist_item_v1,null);
			holder.divideHorizontal = convertView.findViewById(R.id.divideHorizontal);
			holder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);

			convertView.setTag(holder); 
		} else {  
			holder = (ItemViewHolder) convertView.getTag(); 
		} 
		// A null item throws when its name is read; the catch shows a blank row with no divider
		// instead.
		try {
			CommonSicknessRes itemData = getItem(section, position); 
			holder.itemTv.setText(itemData.getSicknessName());
			// The divider is hidden under the last row of a section and shown otherwise, resetting
			// recycled views.
			if (position==getCountForSection(section)-1) {
				holder.divideHorizontal.setVisibility(View.GONE);
			}else{
				holder.divideHorizontal.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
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

		String sectionName=getSectionName(section);
		// For example, with initPosition 1 the second header shows the "all" text, then a line
		// break, then its key.
		if (section==initPosition) {
			sectionName=convertView.getContext().getString(R.string.wellebex_diseasedatabase_sickness_select_all)+"\n"+sectionName;
		}
		sectionViewHolder.sectionItemTv.setText(sectionName);

		sectionViewHolder.divideHorizontal.setVisibility(section==0?View.GONE:View.VISIBLE);
		return convertView; 
	}







	@Override
	public Object[] getSections() {
		// Each call builds a new array with one string per character of mSections; an index into
		// it is the sectionIndex that getPositionForSection receives.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}


	@Override
	public int getPositionForSection(int sectionIndex) {
		int position=0;

		// The match is by containment, not by first letter. When no section name contains the
		// letter, the position stays 0, the top of the list.
		String key=String.valueOf(mSections.charAt(sectionIndex));
		for (int i = 0; i < getSectionCount(); i++) {
			String sname=getSectionName(i);
			if (sname.contains(key)) {
				position=getBackForwardCount(i);
				break;
			}
		}

		return position;
	}




	/**获取前边相加数目*/
	private int getBackForwardCount(int section){
		// Adds the rows of every earlier section plus one per earlier section for its header. For
		// sections with 3 and 5 rows, section 2 gives 3 + 5 + 2 = 10, the flat position of section
		// 2's header.
		int backCount=0;

		for (int i = 0; i < section; i++) {
			backCount+=getCountForSection(i);
		}

		return backCount+=section;
	}

}
