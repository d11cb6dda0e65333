/*
 * Plugs platform messages into MessageBaseFragment through the methods it overrides.
 * parseNotificationMsg turns stored rows into list maps, getNotificationViewHolder supplies the
 * row view, and getOnItemClickListener supplies no click listener. Each row map holds "ts" and the
 * parsed "infos" and is drawn by NotificationNewsMsgViewHolder. Every holder shares one image
 * option set, an image listener that fits view height to the bitmap's aspect ratio, and a read-all
 * callback that opens the article module.
 */
package com.wellebex.message.v1.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.PixValue;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.fragment.base.MessageBaseFragment;
import com.wellebex.message.v1.viewholder.NotificationNewsMsgViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台消息
 */

public class MessageNewsFragment extends MessageBaseFragment{
	
	/**
	 * One option set shared by all holders: RGB_565, EXACTLY scaling, loading and empty/fail
	 * placeholders, and memory plus disk caching.
	 */
	DisplayImageOptions option = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(R.drawable.wellebex_app_big_image_loading)
			.showImageForEmptyUri(R.drawable.wellebex_app_big_image_null)
			.showImageOnFail(R.drawable.wellebex_app_big_image_null)
			.cacheInMemory(true).cacheOnDisk(true).build();

	
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener(){

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// On failure, height goes back to WRAP_CONTENT so the failure placeholder decides it.
			view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			try{
				// Height is (width minus 2 x 25dp) x bitmap height / bitmap width; for example
				// (1080 - 150) x 400 / 800 = 465. A zero width or a null value throws, and the
				// catch falls back to WRAP_CONTENT.
				view.getLayoutParams().height = (PixValue.width() - Handler_System.dip2px(25.0F)*2) * loadedImage.getHeight() / loadedImage.getWidth() ;
			}catch(Exception e){
				view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
	};
	
	NotificationNewsMsgViewHolder.OnMessageItemClickListener messItemClickListener = new NotificationNewsMsgViewHolder.OnMessageItemClickListener() {
		
		// Passes the URL from the row's read-all action to the article module under "articlelUrl".
		@Override
		public void onReadAll(String url) {
			//跳转浏览器
			BaseJSONObject param = new BaseJSONObject();
			param.put("articlelUrl", url);						
			mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);		
		}
	};

	/**
	 * Rows with null entries, blank msg or msg that fastjson cannot parse are left out, and parse
	 * errors are logged. Each kept row maps "ts" to its date and "infos" to the parsed value, in
	 * input order.
	 */
	@Override
	protected List<Map<String, Object>> parseNotificationMsg(List<NotificationMsgDB> notificationMsgs) {
		List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

		for(int i=0;i<notificationMsgs.size();i++){
			NotificationMsgDB tmp = notificationMsgs.get(i);
			if(tmp != null){
				String msg = tmp.getMsg();
				String time = tmp.getDate();
				if(!Handler_String.isBlank(msg)){
					Object infos = null;
					try{
						infos = JSON.parse(msg);
					}catch (Exception ex) {

						Ioc.getIoc().getLogger().e(ex);
					}
					if(infos != null){
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("ts", time);
						data.put("infos",  infos);
						mDatas.add(data);
					}
				}
			}
		}
		return mDatas;		
	}
	
	@Override
	public ViewHolderBase<Map<String, Object>> getNotificationViewHolder() {		
		// A fresh holder for each call, sharing this fragment's option and both listeners.
		return new NotificationNewsMsgViewHolder(option,imageLoadingListener,messItemClickListener);
	}
	
	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		// No row-level click; the only action comes through the holder's read-all callback.
		return null;
	}
	
}
