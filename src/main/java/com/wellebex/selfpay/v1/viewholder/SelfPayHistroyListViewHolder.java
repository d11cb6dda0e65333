/*
 * Binds one history payment record (SelfpayHistroyRes) to a list row. createView inflates the row
 * and caches its five TextViews. showData writes the fee type name, pay time, formatted total, pay
 * status and pay channel for each position. The status and channel texts come from
 * SelfpayPayStatusConfig and PayTool.
 */
package com.wellebex.selfpay.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHistroyRes;
import com.wellebex.pay.util.PayTool;
import com.wellebex.selfpay.v1.config.SelfpayPayStatusConfig;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

/**
 * 新自费结算-历史费用列表单个条目
 */
public class SelfPayHistroyListViewHolder extends ViewHolderBase<SelfpayHistroyRes>{
	//名称
	private TextView itemTvName;
	//时间
	private TextView itemTvTime;
	//价格
	private TextView itemTvCost;
	//支付状态
	private TextView itemTvPayStatus;
	//支付方式
	private TextView itemTvPayBy;

	private Context context;
	
	public SelfPayHistroyListViewHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_selfpay_histroy_v1, null);
		itemTvName = (TextView)convertView.findViewById(R.id.itemTvName);
		itemTvTime = (TextView)convertView.findViewById(R.id.itemTvTime);
		itemTvCost = (TextView)convertView.findViewById(R.id.itemTvCost);
		itemTvPayStatus = (TextView)convertView.findViewById(R.id.itemTvPayStatus);
		itemTvPayBy = (TextView)convertView.findViewById(R.id.itemTvPayBy);
		return convertView;
	}

	@Override
	public void showData(int position, SelfpayHistroyRes itemData, View convertView) {
		itemTvName.setText(itemData.getCostTypeName());
		itemTvTime.setText(itemData.getPayTime());
		// The total is formatted with 2 as the first argument and prefixed with the money label
		// string.
		itemTvCost.setText(context.getString(R.string.wellebex_selfpay_histroy_money_label)+SelfpayUtils.getNumberFormat(2,itemData.getTotalFee()));
		SelfpayPayStatusConfig.getPayStatus(itemData.getPayStatus(),itemTvPayStatus);
		// A null payBy is passed on as null, instead of being turned into the string "null" by
		// String.valueOf.
		itemTvPayBy.setText(PayTool.getPayByChannelName(itemData.getPayBy()!=null?String.valueOf(itemData.getPayBy()):null));
	}
}
