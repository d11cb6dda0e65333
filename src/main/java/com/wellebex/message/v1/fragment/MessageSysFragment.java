/*
 * Shows system messages through MessageBaseFragment, where a tap routes by the row map's "cd"
 * value to a screen whose parameters come from the map's other keys. Each field is read in its own
 * try block, so a missing or malformed field becomes null, or -1 for bizid, instead of an error.
 * Report and survey taps build a web address from a configured template plus a query string and
 * open it in the article module. The remaining codes open native screens, while "stopdiag",
 * "alert" and unknown codes do nothing. All view holders share one lazily created
 * MessageAdvertWebClient.
 */
package com.wellebex.message.v1.fragment;

import android.view.View;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.CheckReservationActionContants;
import com.wellebex.bridge.contants.GravidaActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.message.v1.fragment.base.MessageBaseFragment;
import com.wellebex.message.v1.viewholder.NotificationSysMsgViewHolder;
import com.wellebex.message.v1.web.MessageAdvertWebClient;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.Map;

/**
 * 系统消息
 */

public class MessageSysFragment extends MessageBaseFragment {


	/**
	 * Created on first use in getWebViewClient and then reused by every holder.
	 */
	private WebViewClient webViewClient;

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new OnItemClickEffectiveListener() {

			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
											 int position, long id) {
				if(mAdapter!= null)		{
					if(mAdapter.getItem(position) != null ){

						@SuppressWarnings("unchecked")
						Map<String, Object> obj =  (Map<String, Object>) mAdapter.getItem(position);

						String cd = null;

						try{
							// String.valueOf turns any stored value into text; a missing key
							// leaves cd null, which ignores the tap.
							if(obj.get("cd") != null){
								cd = String.valueOf(obj.get("cd"));
							}else{
								cd = null;
							}
						}catch(Exception e){

						}

						if(cd != null){
							if(cd.equals("reg")||cd.equals("informdiag")){//挂号消息
								long bizid = -1;
								try{
									// A missing bizid becomes the text "null", which fails to
									// parse, so bizid stays -1 and nothing opens. The screen also
									// opens only for a really logged-in user.
									bizid = Long.parseLong(String.valueOf(obj.get("bizid")));
								}catch(Exception e){

								}
								if(bizid != -1 && WellebexUserManager.isUserRealLogined()){
									BaseJSONObject param = new BaseJSONObject();
									param.put("regDetailId", bizid);
									mParent.openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(),param);
								}				
							}else if(cd.equals("stopdiag")){
							}else if(cd.equals("report")){//报告出来 报告详情				
								String sheetId = null;
								String sheetType = null;

								try{
									if(obj.get("sheetId")!=null)
										sheetId = String.valueOf(obj.get("sheetId"));
								}catch(Exception e){

								}

								try{
									if(obj.get("sheetType")!=null)
										sheetType = String.valueOf(obj.get("sheetType"));
								}catch(Exception e){

								}
								try {
									// The config template receives the hospital id through
									// String.format. If fetching or formatting fails, the catch
									// skips navigation.
									String reportSearchConfig = DynamicConfigUtil.getSysConfig("query", "2", "queryReportDetailWebAddr");

									StringBuilder paramString = new StringBuilder(String.format(reportSearchConfig, WellebexServerManager.getWellebexHosId()));
									paramString.append("?");
									if(sheetId!=null){
										paramString.append("sheetId").append("=").append(sheetId).append("&");
									}
									if(sheetType!=null){
										paramString.append("sheetType").append("=").append(sheetType).append("&");
									}

									//跳转浏览器
									BaseJSONObject param = new BaseJSONObject();
									// Cuts the last character, either a trailing "&" or a lone
									// "?". For example, hospital 12 with sheetId A1 and sheetType
									// 3 gives ...?sheetId=A1&sheetType=3, and with neither field
									// the "?" alone is removed.
									param.put("articlelUrl", paramString.substring(0, paramString.length()-1));						
									mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);

								} catch (Exception e) {
								}					
							}else if(cd.equals("pay")){//账单信息
								Long patId= null;
								try{
									patId = Long.parseLong(String.valueOf(obj.get("patId")));
								}catch(Exception e){

								}
								// Only bizid is required here; patId may go to the detail screen
								// as null, with bizid sent as orderNo.
								long bizid = -1;
								try{
									bizid = Long.parseLong(String.valueOf(obj.get("bizid")));
								}catch(Exception e){
								}
								if(bizid !=-1){
									try{
										BaseJSONObject param = new BaseJSONObject();
										param.put("patientId", patId);
										param.put("orderNo", bizid);						
										mParent.openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), param);
									}catch(Exception e){
									}
								}
							}else if(cd.equals("alert")){
								//生命体征异常提醒
							}
							else if(cd.equals("notice")){
								try{
									// The article module opens even when "url" is absent, with a
									// null value.
									String s = null;
									if(obj.get("url") != null){
										s = String.valueOf(obj.get("url")); 
									}

									//跳转浏览器
									BaseJSONObject param = new BaseJSONObject();
									param.put("articlelUrl", s);						
									mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);

								}catch(Exception e){

								}
							}else if(cd.equals("queue")){//排队消息					
								String patName=null;
								String patIdCard=null;
								Long patId= null;
								try{
									if(obj.get("patName")!=null)
										patName = String.valueOf(obj.get("patName"));
								}catch(Exception e){

								}

								try{
									if(obj.get("idCardNo")!=null)
										patIdCard= String.valueOf(obj.get("idCardNo"));
								}catch(Exception e){

								}

								try{
									patId = Long.parseLong(String.valueOf(obj.get("patId")));
								}catch(Exception e){

								}


								// All three fields are optional and the queue list opens
								// regardless; idCardNo is sent as patIdCard.
								try {
									BaseJSONObject param = new BaseJSONObject();
									param.put("patName", patName);
									param.put("patIdCard", patIdCard);
									param.put("patId", patId);
									mParent.openNewActivity(QueueActionContants.ACTION_QUEUE_LIST_V1.val(), param);
								} catch (Exception e) {

								}
							}else if(cd.equals("medicalRecord")){//调查问卷，患者有对应于调查问卷的survey				
								// type becomes surveyType and accessRecordId becomes regId. patId
								// stays a String here, and the address is built the same way as
								// for a report.
								String surveyType= null;
								String regId= null;
								String patId= null;

								try{
									if(obj.get("type") != null){
										surveyType = String.valueOf(obj.get("type"));
									}
								}catch(Exception e){

								}
								try{
									if(obj.get("accessRecordId") != null){
										regId= String.valueOf(obj.get("accessRecordId"));
									}
								}catch(Exception e){

								}

								try{
									if(obj.get("patId") != null){
										patId = String.valueOf(obj.get("patId"));
									}
								}catch(Exception e){

								}

								try {
									String surveySearchConfig = DynamicConfigUtil.getSysConfig("query", "2", "querySurveyQueWebAddr");

									StringBuilder paramString = new StringBuilder(String.format(surveySearchConfig, WellebexServerManager.getWellebexHosId()));
									paramString.append("?");
									if(surveyType!=null){
										paramString.append("surveyType").append("=").append(surveyType).append("&");
									}
									if(regId!=null){
										paramString.append("regId").append("=").append(regId).append("&");
									}
									if(patId!=null){
										paramString.append("patId").append("=").append(patId).append("&");
									}
									//跳转浏览器
									BaseJSONObject param = new BaseJSONObject();
									param.put("articlelUrl", paramString.substring(0, paramString.length()-1));						
									mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);

								} catch (Exception e) {
								}
							}
							else if(cd.equals("checkReg")){//预约检查
								// Both values may be null; bizid is sent as regId.
								Long patId= null;
								try{
									patId = Long.parseLong(String.valueOf(obj.get("patId")));
								}catch(Exception e){
								}

								Long regId= null;
								try{
									regId = Long.parseLong(String.valueOf(obj.get("bizid")));
								}catch(Exception e){
								}

								try {
									BaseJSONObject param = new BaseJSONObject();
									param.put("patId", patId);
									param.put("regId", regId);					
									mParent.openNewActivity(CheckReservationActionContants.ACTION_CHECK_RESERVATION_DETAIL_V1.val(), param);
								} catch (Exception e) {
								}
							}else if(cd.equals("pregnancyRemind")){//孕期检查提醒
								// Opens the alert screen with no parameters.
								mParent.openNewActivity(GravidaActionContants.ACTION_GRAVIDA_EXAMINE_ALERT_V1.val());
							}else if(cd.equals("olBuildCard")){//在线建卡提醒
								// patId, possibly null, is sent as patientId.
								Long patId= null;
								try{
									patId = Long.parseLong(String.valueOf(obj.get("patId")));
								}catch(Exception e){
								}
								try {
									BaseJSONObject param = new BaseJSONObject();
									param.put("patientId", patId);
									mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_DETAIL_V1.val(), param);
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}
		};
	}

	@Override
	public ViewHolderBase<Map<String, Object>> getNotificationViewHolder() {
		
		// Each holder gets the one shared web client.
		return new NotificationSysMsgViewHolder(getWebViewClient());
	}



	/**
	 * mParent must already be set on the first call, since the client is built from it once.
	 */
	private WebViewClient getWebViewClient() {

		if(webViewClient == null){
			webViewClient = new MessageAdvertWebClient(mParent);
		}
		return webViewClient;
	}


}
