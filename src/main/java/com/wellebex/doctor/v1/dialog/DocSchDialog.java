/*
 * Shows a dialog anchored to the bottom of the screen that lists the schedule slots of one
 * doctor's clinic session, then passes the chosen slot and the session data to a registered
 * listener. The constructor only stores the session fields. onCreate builds the views, turns each
 * SourceListRes into a display line through parseDocSectionList and wires the row click. A tap on
 * a row dismisses the dialog and records that row as selectedDocPlan. If setOrderBtnClickListener
 * supplied a listener, the row is then passed to onSelect together with the stored session values.
 */
package com.wellebex.doctor.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;

import java.util.List;

public class DocSchDialog extends AlertDialog implements View.OnClickListener {

	private int regType;
	private String docSchDate;
	private Double regFee;
	private String clinicName;
	private String clinicArea;
	private String waitArea;
	private long schId;
	private String hosDistName;
	private String clinicRoom;
	private String primeCost;
	private String cost;
	private String hosDiscount;

	/**
	 * Source of both the displayed rows and the object handed to the listener: row i of
	 * docDialogListView is entry i of this list. If the list changes after onCreate builds the
	 * adapter, a tapped position would point at a different entry than the one shown.
	 */
	private List<SourceListRes> docSectionList;
	private SourceListRes selectedDocPlan;

	private ListView docDialogListView;

	/** 预约按钮点击事件监听 */
	private OnSelectDocSchListener orderBtnClickListener;

	/**
	 * 就诊时间+信息弹窗
	 * @param context context
	 * @param regType 挂号类型
	 * @param docSchDate 就诊日期
	 * @param regFee 挂号费用
	 * @param clinicName 出诊类型
	 * @param clinicArea 出诊区域
	 * @param waitArea 候诊区域
	 * @param schId  号源ID
	 * @param hosDistName 地点
	 * @param clinicRoom 诊间名称
	 * @param primeCost 总金额
	 * @param hosDiscount 打折 比例
	 * @param docSectionList 具体排班信息
	 */
	public DocSchDialog(
			Context context, int regType,String docSchDate,Double regFee, String clinicName,String clinicArea,String waitArea,
			long schId,String hosDistName,String clinicRoom,String primeCost,String cost,String hosDiscount,
			List<SourceListRes> docSectionList) {
		// Stores values only; no views exist until onCreate runs.
		super(context, R.style.WellebexStyleAlertDialog);
		this.regType = regType;
		this.docSchDate = docSchDate;
		this.regFee = regFee;
		this.clinicArea = clinicArea;
		this.clinicName = clinicName;
		this.waitArea = waitArea;
		this.schId = schId;
		this.hosDistName = hosDistName;
		this.clinicRoom = clinicRoom;
		this.primeCost = primeCost;
		this.cost = cost;
		this.hosDiscount = hosDiscount;
		this.docSectionList = docSectionList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_doc_sch_v1);

		setCancelable(true);// 设置是否点击弹出框以外,是否引起弹退出
		setCanceledOnTouchOutside(true);// 点击框外是否消失


		Window window = getWindow();

		// Clears the decor view's default padding so the content can fill the full screen width
		// that is set on lp below.
		window.getDecorView().setPadding(0, 0, 0, 0);

		window.setGravity(Gravity.BOTTOM);
		// A fully transparent window background, so only the layout's own background is visible.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);

		TextView schDateView = (TextView) findViewById(R.id.docDialogDateView);
		// When docSchDate is null, the date view keeps the text from the layout.
		if(docSchDate!=null)
			schDateView.setText("就诊日期:  "+docSchDate);

		findViewById(R.id.docDialogCloseBtn).setOnClickListener(this);

		this.docDialogListView = (ListView) findViewById(R.id.docDialogListView);
		// parseDocSectionList calls size() on the list, so docSectionList must not be null by the
		// time the dialog is created.
		this.docDialogListView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
				R.layout.wellebex_item_doc_source_v1, parseDocSectionList(this.docSectionList)));
		this.docDialogListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

			@Override
			public void onItemClickEffective(
					AdapterView<?> parent, View view, int position, long id) {

				// The session fields and the list stay on this object after dismiss, so reading
				// them afterwards still gives the listener its values.
				DocSchDialog.this.dismiss();
				DocSchDialog.this.selectedDocPlan = DocSchDialog.this.docSectionList.get(position);
				if(DocSchDialog.this.orderBtnClickListener!=null) {
					DocSchDialog.this.orderBtnClickListener.onSelect(DocSchDialog.this.regType,DocSchDialog.this.docSchDate,
							DocSchDialog.this.regFee,DocSchDialog.this.clinicName,DocSchDialog.this.clinicArea,
							DocSchDialog.this.waitArea,DocSchDialog.this.schId,DocSchDialog.this.hosDistName,
							DocSchDialog.this.clinicRoom,DocSchDialog.this.primeCost,DocSchDialog.this.cost,
							DocSchDialog.this.hosDiscount,DocSchDialog.this.selectedDocPlan);
				}

			}
		});
		// Width is set to the full screen width.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = PixValue.m.widthPixels;

		int listHeight = getListViewHeight();


		// A list taller than a third of PixValue.height() gets half the screen height, and the
		// list scrolls inside it. Otherwise the height is a sixth of the screen plus the list
		// height: with heightPixels 1920 and a 500 px list within the limit, lp.height is 320 +
		// 500 = 820.
		if(listHeight > PixValue.height()/3) {
			lp.height = PixValue.m.heightPixels/2;
		} else {
			lp.height =  PixValue.m.heightPixels/6 + listHeight ;
		}


	}

	/** 动态计算 listView 的高度*/
	private int getListViewHeight() {
		// Adds up the row heights measured with unspecified specs, then adds divider height.
		// Several rows get count − 1 dividers, but a single row gets one. Three 120 px rows with a
		// 2 px divider give 360 + 4 = 364, and one row gives 122. There is no adapter → 0; an
		// empty adapter → the negative of the divider height.
		ListAdapter listAdapter = this.docDialogListView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is inflated fresh (convertView null) only to be measured; these views are
			// not the ones the ListView displays.
			View listItem = listAdapter.getView(i, null, this.docDialogListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		if (listAdapter.getCount() == 1) {
			return totalHeight + (this.docDialogListView.getDividerHeight() );
		} else {
			return totalHeight + (this.docDialogListView.getDividerHeight() * (listAdapter.getCount() - 1));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.docDialogCloseBtn) {
			dismiss();
		}
	}

	/**
	 * The click handler reads this field at tap time, so it can be set before or after show. When
	 * it is null, a tap only dismisses the dialog and records the slot.
	 */
	public void setOrderBtnClickListener(OnSelectDocSchListener orderBtnClickListener) {
		this.orderBtnClickListener = orderBtnClickListener;
	}

	/**
	 * Receives the constructor's session values unchanged, plus the SourceListRes of the tapped
	 * row.
	 */
	public interface OnSelectDocSchListener {

		public void onSelect(int regType,String docSchDate,Double regFee,String clinicName,String clinicArea,String waitArea,
							 long schId,String hosDistName,String clinicRoom,String primeCost,String cost,String hosDiscount,
							 SourceListRes selectedDocPlan);

	}

	/** 解析排版列表 */
	private CharSequence[] parseDocSectionList(List<SourceListRes> section) {
		// Builds one line per slot, in this order. First the take index followed by 号, if it is
		// not blank. Then two spaces and the time: start only, end only, or start-end when both
		// exist. Last, 剩余N个 when the remaining count is non-null. Index 5, times 08:00 and 08:30
		// and 3 remaining give "5号  08:00-08:30  剩余3个".
		CharSequence[] contents = new CharSequence[section.size()];

		for (int i = 0; i < section.size(); i++) {
			SourceListRes tmp = section.get(i);
			StringBuffer sb = new StringBuffer();
			if(!Handler_String.isBlank(tmp.getTakeIndex())) {
				sb.append(tmp.getTakeIndex()).append("号");
			}
			if (!Handler_String.isBlank(tmp.getExpectStime()) && Handler_String.isBlank(tmp.getExpectEtime())) {
				sb.append("  ").append(tmp.getExpectStime());
			} else if (Handler_String.isBlank(tmp.getExpectStime()) && !Handler_String.isBlank(tmp.getExpectEtime())){
				sb.append("  ").append(tmp.getExpectEtime());
			} else if (!Handler_String.isBlank(tmp.getExpectStime())
					&& !Handler_String.isBlank(tmp.getExpectEtime())) {
				sb.append("  ").append(tmp.getExpectStime()).append("-").append(tmp.getExpectEtime());
			}
			if(tmp.getTimeRemainNo()!=null)
				sb.append("  剩余").append(tmp.getTimeRemainNo()).append("个");
			contents[i] = sb.toString();
		}

		return contents;
	}

}
