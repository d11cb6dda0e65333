/*
 * Maps navigation codes to a native action, a web action and a need-power flag, read from a raw
 * XML resource. The lookups load the XML into an in-memory map on first use and share that map. A
 * failed load leaves the map null, so the next lookup tries again. In the XML, each naviItem holds
 * a naviCode that names a string resource; the value of that resource becomes the map key.
 */
package com.wellebex.main.v1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.v1.entity.config.NaviActionEntity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 创建描述：导航内部调用action和外部调用url的关联类
 * 
 */
public class NaviActionConfig {
	
	/**
	 * Instance shared by all callers, created on the first getInstance call.
	 */
	private static NaviActionConfig naviActionConfig;
	
	/** 导航Action内存缓存 */
	private Map<String, NaviActionEntity> naviActionCache = null;
	
	public static NaviActionConfig getInstance(){
		if (naviActionConfig == null) {
			synchronized (NaviActionConfig.class) {
				naviActionConfig = new NaviActionConfig();
			}
		}
		return naviActionConfig;
	}
	
	/**
	 * Returns false for a blank code, an unknown code, or when the XML cannot be loaded.
	 */
	public boolean isNaviNeedPower(String navicode){
		boolean isPower = false;
		if(!Handler_String.isBlank(navicode)){

			if(naviActionCache == null){
				try {
					Context context = Ioc.getIoc().getApplication().getApplicationContext();
					InputStream in = context.getResources().openRawResource(R.raw.wellebex_main_navi_action);
					naviActionCache = parserConfigInfos(in, context);
				}catch (Exception e){
					Ioc.getIoc().getLogger().e(e);
				}
			}

			if(naviActionCache!=null && naviActionCache.get(navicode)!=null){
				isPower = naviActionCache.get(navicode).isNeedPower();
			}
		}
		return isPower;
	}
	
	/**
	 * isNative picks the native action over the web action. Returns null for a blank or unknown
	 * code, or when no action was set.
	 */
	public String getNaviAction(String navicode, boolean isNative){
		String action = null;
		if(!Handler_String.isBlank(navicode)){

			if(naviActionCache == null){
				try {
					Context context = Ioc.getIoc().getApplication().getApplicationContext();
					InputStream in = context.getResources().openRawResource(R.raw.wellebex_main_navi_action);
					naviActionCache = parserConfigInfos(in, context);
				}catch (Exception e){
					Ioc.getIoc().getLogger().e(e);
				}
			}

			if(naviActionCache!=null && naviActionCache.get(navicode)!=null){
				if(isNative){
					action = naviActionCache.get(navicode).getNativeAction();
				}else{
					action = naviActionCache.get(navicode).getWebAction();
				}
			}
		}
		return action;
	}

	/**
	 * 解析导航配置XML
	 * 
	 * @param xml 配置文件输入流
	 * @param context 上下文
	 * @return 配置信息集合
	 * @throws Exception 解析XML异常
	 */
	private Map<String, NaviActionEntity> parserConfigInfos(InputStream xml, Context context)
			throws Exception {
		Map<String, NaviActionEntity> naviActions = null;
		NaviActionEntity naviAction = null;
		String appCode = null;

		// Walks the XML event by event, carrying the current entity and its resolved code from
		// start tag to end tag.
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			
			// 文档开始
			case XmlPullParser.START_DOCUMENT:
				// A fresh parser first reports START_DOCUMENT, so the map exists before any item
				// is stored.
				naviActions = new HashMap<String, NaviActionEntity>();
				break;

			// 开始节点
			case XmlPullParser.START_TAG:
				// 获取当前节点名称
				String name = pullParser.getName();
				if ("naviItem".equals(name)) {
					naviAction = new NaviActionEntity();
				} else if ("naviCode".equals(name)) {
					try{
						// An unknown resource name makes getIdentifier return 0 and getString
						// throw. That error is logged and appCode stays null, so the item is
						// dropped.
						int resId = context.getResources().getIdentifier(pullParser.nextText(), "string", context.getPackageName());
						String resCode = context.getString(resId);
						appCode = resCode;
					}catch (Exception e) {
						Ioc.getIoc().getLogger().e(e);
					}
				} else if ("nativeAction".equals(name)) {
					naviAction.setNativeAction(pullParser.nextText());
				} else if ("webAction".equals(name)) {
					naviAction.setWebAction(pullParser.nextText());
				} else if ("needPower".equals(name)) {
					try{
						// parseBoolean is true only for "true", ignoring case; any other text
						// gives false.
						naviAction.setNeedPower(Boolean.parseBoolean(pullParser.nextText()));
					}catch (Exception e) {
						Ioc.getIoc().getLogger().e(e);
					}
				}
				break;

			// 结束节点
			case XmlPullParser.END_TAG:
				// Items without a resolved code are dropped, and a repeated code replaces the
				// earlier item. Resetting appCode stops the next item from reusing this code.
				if ("naviItem".equals(pullParser.getName())) {
					if (!Handler_String.isBlank(appCode)) {
						naviActions.put(appCode, naviAction);
					}
					appCode = null;
				}
				break;

			default:
				break;
			}
			// Text elements were already consumed by nextText, so next() continues after them.
			eventType = pullParser.next();
		}
		return naviActions;
	}

}
