/*
 * Binds one queue entry to a list row, showing the avatar, department, doctor and schedule, the
 * patient's number and time, the queue status, and a reminder switch. createView inflates the row
 * and caches its views in fields, and showData relies on those fields being set. Each showData
 * call first hides the optional views and then reveals some of them, depending on whether the
 * patient and current records carry numbers and how many people are ahead. The switch's click
 * handler either asks IQueueStatusChangeListener to remove the reminder or, when enough people are
 * ahead, to add one.
 */
package com.wellebex.queue.v1.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.queue.QueRecordVo;
import com.wellebex.netbus.v1.response.queue.QueueListRes;
import com.wellebex.queue.v1.listener.IQueueStatusChangeListener;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 排队列表页面 ViewHolder
 */
public class QueueListViewHolder extends ViewHolderBase<QueueListRes> {

    /**
     * Stays true unless the config value read in the constructor is exactly "0"; a null value
     * keeps it true.
     */
    private boolean isComplaint = true; // 分诊诊断是否输入
    private TextView queueTvBfoNum;
    private TextView queueTvCurNum;
    private RoundedImageView queuePhotoImg;
    private TextView queueTvOffName;
    private TextView queueTvOffLoc;
    private ToggleButton queueTbSwitch;
    private TextView queueTvPatName;
    private TextView queueTvDocName;
    private View queueTvCurHint;
    private TextView queueTvMyNum;
    private TextView queueTvIsQue;
    private TextView queueTvOpenTxt;
    private TextView queueTvComplain;
    /**
     * Used for strings, colors, integer resources and the toast shown by the switch handler.
     */
    private Context context;
    private IQueueStatusChangeListener queueStatusChangeListener;
    private View queueLlswitch;

    public QueueListViewHolder(Context context, IQueueStatusChangeListener queueStatusChangeListener) {
        this.context = context;
        this.queueStatusChangeListener = queueStatusChangeListener;
        String isAddIllnessState = DynamicConfigUtil.getSysConfig("register", "2", "isAddIllnessState");// 分诊诊断
        if (isAddIllnessState != null && isAddIllnessState.equals("0")) {
            isComplaint = false;
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent; every view showData touches is cached right after.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_queue_list_v1, null);
        queueTvBfoNum = (TextView) convertView.findViewById(R.id.queueTvBfoNum);
        queueTvCurNum = (TextView) convertView.findViewById(R.id.queueTvCurNum);

        queueTvOffName = (TextView) convertView.findViewById(R.id.queueTvOffName);
        queueTvOffLoc = (TextView) convertView.findViewById(R.id.queueTvOffLoc);

        queueTbSwitch = (ToggleButton) convertView.findViewById(R.id.queueTbSwitch);

        queueTvPatName = (TextView) convertView.findViewById(R.id.queueTvPatName);
        queueTvDocName = (TextView) convertView.findViewById(R.id.queueTvDocName);

        queueTvCurHint = convertView.findViewById(R.id.queueTvCurHint);

        queueTvMyNum = (TextView) convertView.findViewById(R.id.queueTvMyNum);

        queueTvIsQue = (TextView) convertView.findViewById(R.id.queueTvIsQue);

        queueTvOpenTxt = (TextView) convertView.findViewById(R.id.queueTvOpenTxt);

        // 头像
        queuePhotoImg = (RoundedImageView) convertView.findViewById(R.id.queuePhotoImg);
        queueTvComplain = (TextView) convertView.findViewById(R.id.queueTvComplain);
        queueLlswitch = convertView.findViewById(R.id.queueLlswitch);
        return convertView;
    }

    @Override
    public void showData(int position, QueueListRes itemData, View convertView) {
        // A null item changes no view, so the row keeps whatever it showed before.
        if (itemData != null) {
            QueRecordVo currentRecord = itemData.getCurrentRecord();
            QueRecordVo patientRecord = itemData.getPatientRecord();
            QueRecordVo notifyRecord = itemData.getNotifyRecord();
            // A non-blank doctor name selects an oval avatar with the doctor placeholder;
            // otherwise the image is not oval and uses the department placeholder. The placeholder
            // covers loading, an empty URI and a failed load alike.
            if (!Handler_String.isBlank(itemData.getDocName())) {
                queuePhotoImg.setOval(true);
                ImageLoader.getInstance().displayImage(itemData.getQueuePhoto(), queuePhotoImg, new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar).showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar).showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).cacheInMemory(true).cacheOnDisk(true).build());
            } else {
                queuePhotoImg.setOval(false);
                ImageLoader.getInstance().displayImage(itemData.getQueuePhoto(), queuePhotoImg, new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.wellebex_app_default_department_avatar).showImageForEmptyUri(R.drawable.wellebex_app_default_department_avatar).showImageOnFail(R.drawable.wellebex_app_default_department_avatar).cacheInMemory(true).cacheOnDisk(true).build());
            }
            queueTvOffName.setText(itemData.getDeptName());
            // Schedule type followed by the formatted doctor name; either part may be missing,
            // which leaves the text empty.
            StringBuffer sb = new StringBuffer();
            if (itemData.getSchType() != null) { // 分时
                sb.append(itemData.getSchType());
            }
            if (!Handler_String.isBlank(itemData.getDocName())) { // 医生
                sb.append(context.getString(R.string.wellebex_queue_list_doc_name, itemData.getDocName()));
            }
            queueTvDocName.setText(sb.toString());
            queueTvOffLoc.setText(itemData.getLocation());
            queueTvPatName.setText((patientRecord != null) ? patientRecord.getPatName() : "");
            // Builds interval time, then the formatted show number, then a space and the time,
            // skipping any part whose value is null.
            StringBuffer sb1 = new StringBuffer();
            if (itemData.getIntervalTime() != null) { // 间隔时间
                sb1.append(itemData.getIntervalTime());
            }
            if (patientRecord != null && patientRecord.getShowNum() != null) { // 号
                sb1.append(context.getString(R.string.hundusn_queue_notice_d, patientRecord.getShowNum()));
            }
            if (patientRecord != null && patientRecord.getTime() != null) { // 时间
                sb1.append(" ").append(patientRecord.getTime());
            }
            queueTvMyNum.setText(sb1.toString());
            queueTvIsQue.setText((patientRecord != null) ? patientRecord.getQueueStatusDesc() : "");
            // Reset on every binding so that views revealed for an earlier item do not stay
            // visible.
            queueTvComplain.setVisibility(View.INVISIBLE);
            queueTvCurHint.setVisibility(View.INVISIBLE);
            queueTvCurNum.setVisibility(View.INVISIBLE);
            queueTvBfoNum.setVisibility(View.INVISIBLE);
            queueLlswitch.setVisibility(View.GONE);
            // Number of people ahead of the patient; a negative value skips the block below and
            // leaves the optional views hidden.
            final int differNum = itemData.getBeforeTeamNum();

            // The status section and the switch appear only when both records have show numbers
            // and differNum is at least zero.
            if (patientRecord != null && currentRecord != null && currentRecord.getShowNum() != null && patientRecord.getShowNum() != null && differNum >= 0) {
                queueTvCurNum.setText("");
                queueTvBfoNum.setText("");
                queueTvOpenTxt.setText("");
                queueTvBfoNum.setVisibility(View.VISIBLE);
                queueTvBfoNum.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
                // With nobody ahead there are three cases. A current number of "0" shows the
                // not-started hint, and a current number different from the patient's shows the
                // ended hint; in both cases visitDesc replaces the hint when it is not null.
                // Matching numbers show the current number, with visitDesc in the emphasis color.
                // None of these cases reveals the switch.
                if (differNum == 0) {
                    if ("0".equals(currentRecord.getShowNum())) {
                        // 还未开始
                        queueTvBfoNum.setText((itemData.getVisitDesc() == null) ? context.getString(R.string.hundusn_queue_notstart_hint) : itemData.getVisitDesc());
                    } else if (!patientRecord.getShowNum().equals(currentRecord.getShowNum())) {
                        // 如果就诊状态不是就诊中,显示就诊描述,（如果为空赋默认值）
                        queueTvBfoNum.setText((itemData.getVisitDesc() == null) ? context.getString(R.string.hundusn_queue_hasend_hint) : itemData.getVisitDesc());
                    } else if (patientRecord.getShowNum().equals(currentRecord.getShowNum())) {
                        queueTvCurHint.setVisibility(View.VISIBLE);
                        queueTvCurNum.setVisibility(View.VISIBLE);
                        queueTvCurNum.setText(currentRecord != null ? currentRecord.getShowNum() : "");
                        queueTvBfoNum.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_emphasize));
                        queueTvBfoNum.setText(itemData.getVisitDesc());
                    }
                } else {
                    // With people ahead, the current number and visitDesc are shown and the switch
                    // row becomes visible.
                    queueTvCurHint.setVisibility(View.VISIBLE);
                    queueTvCurNum.setVisibility(View.VISIBLE);
                    queueTvCurNum.setText(currentRecord != null ? currentRecord.getShowNum() : "");
                    queueTvBfoNum.setText(itemData.getVisitDesc());
                    queueLlswitch.setVisibility(View.VISIBLE);
                    final String queId = itemData.getQueId();
                    final String patQueNum = patientRecord.getShowNum();
                    // Taken from notifyRecord's num rather than its show number; it stays null
                    // when there is no notify record, and it then selects the plain open text.
                    String callNum = null;
                    if (notifyRecord != null) {
                        callNum = notifyRecord.getNum();
                    }
                    // Effectively final copies captured by the click listener below.
                    final String s = callNum;
                    // The switch and its caption follow isQueued: on with the primary color and
                    // the open text, off with the grey color and the close text.
                    if (itemData.isQueued()) { // 是否已经排队
                        queueTbSwitch.setToggleOn(false);
                        queueTvOpenTxt.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
                        if (callNum == null) {
                            queueTvOpenTxt.setText(R.string.wellebex_queue_open_queue);
                        } else {
                            queueTvOpenTxt.setText(context.getString(R.string.hundusn_queue_open_num_queue, callNum));
                        }
                    } else {
                        queueTbSwitch.setToggleOff(false);
                        queueTvOpenTxt.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
                        queueTvOpenTxt.setText(R.string.wellebex_queue_close_queue);
                    }
                    // The switch's state is read when the click happens, not when the row is
                    // bound.
                    queueTbSwitch.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            // The reminder is turned off via delQueue with the queue id and
                            // callNum, which may be null.
                            if (queueTbSwitch.isToggleOn()) {//去取消排队
                                if (queueStatusChangeListener != null)
                                    queueStatusChangeListener.delQueue(queId, s);
                            } else {//去排队
                                // The threshold is the same resource that sets the settings
                                // dialog's wheel minimum. For example, with a minimum of 4,
                                // differNum 3 shows the cannot-open toast, while differNum 5 calls
                                // addQueue(queId, patQueNum, 5).
                                if (differNum < context.getResources().getInteger(R.integer.wellebex_queue_min_advance_setting_num)) {
                                    ToastUtil.showCustomToast(context, R.string.wellebex_queue_cantopen);
                                } else {
                                    if (queueStatusChangeListener != null)
                                        queueStatusChangeListener.addQueue(queId, patQueNum, differNum);
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
