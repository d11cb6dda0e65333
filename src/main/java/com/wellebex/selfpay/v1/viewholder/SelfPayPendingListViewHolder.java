/*
 * Binds one pending fee record (SelfpayPendingRes) to a list row. createView inflates the row and
 * caches four TextViews, and showData writes the fee type, department, creation date and doctor
 * for each position.
 */
package com.wellebex.selfpay.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingRes;
import com.wellebex.selfpay.v1.config.SelfpayFeeTypeConfig;

/**
 * 新自费列表单个条目
 */
public class SelfPayPendingListViewHolder extends ViewHolderBase<SelfpayPendingRes>{
	//费用类型
	private TextView itemTvFeeType;
	//开单部门
	private TextView itemTvDepName;
	//开单日期
	private TextView itemTvTime;
	//开单医生
	private TextView itemTvDoc;
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_selfpay_pending_v1, null);
		itemTvFeeType = (TextView)convertView.findViewById(R.id.itemTvFeeType);
		itemTvDepName = (TextView)convertView.findViewById(R.id.itemTvDepName);
		itemTvTime = (TextView)convertView.findViewById(R.id.itemTvTime);
		itemTvDoc = (TextView)convertView.findViewById(R.id.itemTvDoc);
		
		return convertView;
	}

	@Override
	public void showData(int position, SelfpayPendingRes itemData, View convertView) {
		String feeTypeName = itemData.getUnpaidFeeTypeName();
		// The fee type name from the record wins. Only when it is blank is a name looked up from
		// the unpaid fee type code in SelfpayFeeTypeConfig.
		if(Handler_String.isBlank(feeTypeName)) {
			feeTypeName = SelfpayFeeTypeConfig.getFeeType(itemData.getUnpaidFeeType());
		}
		itemTvFeeType.setText(feeTypeName);
		
		itemTvFeeType.setVisibility(Handler_String.isBlank(itemTvFeeType.getText().toString())?View.GONE:View.VISIBLE);
		
		itemTvDepName.setText(itemData.getDeptName());
		
		// A creation date that Handler_Time cannot handle leaves the date empty, and the date row
		// is then hidden instead of failing the whole row.
		try{
			itemTvTime.setText(Handler_Time.getInstance(itemData.getCreatDate()).getYYYYMMDD());
		}catch(Exception ex) {
			itemTvTime.setText("");
		}
		itemTvTime.setVisibility(Handler_String.isBlank(itemTvTime.getText().toString())?View.GONE:View.VISIBLE);
		
		itemTvDoc.setText(itemData.getDocName());
	}
}
