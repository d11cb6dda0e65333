/*
 * Binds one history line item (SelfpayHisDetailItemRes) to a list row. createView inflates the row
 * and caches its six TextViews, and showData fills them for each position. Text that cannot be
 * built is cleared to an empty string, and the spec and unit price rows are hidden when blank, so
 * a reused row never keeps the previous item's values. The self-pay share is derived from selfFee
 * as a percentage of totalFee.
 */
package com.wellebex.selfpay.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailItemRes;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

/**
 * 新自费结算-历史费用详情单个条目
 */
public class SelfPayHistroyDetailViewHolder extends ViewHolderBase<SelfpayHisDetailItemRes>{
	//名称
	private TextView itemTvName;
	//价格
	private TextView itemTvCost;
	//数量
	private TextView itemTvCount;
	//规格
	private TextView itemTvSpec;
	//单价
	private TextView itemTvUnitPrice;
	//自付比例
	private TextView itemTvSelf;

	/**
	 * Used only to load the label strings that prefix the prices and the percentage.
	 */
	private Context context;
	
	public SelfPayHistroyDetailViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_selfpay_histroy_detail_v1, null);
		itemTvName = (TextView)convertView.findViewById(R.id.itemTvName);
		itemTvUnitPrice = (TextView)convertView.findViewById(R.id.itemTvUnitPrice);
		itemTvSpec = (TextView)convertView.findViewById(R.id.itemTvSpec);
		itemTvCost = (TextView)convertView.findViewById(R.id.itemTvCost);
		itemTvCount = (TextView)convertView.findViewById(R.id.itemTvCount);
		itemTvSelf = (TextView)convertView.findViewById(R.id.itemTvSelf);
		return convertView;
	}

	@Override
	public void showData(int position, SelfpayHisDetailItemRes itemData, View convertView) {
		itemTvName.setText(itemData.getItemName());
		
		itemTvSpec.setText(itemData.getItemSpec());
		// Visibility is decided from the text actually set, and it is set in both cases because
		// the row view may be reused for another item.
		itemTvSpec.setVisibility(Handler_String.isBlank(itemTvSpec.getText().toString())?View.GONE:View.VISIBLE);
		
		try{
			itemTvUnitPrice.setText(
				new StringBuffer(context.getString(
					R.string.wellebex_selfpay_detail_unitprice_label))
					.append(context.getString(R.string.wellebex_selfpay_detail_money_label))
					.append(itemData.getItemUintPrice()).toString()
			);
		}catch(Exception ex) {
			itemTvUnitPrice.setText("");
		}
		itemTvUnitPrice.setVisibility(Handler_String.isBlank(itemTvUnitPrice.getText().toString())?View.GONE:View.VISIBLE);
		
		Double totalFee = itemData.getTotalFee();
		try{
			itemTvCost.setText(
				new StringBuffer(context.getString(R.string.wellebex_selfpay_detail_money_label))
					.append(Handler_String.keepDecimal(totalFee, 2)).toString()
			);
		}catch(Exception ex) {
			itemTvCost.setText("");
		}
		// A blank count shows nothing rather than a lone "X".
		if(!Handler_String.isBlank(itemData.getItemNum())) {
			itemTvCount.setText("X"+itemData.getItemNum());
		}else{
			itemTvCount.setText("");
		}
		
		// totalFee must be positive so the division below is never by zero. For example, selfFee
		// 30 and totalFee 120 give 30*100/120 = 25.0. That value is formatted with 0 as the first
		// argument and wrapped in the self and percent labels.
		if(itemData.getSelfFee() != null && itemData.getSelfFee() >= 0
			&& totalFee != null && totalFee > 0) {
			double selfPercent = itemData.getSelfFee()*100/totalFee;
			try{
				String selfPercentStr = SelfpayUtils.getNumberFormat(0, selfPercent);
				itemTvSelf.setText(
					new StringBuffer(context.getString(R.string.wellebex_selfpay_detail_self_label))
						.append(selfPercentStr).append(context.getString(R.string.wellebex_selfpay_detail_percent_label))
						.toString()
				);
			}catch(Exception ex) {
				itemTvSelf.setText("");
			}
		}else{
			itemTvSelf.setText("");
		}
	}
}
