/*
 * Shows a web page where the user picks the kind of outpatient booking, and turns that pick into a
 * native department-list screen. getInitData takes the registration type, campus id and page URL
 * from the intent. initLayout then registers a "callNativePage" bridge handler, attaches it
 * through the web client and loads the URL with a type value filled in. For a clinic-list request,
 * the handler answers the page first and then opens the department list with the chosen clinic
 * type. Any other request, and any bad input, is answered through the failure callback with the
 * exception message.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.v1.web.ModuleAdvertJavaScriptInterface;
import com.wellebex.article.v1.web.ModuleAdvertWebClient;
import com.wellebex.article.v1.web.entity.request.JsNativeEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 *挂号排班 类型 
 *门诊 专病
 *
 */

public class RegOffTypeActivity extends WellebexBaseActivity {
	
	//挂号类型
    private int registerType = -1;
    private long hosAreaId =0;
    /**
     * The page URL from the intent is used as a format pattern whose placeholder receives the type
     * value.
     */
    private String taretUrl;
    
    @InjectView
    private CustomWebView regWvClinicType;
    @InjectView
	private Toolbar wellebexToolBar;
    
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_type_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		if(getInitData()){
			WellebexJavascriptInterface javascript = new ModuleAdvertJavaScriptInterface() {

				@Override
				public void initJavaScriptMethod(ModuleAdvertWebClient modulewebClient) {
					modulewebClient.registerHandler("callNativePage",
							new BaseBridgeHandler(regWvClinicType, RegOffTypeActivity.this) {
								@Override
								public void handler(String data, WellebexCallBackFunction function) {
									try {
										// checkHosId runs before parsing; if it throws, the catch
										// below reports its message to the page.
										checkHosId(data, function);
										JsNativeEntity jsModel = JSON.parseObject(data, JsNativeEntity.class);
                                        if (jsModel.getModule() == null) {
                                            throw new IllegalArgumentException("The Module Is Wrong");
                                        }

										switch (jsModel.getModule()) {
											case CLINICLIST: {//门诊预约
                                                String type = null;
                                                try {
                                                    // A missing param map, or a type that is not a
                                                    // string, ends as null here and is rejected just
                                                    // below.
                                                    type = (String) jsModel.getParam().get("type");
                                                } catch (Exception ex) {
                                                }

                                                // Only "expert" and "general" are accepted; anything
                                                // else fails back to the page with "type is Wrong".
                                                if (!"expert".equals(type) && !"general".equals(type)) {
                                                    throw new IllegalArgumentException("type is Wrong");
                                                }
                                                // The page is told of success, with no result data,
                                                // before the native screen opens.
                                                callBackSuc(function, null);
                                                BaseJSONObject param = new BaseJSONObject();
                                                param.put("appointmentDayType", RegOffTypeActivity.this.registerType);
                                                param.put("hosAreaId", RegOffTypeActivity.this.hosAreaId);
                                                // "expert" maps to clinicType 1 and "general" to
                                                // clinicType 0 for the department list.
                                                if ("expert".equals(type)) {
                                                    param.put("clinicType", 1);
                                                } else {
                                                    param.put("clinicType", 0);
                                                }
                                                RegOffTypeActivity.this.openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTLIST_V1.val(), param);
                                            }
                                                break;
                                            default:
                                                throw new IllegalArgumentException("Not Support Now");
                                        }
                                    } catch (Exception ex) {
                                        callBackFail(function, ex.getMessage());
                                    }
                                }
                            });
                }
            };
            javascript.setContext(this);
            javascript.setCustomWebView(regWvClinicType);

			WellebexWebViewClient myWebclient = new ModuleAdvertWebClient();
            myWebclient.setJavascriptInterface(javascript);
            regWvClinicType.setWebViewClient(myWebclient);
            try{
            	String regType;
            	//按挂号类型填入页面地址的类型参数
            	if(registerType == 2){
            		regType = "1";
            	}else{
            		regType = "2";
            	}
            	taretUrl = String.format(taretUrl, regType);
            }catch(Exception ex){}
            regWvClinicType.loadNorUrl(taretUrl);
        }
	}
	
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			registerType = intent.getIntExtra("appointmentDayType", -1);
			hosAreaId = intent.getLongExtra("hosAreaId", 0);
            taretUrl = intent.getStringExtra("clinicTypeUrl");
			// Only the type is required; a missing URL or campus id still lets initLayout go on to
			// load the page.
			if(registerType != -1)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The web view is released before the base class runs its own teardown.
		regWvClinicType.onDestroy();
		super.onDestroy();
	}
}
