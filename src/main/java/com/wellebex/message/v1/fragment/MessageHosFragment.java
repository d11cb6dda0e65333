/*
 * Shows the stored notification messages for one contact as a list, loaded one page per
 * pull-to-refresh. initLayout reads the contact id, builds an adapter whose view holders share one
 * set of image options, image listener and read-all click listener, and then starts the first
 * load. Each onRefresh call queries page currentPage, reverses it, parses it into maps and inserts
 * it at the top of the list. It then leaves refresh enabled only while fewer rows are shown than
 * the stored total. The image listener sets each image view's height from the loaded bitmap's
 * aspect ratio.
 */
package com.wellebex.message.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.message.v1.viewholder.NotificationNewsMsgViewHolder;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院消息
 */

public class MessageHosFragment extends WellebexBaseFragment implements SwipeRefreshLayout.OnRefreshListener{


	@InjectView()
	protected RefreshListView messageListView;

	/**
	 * Stays 0 when the fragment has no arguments bundle, and is passed as is to both the page
	 * query and the count query.
	 */
	protected int contactId;

	private ListViewDataAdapter<Map<String, Object>> mAdapter;

	/**
	 * 1-based page number sent to getNotificationMsg. It is incremented after every refresh, even
	 * one that returned nothing, and the value 1 picks the scroll-to-bottom branch.
	 */
	private int currentPage = 1;

	/**
	 * Shared by every row's view holder: RGB_565 bitmaps, EXACTLY scaling, placeholder drawables
	 * while loading and for empty or failed URIs, and caching in both memory and disk.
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
			// Drops any fixed height so the view sizes itself to the failure placeholder.
			view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			try{
				// Keeps the bitmap's aspect ratio at a width of PixValue.width() minus 25dp on
				// each side. For example, a width of 1080 and 75px per 25dp give 930, and an
				// 800x400 bitmap then gets 930*400/800 = 465. Multiplying before dividing keeps
				// integer precision. A zero width or null values throw and fall back to
				// WRAP_CONTENT.
				view.getLayoutParams().height = (PixValue.width() - Handler_System.dip2px(25.0F)*2) * loadedImage.getHeight() / loadedImage.getWidth() ;
			}catch(Exception e){
				view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
	};

	NotificationNewsMsgViewHolder.OnMessageItemClickListener messItemClickListener = new NotificationNewsMsgViewHolder.OnMessageItemClickListener() {
		
		// Opens the article module with the row's URL under the key "articlelUrl", spelled as the
		// other fragments spell it.
		@Override
		public void onReadAll(String url) {
			//跳转浏览器
			BaseJSONObject param = new BaseJSONObject();
			param.put("articlelUrl", url);						
			mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);		
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_message_list_hos_v1;
	}

	@Override
	protected void initLayout() {
		
		Bundle bundle = getArguments();
		if(bundle != null){
			// Key "msgContactId"; when it is absent, Bundle.getInt returns 0.
			contactId = bundle.getInt("msgContactId");
		}

		mAdapter = new ListViewDataAdapter<Map<String, Object>>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<Map<String, Object>>() {

			@Override
			public ViewHolderBase<Map<String, Object>> createViewHolder(int position) {
				// A new holder per call, but each one reuses the fragment's option,
				// imageLoadingListener and messItemClickListener.
				return new  NotificationNewsMsgViewHolder(option,imageLoadingListener,messItemClickListener);
			}

		});
		// autoLoadData is called after setAdapter and setOnRefreshListener, so any load it starts
		// finds both in place.
		messageListView.setAdapter(mAdapter);
		messageListView.setOnRefreshListener(this);
		messageListView.autoLoadData();
	}

	

	@Override
	public void onRefresh() {
		NotificationManager notificationManager = new NotificationManager();

		// Stays null unless the user is really logged in, and the query receives it unchanged.
		String userId = null;
		if(WellebexUserManager.isUserRealLogined()){
			userId = WellebexUserManager.getInstance().getUsId();
		}
		List<NotificationMsgDB> notificationMsgs = notificationManager.getNotificationMsg(contactId,userId,ListPageContants.PAGE_SIZE,currentPage);

		// A null or empty page means nothing is left to load, so pull-to-refresh is switched off.
		if(Handler_Verify.isListTNull(notificationMsgs)){
			messageListView.setRefreshEnabled(false);
		}else{
			try{
				// Reverses the page before it is prepended; any exception is ignored and the page
				// is kept in query order.
				Collections.reverse(notificationMsgs);
			}catch(Exception e){	

			}
			// Inserting at index 0 keeps rows from earlier pages below the new ones. Rows that
			// parseNotificationMsg drops never reach the adapter.
			mAdapter.getDataList().addAll(0,parseNotificationMsg(notificationMsgs));
			mAdapter.notifyDataSetChanged();

			int total = notificationManager.getNotificationMsgCount(contactId,userId);
			// Compares the shown count with the stored total. If some rows were dropped during
			// parsing, the count never reaches the total, and refresh stays on until an empty page
			// comes back.
			if(mAdapter.getCount() < total){
				messageListView.setRefreshEnabled(true);
			}else{
				messageListView.setRefreshEnabled(false);
			}
		}

		if(mAdapter.getCount() > 0){
			if(currentPage == 1){
				// On the first page, jumps to the last row.
				messageListView.getListView().setSelection(mAdapter.getCount() - 1);
			}else{
				if(!Handler_Verify.isListTNull(notificationMsgs)){
					// On later pages, selects the index equal to the fetched count, which is the
					// first older row when every fetched row parsed. It then scrolls smoothly to
					// the last new row.
					messageListView.getListView().setSelection(notificationMsgs.size());
					messageListView.getListView().smoothScrollToPosition(notificationMsgs.size() - 1);
				}
			}
		}
		currentPage++;
		// Ends the refresh indicator on every path, including the empty-page path.
		messageListView.stopRefreshing();
	}

	/**
	 * Turns rows into maps with "ts" (the row's date) and "infos" (the fastjson result of its
	 * msg), keeping input order. Null rows, blank messages and messages that fail to parse are
	 * skipped, and parse failures are logged through Ioc.
	 */
	private List<Map<String, Object>> parseNotificationMsg(List<NotificationMsgDB> notificationMsgs) {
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

}
