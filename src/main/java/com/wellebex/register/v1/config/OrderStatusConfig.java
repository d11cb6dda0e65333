/*
 * Turns one registration record into the button row and status text of a registration list or
 * detail screen, and runs the action behind each button. A constructor copies the record's fields
 * and reads server-side switches that can hide some actions. The caller then passes the views,
 * activity and order time through the setters and calls doOperation, which picks which buttons to
 * show from the type and status codes, tags each one with an action string and attaches one shared
 * click listener. Clicks go to the IReservationOperateListener methods, which open other pages,
 * show confirm dialogs or call the register request manager.
 */
package com.wellebex.register.v1.config;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DiagnosisActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.listener.IReservationOperateListener;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 挂号管理状态
 */
public class OrderStatusConfig implements IReservationOperateListener {

    /**
     * Action tags stored on the buttons by doOperation; the click listener compares each clicked
     * view's tag string against these to choose the action.
     */
    private static final String CANCEL = "cancel";
    private static final String PAY = "pay";
    private static final String DELETE = "delete";
    private static final String REORDER = "reorder";
    private static final String EVALUATE = "evaluate";
    private static final String COMPLAINT = "complaint";
    private static final String CERTIFICATE = "certificate";
    private static final String OUT = "out";

    /**
     * Nullable codes from the response: a null regType makes doOperation hide every button, and a
     * null regStatus selects the fallback branch that shows the outdated label.
     */
    private Integer regStatus, regType;
    private String regText;
    /**
     * Set to true only by the unpaid or pay-failed branch of doOperation and never set back to
     * false in this class.
     */
    private boolean isUnPay = false;
    /**
     * Views supplied by setReOrderView and setViews; doOperation dereferences the three buttons
     * and the container without null checks, so setViews must come first.
     */
    private View reOrderView, myRegBtnContainer, myRegTvStatus;
    private TextView myRegBtn1, myRegBtn2, myRegBtn3;
    /**
     * Primitive ids copied from the response; onReOrder treats 0 as absent for docId, deptId and
     * hosDistId.
     */
    private long regId, patId, deptId, sectId, docId, hosDistId;
    private Long pcId;
    private WellebexBaseActivity mContext;
    /**
     * Feature switches default to true, and initConfig clears them only when the matching config
     * value is exactly "0". hasCommented is cleared only by the constructors, when the response's
     * comment flag is "N".
     */
    private boolean hasCommented = true, isEvaluateRecord = true, isComplaint = true, isEvaluate = true, isCertificate = true,
        isCancelReg = true, isCancelNow = true;
    private String deptName, sectName, docName, titleShown, patName, idCardNo, orderTime, primeCost;
    private Double regFee, cost;

    /**
     * Builds the state from a list item; it copies the same fields as the detail constructor, so
     * both sources behave the same afterwards.
     */
    public OrderStatusConfig(RegisterListRes res) {
        regStatus = res.getRegStatus();
        regText = res.getRegText();
        regType = res.getRegType();
        regId = res.getRegId();
        patId = res.getPatId();
        sectId = res.getSectId();
        sectName = res.getSectName();
        deptName = res.getDeptName();
        docName = res.getDocName();
        titleShown = res.getTitleShown();
        patName = res.getPatName();
        idCardNo = res.getIdCardNo();
        cost = res.getCost();
        deptId = res.getDeptId();
        docId = res.getDocId();
        hosDistId = res.getHosDistId();
        pcId = res.getPcId();
        regFee = res.getRegFee();
        primeCost = res.getPrimeCost();
        // Only an exact "N" marks the record as not yet commented; null or any other value keeps
        // hasCommented true, which hides the evaluate button.
        if ("N".equals(res.getHavaComment())) {
            hasCommented = false;
        }
        // Runs last, so the config switches are read once per instance and later config changes do
        // not affect an existing instance.
        initConfig();
    }

    /**
     * Same copying as the list constructor, but from the detail response.
     */
    public OrderStatusConfig(RegisterDetailRes res) {
        regStatus = res.getRegStatus();
        regText = res.getRegText();
        regType = res.getRegType();
        regId = res.getRegId();
        patId = res.getPatId();
        sectId = res.getSectId();
        sectName = res.getSectName();
        deptName = res.getDeptName();
        docName = res.getDocName();
        titleShown = res.getTitleShown();
        patName = res.getPatName();
        idCardNo = res.getIdCardNo();
        cost = res.getCost();
        deptId = res.getDeptId();
        docId = res.getDocId();
        hosDistId = res.getHosDistId();
        pcId = res.getPcId();
        regFee = res.getRegFee();
        primeCost = res.getPrimeCost();
        if ("N".equals(res.getHavaComment())) {
            hasCommented = false;
        }
        initConfig();
    }

    /**
     * Optional extra view that starts a rebooking without showing the schedule; it must be set
     * before doOperation, which attaches the click listener only when this is non-null.
     */
    public void setReOrderView(View reOrderView) {
        this.reOrderView = reOrderView;
    }

    /**
     * Reads six config values; a missing (null) value keeps the feature on, so only a value of "0"
     * turns a feature off.
     */
    private void initConfig()
    {
        String evaluateRecord = DynamicConfigUtil.getSysConfig("other", "2", "isEvaluateDoctor");
        if (evaluateRecord != null && evaluateRecord.equals("0"))
        {
            this.isEvaluateRecord = false;
        }

        String evaluate = DynamicConfigUtil.getSysConfig("other", "2", "isEvaluateButton");
        if (evaluate != null && evaluate.equals("0"))
        {
            this.isEvaluate = false;
        }

        String complaint = DynamicConfigUtil.getSysConfig("register", "2", "isAddIllnessState");
        if (complaint != null && complaint.equals("0"))
        {
            this.isComplaint = false;
        }

        String certificate = DynamicConfigUtil.getSysConfig("register", "2", "isHosDigitalEvidence");
        if (certificate != null && certificate.equals("0"))
        {
            this.isCertificate = false;
        }

        // These two switches gate the paid-state cancel button by registration type: isCancelReg
        // applies to type 0 and isCancelNow to type 1.
        String cancelReg = DynamicConfigUtil.getSysConfig("register", "2", "isReturnRegister");
        if (cancelReg != null && cancelReg.equals("0"))
        {
            this.isCancelReg = false;
        }

        String cancelNow = DynamicConfigUtil.getSysConfig("register", "2", "isReturnRegisterNow");
        if (cancelNow != null && cancelNow.equals("0"))
        {
            this.isCancelNow = false;
        }
    }

    /**
     * Passed on to the cancel page as regDetailTime; it is null unless set before the cancel or
     * out button is clicked.
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Must be called before doOperation; myRegTvStatus may be null or of another view type, in
     * which case setText and setTextColor do nothing.
     */
    public void setViews(TextView myRegBtn1, TextView myRegBtn2, TextView myRegBtn3, View myRegTvStatus, View myRegBtnContainer) {
        this.myRegBtn1 = myRegBtn1;
        this.myRegBtn2 = myRegBtn2;
        this.myRegBtn3 = myRegBtn3;
        this.myRegTvStatus = myRegTvStatus;
        this.myRegBtnContainer = myRegBtnContainer;
    }

    /**
     * Activity used to open pages, show dialogs and run requests; every action handler
     * dereferences it.
     */
    public void setContext(WellebexBaseActivity activity) {
        this.mContext = activity;
    }

    /**
     * 挂号状态点击事件回调
     */
    public void doOperation() {
        // Resets the status text, colors and visibility first, so calling doOperation again on
        // reused list views leaves nothing from the previous record.
        setText("");
        setTextColor(getColor(R.color.wellebex_app_color_54_black));
        myRegBtn1.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn2.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_87_black));
        myRegBtn1.setVisibility(View.GONE);
        myRegBtn2.setVisibility(View.GONE);
        myRegBtn3.setVisibility(View.GONE);
        myRegBtnContainer.setVisibility(View.GONE);
        // With a null type nothing further happens: the buttons stay hidden and no click listener
        // is attached.
        if (regType != null) {
            // Each status branch below sets only the buttons it uses; any status code matched by
            // no branch keeps the status text but shows no buttons.
            if (regStatus != null) {
                setText(Handler_String.isBlank(regText) ? "" : regText);
                setTextColor(getColor(R.color.wellebex_app_color_87_black));
                // Registered state: button 2 cancels and button 3 adds a complaint, and button 3
                // appears only when isComplaint is on.
                if (regStatus == RegisterRequestManager.RegStatusV2Enum.Register.getCode()) {
                    myRegBtn2.setText(R.string.wellebex_reg_detail_cancel_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(CANCEL);

                    myRegBtn3.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(COMPLAINT);

                    myRegBtn2.setVisibility(View.VISIBLE);
                    if (isComplaint)
                    {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.UnPay.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.PayFail.getCode()) {
                    // Unpaid or failed payment: cancel, complaint and a highlighted pay button,
                    // with the status text in the highlight status color.
                    setTextColor(getColor(R.color.wellebex_my_reg_status_color));
                    myRegBtn1.setText(R.string.wellebex_reg_detail_cancel_reg_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(CANCEL);

                    myRegBtn2.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(COMPLAINT);

                    myRegBtn3.setText(R.string.wellebex_reg_detail_pay_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_orange);
                    myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_emphasize));
                    myRegBtn3.setTag(PAY);
                    // Marks the record as payable so callers can read it through isUnPay.
                    isUnPay = true;

                    myRegBtn1.setVisibility(View.VISIBLE);
                    if (isComplaint)
                    {
                        myRegBtn2.setVisibility(View.VISIBLE);
                    }
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.Paying.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.Registering.getCode()) {
                    // While paying or registering, only the status text color changes and no
                    // button is shown.
                    setTextColor(getColor(R.color.wellebex_app_color_primary));
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.Payed.getCode()) {
                    // Paid state: the out button (cancel after payment), complaint and
                    // certificate, each gated by its own switch.
                    myRegBtn1.setText(R.string.wellebex_reg_detail_out_reg_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(OUT);

                    myRegBtn2.setText(R.string.wellebex_reg_detail_complaint_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(COMPLAINT);

                    myRegBtn3.setText(R.string.wellebex_reg_detail_certificate_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(CERTIFICATE);

                    // Example: regType 0 with isCancelReg false hides the out button even when
                    // isCancelNow is true; any type other than 0 or 1 never shows it.
                    if ((regType == 0 && isCancelReg) || (regType == 1 && isCancelNow))
                    {
                        myRegBtn1.setVisibility(View.VISIBLE);
                    }

                    if (isComplaint)
                    {
                        myRegBtn2.setVisibility(View.VISIBLE);
                    }

                    if (isCertificate)
                    {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }

                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.Backing.getCode()) {
                    // While a refund is in progress, only the rebook button is offered.
                    myRegBtn3.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(REORDER);

                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.InValid.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.Cancel.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.Backed.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.OutDate.getCode()) {
                    // Invalid, cancelled, refunded-back or expired records offer delete and
                    // rebook.
                    myRegBtn2.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(DELETE);

                    myRegBtn3.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(REORDER);

                    myRegBtn2.setVisibility(View.VISIBLE);
                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.Consulted.getCode() || regStatus == RegisterRequestManager.RegStatusV2Enum.OutTreatDate.getCode()) {
                    // Consulted or past the treatment date: delete and rebook, plus a highlighted
                    // evaluate button shown only when evaluation is on and no comment exists yet.
                    myRegBtn1.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn1.setTag(DELETE);

                    myRegBtn2.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                    myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn2.setTag(REORDER);

                    myRegBtn3.setText(R.string.wellebex_reg_detail_evaluate_reg_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_orange);
                    myRegBtn3.setTextColor(getColor(R.color.wellebex_app_color_emphasize));
                    myRegBtn3.setTag(EVALUATE);

                    myRegBtn1.setVisibility(View.VISIBLE);
                    myRegBtn2.setVisibility(View.VISIBLE);
                    if (isEvaluate && !hasCommented)
                    {
                        myRegBtn3.setVisibility(View.VISIBLE);
                    }
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                } else if (regStatus == RegisterRequestManager.RegStatusV2Enum.Refunded.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.Taked.getCode()
                    || regStatus == RegisterRequestManager.RegStatusV2Enum.Reged.getCode()) {
                    // Refunded, taken or registered records offer only delete, placed in button 3.
                    myRegBtn3.setText(R.string.wellebex_reg_detail_delete_btn);
                    myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                    myRegBtn3.setTag(DELETE);

                    myRegBtn3.setVisibility(View.VISIBLE);
                    myRegBtnContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // A null status is treated as outdated: the label comes from resources and the
                // buttons match the consulted branch, except that evaluate is not highlighted.
                setText(getString(R.string.wellebex_reg_status_outdate_label));
                setTextColor(getColor(R.color.wellebex_app_color_87_black));

                myRegBtn1.setText(R.string.wellebex_reg_detail_delete_btn);
                myRegBtn1.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn1.setTag(DELETE);

                myRegBtn2.setText(R.string.wellebex_reg_detail_reorder_reg_btn);
                myRegBtn2.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn2.setTag(REORDER);

                myRegBtn3.setText(R.string.wellebex_reg_detail_evaluate_reg_btn);
                myRegBtn3.setBackgroundResource(R.drawable.wellebex_selector_reg_list_btn_white);
                myRegBtn3.setTag(EVALUATE);

                myRegBtn1.setVisibility(View.VISIBLE);
                myRegBtn2.setVisibility(View.VISIBLE);
                if (isEvaluate && !hasCommented)
                {
                    myRegBtn3.setVisibility(View.VISIBLE);
                }
                myRegBtnContainer.setVisibility(View.VISIBLE);
            }

            // One listener serves all three buttons and the optional rebook view, routing by view
            // id first and then by tag.
            OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The id is checked before the tag, so a click on the extra rebook view always
                    // rebooks with the schedule hidden (showSch false).
                    if (reOrderView != null && v.getId() == reOrderView.getId()) {
                        onReOrder(docId, docName, titleShown, sectName, sectId, hosDistId, deptId, deptName, false);
                    } else {
                        // String.valueOf turns a missing tag into "null", which matches no action,
                        // so such a click does nothing.
                        String tag = String.valueOf(v.getTag());
                        if (tag.equals(REORDER)) {
                            onReOrder(docId, docName, titleShown, sectName, sectId, hosDistId, deptId, deptName);
                        } else if (tag.equals(EVALUATE)) {
                            onEvaluate(regId, patId);
                        } else if (tag.equals(CANCEL)) {
                            // When there is no doctor name, the department name is sent in the
                            // doctor slot and the section name is null; for example a
                            // department-only booking shows the department as the doctor name.
                            onCancel(regId, patId, false, (docName == null ? null : deptName), (docName == null ? deptName : docName), titleShown,
                                patName, idCardNo, regFee, orderTime, regType);
                        } else if (tag.equals(OUT)) {
                            // The out button is the paid cancel: hasPayed true makes onCancel ask
                            // for confirmation first.
                            onCancel(regId, patId, true, (docName == null ? null : deptName), (docName == null ? deptName : docName), titleShown,
                                patName, idCardNo, regFee, orderTime, regType);
                        } else if (tag.equals(COMPLAINT)) {
                            onComplaint();
                        } else if (tag.equals(PAY)) {
                            onPay(regId);
                        } else if (tag.equals(DELETE)) {
                            onDelete(regId);
                        } else if (tag.equals(CERTIFICATE)){
                            onCertificate();
                        }
                    }
                }
            };

            // Listeners are attached only inside the non-null regType branch, so a record with a
            // null type has no click handling.
            myRegBtn1.setOnClickListener(viewOnClickListener);
            myRegBtn2.setOnClickListener(viewOnClickListener);
            myRegBtn3.setOnClickListener(viewOnClickListener);
            if (reOrderView != null) {
                reOrderView.setOnClickListener(viewOnClickListener);
            }
        }
    }

    /**
     * Writes through CustomRegInfoView when the status view is one, otherwise through TextView;
     * the CustomRegInfoView check comes first, so it wins if a view is both.
     */
    private void setText(String text)
    {
        if (myRegTvStatus != null)
        {
            if (myRegTvStatus instanceof CustomRegInfoView)
            {
                ((CustomRegInfoView) myRegTvStatus).setContentText(text);
            }
            else if (myRegTvStatus instanceof TextView)
            {
                ((TextView) myRegTvStatus).setText(text);
            }

        }
    }

    /**
     * Same type dispatch as setText, applied to the text color.
     */
    private void setTextColor(int color)
    {
        if (myRegTvStatus != null)
        {
            if (myRegTvStatus instanceof CustomRegInfoView)
            {
                ((CustomRegInfoView) myRegTvStatus).setContentTextColor(color);
            }
            else if (myRegTvStatus instanceof TextView)
            {
                ((TextView) myRegTvStatus).setTextColor(color);
            }
        }
    }

    /**
     * Resolves resources from the application held by Ioc rather than from mContext, so colors and
     * labels work before setContext is called.
     */
    private int getColor(int id) {
        return Ioc.getIoc().getApplication().getResources().getColor(id);
    }

    private String getString(int id) {
        return Ioc.getIoc().getApplication().getResources().getString(id);
    }

    /**
     * Interface entry used by the rebook button; it always shows the schedule (showSch true).
     */
    @Override
    public void onReOrder(long docId, String docName, String titleShow, String sectName, long sectId, long hosDistId, long deptId, String deptName) {
        onReOrder(docId, docName, titleShow, sectName, sectId, hosDistId, deptId, deptName, true);
    }

    /**
     * A doctor id takes priority: a nonzero docId opens the doctor detail page, otherwise a
     * nonzero deptId opens the department page, and when both are 0 nothing opens.
     */
    private void onReOrder(long docId, String docName, String titleShow, String sectName, long sectId, long hosDistId, long deptId, String deptName, boolean showSch) {
        if (docId != 0) {
            BaseJSONObject params = new BaseJSONObject();
            params.put("docId", docId);
            params.put("clinicId", deptId);
            params.put("docName", docName);
            params.put("docTitle", titleShow);
            params.put("sectionName", sectName);
            params.put("sectionId", sectId);
            params.put("appointmentShowSch", showSch);
            params.put("appointmentDayType", 1);
            // A missing hospital district (0) is sent as -1 on both pages.
            params.put("hosAreaId", hosDistId == 0 ? -1 : hosDistId);
            mContext.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), params);

        } else if (deptId != 0) {
            BaseJSONObject params = new BaseJSONObject();
            params.put("hosAreaId", hosDistId == 0 ? -1 : hosDistId);
            params.put("appointmentDayType", 1);
            params.put("clinicId", deptId);
            params.put("clinicName", deptName);
            params.put("sectionName", sectName);
            params.put("sectionId", sectId);
            mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPTDETAIL_V1.val(), params);
        }
    }

    @Override
    public void onEvaluate(long regId, long patId) {

        // isEvaluateRecord chooses between a per-visit survey URL with query parameters and a
        // general evaluation page with none.
        if(isEvaluateRecord)
        {
            try {
                String evaluateUrl = DynamicConfigUtil.getSysConfig("query", "2", "querySurveyQueWebAddr");
                // The config value is used as a format pattern that receives the hospital id; a
                // null pattern throws, and the catch below ends the call without opening a page.
                evaluateUrl = String.format(evaluateUrl, WellebexServerManager.getWellebexHosId());

                StringBuilder paramSB = new StringBuilder(evaluateUrl);
                paramSB.append("?");
                paramSB.append("surveyType").append("=").append(1).append("&");
                paramSB.append("regId").append("=").append(regId).append("&");
                paramSB.append("accessQueueId").append("=").append(regId).append("&");
                paramSB.append("patId").append("=").append(patId).append("&");

                BaseJSONObject param = new BaseJSONObject();
                // Each parameter is appended with a trailing '&' and this substring drops the last
                // one, giving url?surveyType=1&regId=R&accessQueueId=R&patId=P, where regId fills
                // both id slots.
                param.put("articlelUrl", paramSB.substring(0, paramSB.length() - 1));
                // Both branches open the article page for a result with the same request code, so
                // the result handler cannot tell which URL was used.
                mContext.openNewActivityForResult(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), 1002, param);
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            try {
                // Same formatting as above but with no query string; any exception again closes
                // the call silently.
                String evaluateUrl = DynamicConfigUtil.getSysConfig("other", "2", "evaluateWebAddr");

                BaseJSONObject param = new BaseJSONObject();
                param.put("articlelUrl", String.format(evaluateUrl, WellebexServerManager.getWellebexHosId()));
                mContext.openNewActivityForResult(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), 1002, param);
            }
            catch (Exception ex)
            {
            }
        }
    }

    @Override
    public void onCancel(final long regId, final long patId, final boolean hasPayed, final String offName, final String docName, final String docTitle, final String patName, final String patIdCard, final Double cost, final String orderTime, final Integer regType) {
        // Paid cancellations need the user to accept a dialog before cancelOrder runs; unpaid ones
        // go straight to the cancel page.
        if (hasPayed) {
            new MaterialDialog.Builder(mContext).theme(Theme.LIGHT)
                .content(R.string.wellebex_reg_detail_cancel_reg_toast)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel)
                .positiveColor(getColor(R.color.wellebex_reg_detail_dialog_positive_color))
                .negativeColor(getColor(R.color.wellebex_reg_detail_dialog_negative_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        cancelOrder(regId, patId, hasPayed, offName, docName, docTitle, patName, patIdCard, cost, orderTime, regType);
                    }
                }).show();
        } else {
            cancelOrder(regId, patId, hasPayed, offName, docName, docTitle, patName, patIdCard, cost, orderTime, regType);
        }
    }

    @Override
    public void onComplaint() {
        // Opens the complaint entry for this registration; pcId is a nullable Long and is sent as
        // it stands.
        BaseJSONObject params = new BaseJSONObject();
        params.put("bizType", 1);
        params.put("bizId", regId);
        params.put("patId", patId);
        params.put("pcId", pcId);
        mContext.openNewActivity(DiagnosisActionContants.ACTION_DIAGNOSIS_ENTRY_V1.val(), params);
    }

    @Override
    public void onPay(final long regId) {
        // The progress dialog is dismissed in every terminal callback of the two chained requests,
        // including both failures and the case of a null detail.
        mContext.showProgressDialog(mContext);
        RegisterRequestManager.checkPayableRes(mContext, regId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> datas, String html) {
                // Once the payable check succeeds, whatever its Boolean value, the latest detail
                // is fetched and used for the decision and for the payment page fields.
                RegisterRequestManager.getRegDetailV2Res(mContext, regId, new IHttpRequestListener<RegisterDetailRes>() {
                    @Override
                    public void onSuccess(RegisterDetailRes data, List<RegisterDetailRes> datas, String html) {
                        mContext.cancelProgressDialog();
                        if (data != null) {
                            try {
                                // 支付开始时间是否带年份
                                boolean needFix = false;
                                try
                                {
                                    // Treats the pay start time as carrying a year when its first
                                    // four characters parse as an integer; a shorter string or a
                                    // null value leaves needFix false or jumps to the outer catch.
                                    Integer.parseInt(data.getPayAbleStartTime().substring(0, 4));
                                    needFix = true;
                                }
                                catch (Exception ex){}
                                Handler_Time curentTime = Handler_Time.getInstance(); //当前时间
                                Handler_Time ht = null;
                                if (needFix) {
                                    ht = Handler_Time.getInstance(data.getPayAbleStartTime());
                                } else {
                                    // Without a year, the current year and a dash are prefixed to
                                    // the pay start time before it is parsed.
                                    ht = Handler_Time.getInstance(curentTime.getYearStr() + "-" + data.getPayAbleStartTime());
                                    // A month earlier than the current one is taken as next year;
                                    // for example, current month 12 and parsed month 1 move the
                                    // year forward by one.
                                    if (ht.getMonth() < curentTime.getMonth()) {
                                        ht.set(Calendar.YEAR, (ht.getYear() + 1));
                                    }
                                }
                                // Exceptions serve as the branch here: a null time, a parse error,
                                // or a start time already reached all fall to the catch below,
                                // which opens payment.
                                if (ht == null) {
                                    throw new NullPointerException();
                                }
                                // Only a start time still in the future reaches the toast, which
                                // shows a config message telling the user that payment is not yet
                                // open.
                                if (System.currentTimeMillis() >= ht.getTimeInMillis()) {
                                    throw new IllegalArgumentException();
                                }
                                ToastUtil.showCustomToast(mContext, DynamicConfigUtil.getSysConfig("register", "3", "reminderRegNotYetPay"));
                            } catch (Exception ex) {
                                // 当前时间晚于支付开始时间
                                BaseJSONObject param = new BaseJSONObject();
                                // Payment page parameters come from the freshly fetched detail,
                                // not from the fields copied in the constructor.
                                param.put("patientId", data.getPatId());
                                param.put("patientCardId", data.getPcId());
                                param.put("patientName", data.getPatName());
                                param.put("patientCardName", data.getPatCardName());
                                param.put("patientCardNum", data.getPatCardNo());
                                param.put("primeCost", data.getPrimeCost());
                                param.put("hosDiscount", data.getHosDiscount());
                                param.put("regDetailFee", data.getRegFee());
                                param.put("regDetailId", data.getRegId());
                                param.put("regDetailAccessId", data.getAccessRegId());
                                param.put("regDetailCost", data.getCost());
                                // A missing pay countdown is sent as Long.MAX_VALUE rather than
                                // null.
                                param.put("regDetailCount", (data.getPayCountDown() == null ? Long.MAX_VALUE : data.getPayCountDown().longValue()));
                                // The day type sent here is regType plus one (type 0 is sent as
                                // 1), while cancelOrder passes regType unchanged.
                                param.put("appointmentDayType", (regType == null ? null : regType + 1));
                                param.put("regDetailPayConfirm", false);
                                mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1.val(), param);
                            }
                        }
                    }

                    @Override
                    public void onFail(String kind, String errorMessage) {
                        mContext.cancelProgressDialog();
                    }
                });

            }

            @Override
            public void onFail(String kind, String errorMessage) {
                mContext.cancelProgressDialog();
            }
        });
    }

    @Override
    public void onCertificate() {

    }

    /**
     * 取消预约
     *
     * @param regId       挂号记录ID
     * @param patId       患者ID
     * @param hasPayed    是否支付
     * @param offName     科室名称
     * @param docName     医生名称
     * @param docTitle    医生职称
     * @param patName     患者姓名
     * @param patIdCard   患者身份证号
     * @param cost        费用
     * @param orderTime   预约时间
     * @param reservetype 预约类型
     */

    private void cancelOrder(long regId, long patId, boolean hasPayed, String offName, String docName, String docTitle, String patName, String patIdCard, Double cost, String orderTime, Integer reservetype) {
        // Builds the cancel page parameters from the values given by the click listener; offName
        // fills sectionName, and reservetype is passed as the raw regType.
        BaseJSONObject params = new BaseJSONObject();
        params.put("patientId", patId);
        params.put("patientName", patName);
        params.put("patientIdCard", patIdCard);
        params.put("regDetailId", regId);
        params.put("regDetailCost", cost);
        params.put("regDetailTime", orderTime);
        params.put("regDetailPayed", hasPayed);
        params.put("appointmentDayType", reservetype);
        params.put("docName", docName);
        params.put("docTitle", docTitle);
        params.put("sectionName", offName);
        mContext.openNewActivity(RegisterActionContants.ACTION_REGISTER_REGCANCEL_V1.val(), params);
    }

    /**
     * True only after doOperation has drawn an unpaid or failed-payment record with this instance.
     */
    public boolean isUnPay() {
        return isUnPay;
    }

    @Override
    public void onDelete(final long regId) {
        // Deletion always asks for confirmation; the request is sent only after the positive
        // button is pressed.
        new MaterialDialog.Builder(mContext).theme(Theme.LIGHT)
            .content(R.string.wellebex_reg_delete_content)
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .positiveColor(getColor(R.color.wellebex_reg_detail_dialog_positive_color))
            .negativeColor(getColor(R.color.wellebex_reg_detail_dialog_negative_color))
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    mContext.showProgressDialog(mContext);
                    RegisterRequestManager.deleteRegRes(mContext, regId, new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> datas, String html) {
                            mContext.cancelProgressDialog();
                            // On success, this posts a MyRegDeleteEvent on the default EventBus;
                            // it updates no views here itself.
                            EventBus.getDefault().post(new MyRegDeleteEvent());
                        }

                        @Override
                        public void onFail(String kind, String errorMessage) {
                            mContext.cancelProgressDialog();
                            // On failure, the server's error message is shown in a toast and no
                            // event is posted.
                            ToastUtil.showCustomToast(mContext, errorMessage);
                        }
                    });
                }
            }).show();
    }
}
