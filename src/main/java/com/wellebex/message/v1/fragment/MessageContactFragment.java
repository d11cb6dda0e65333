/*
 * Lists notification contacts for the current user and keeps that list current. The list is
 * rebuilt from the local store on resume, on login and logout, on each NotificationEvent and after
 * a successful broadcast download. A pull to refresh, also started on resume once more than thirty
 * minutes have passed since the last successful load, sends a request built from the messages
 * already stored for the hos and news contacts. It saves each returned contact and message through
 * NotificationService and then reloads the list. Tapping a contact opens the message list activity
 * with the fragment class configured for that contact's role.
 */
package com.wellebex.message.v1.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.db.service.impl.NotificationService;
import com.wellebex.message.v1.entity.BroadcastMsg;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactDB;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.message.v1.entity.db.NotificationMessageDB;
import com.wellebex.message.v1.entity.event.NotificationEvent;
import com.wellebex.message.v1.parser.BroadcastParser;
import com.wellebex.message.v1.viewholder.NotificationContactViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;
import com.wellebex.netbus.v1.request.entity.OffLineBroadcastRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageContactFragment extends WellebexBaseFragment implements OnRefreshListener, IUserStatusListener{
	
	@InjectView
	private RefreshListView messagelvList;
	/** 加载外层控件 **/
	@InjectView
	private LinearLayout messageContainerLv;
	private ListViewDataAdapter<NotificationContactItemDB> notificationContactAdapter;
	/**
	 * This is android.app.NotificationManager for the system tray, not the app's own class of the
	 * same name used in loadMsgContactList.
	 */
	private NotificationManager notificationManager;
	
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
	 */
	private static final long BROADCAST_LOAD_INTERVAL = 1000 * 60 * 30;//推广消息加载间隔（默认30分钟）
	/**
	 * Starting at 0 makes the first onResume exceed the interval and refresh. The value is updated
	 * only on success, so after a failed load every resume tries again.
	 */
	private long lastLoadTime = 0;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_message_contact_v1;
	}

	@Override
	protected void initLayout() {
		//设置外层控制的padding
		messageContainerLv.setPadding(0, mParent.getToolBarHeight(), 0, 0);
		
		// Both registrations are undone in onDestroy; the login and logout callbacks and
		// onEventMainThread depend on them.
		WellebexUserManager.getInstance().register(this);
		EventBus.getDefault().register(this);
		
		notificationContactAdapter = new ListViewDataAdapter<NotificationContactItemDB>();
		notificationContactAdapter.setViewHolderCreator(new ViewHolderCreator<NotificationContactItemDB>(){

			@Override
			public ViewHolderBase<NotificationContactItemDB> createViewHolder(
					int position) {
				return new NotificationContactViewHolder();
			}
			
		});
		messagelvList.setAdapter(notificationContactAdapter);
		messagelvList.setOnRefreshListener(this);
		messagelvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
			
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position,
					long id) {
				// Only contact items with a non-null role lead to another screen; any other item
				// is ignored.
				if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof NotificationContactItemDB) {
					NotificationContactItemDB obj = (NotificationContactItemDB) parent.getAdapter().getItem(position);
					if (obj.getRole() != null) {
						BaseJSONObject param = new BaseJSONObject();
						// These are the same key names that MessageListActivity reads from its
						// Intent.
						param.put("msgContactId", obj.getLocalId());
						param.put("msgContactName", obj.getName());
						
						//判断具体是那种身份
						try{
							// Stays null for any role other than sys, hos or news, and then no
							// screen is opened.
							String fragmentClass = null;
							if(obj.getRole().equals("sys"))
								fragmentClass = getString(R.string.wellebex_message_sys_role_fragment);
							else if(obj.getRole().equals("hos"))
								fragmentClass = getString(R.string.wellebex_message_hos_role_fragment);
							else if(obj.getRole().equals("news"))
								fragmentClass = getString(R.string.wellebex_message_news_role_fragment);
							
							if(fragmentClass != null){
								param.put("msgContactFragment", fragmentClass);
								mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_LIST_V1.val(), param);
							}
						}catch(Exception e){
							
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		loadMsgContactList();
		if (notificationManager == null) {
			notificationManager = (android.app.NotificationManager) mParent.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Clears every notification posted by the app each time this list is shown.
		notificationManager.cancelAll();
		
		//加载推广消息
		if (System.currentTimeMillis() - lastLoadTime > BROADCAST_LOAD_INTERVAL) {
			// Runs only after more than BROADCAST_LOAD_INTERVAL has passed; for example, a resume
			// 10 minutes after a successful load reads only the local store.
			messagelvList.startRefreshing();
		}
	}

	@Override
	public void onRefresh() {
		MessageRequestManager.getOffLineBroadcastListRes(mParent, getOffLineBroadcastRequestEntity(), new IHttpRequestListener<Map<String, Object>>() {

			@Override
			public void onSuccess(Map<String, Object> t,
					List<Map<String, Object>> tList, String jsonstr) {
				// 保存广播消息
				if (!Handler_Verify.isListTNull(tList)) {
					// Reached only for a non-empty result list; one service and one parser are
					// shared by all entries.
					INotificationService notificationService = new NotificationService();
					BroadcastParser broadcastParser = new BroadcastParser();
					for (int i = 0; i < tList.size(); i++) {
						Map<String, Object> tmpMap = tList.get(i);
						if (tmpMap != null) {
							NotificationTitle broadcastTItle = broadcastParser.parseNotificationTitle(tmpMap);
							if (broadcastTItle != null) {
								int contactId = notificationService.saveNotificationContactInfo(broadcastTItle);
	                            // -1 comes from a role that is not accepted or from a failed
	                            // lookup, and that entry's message is then skipped.
	                            if (contactId != -1) {
	                            	BroadcastMsg broadcastMsg = broadcastParser.parseNotificationMessage(tmpMap);
	                            	// Arguments map onto saveNotificationMsgInfo(contactId,
	                            	// userId, content, uuid, pubId, title, date): the notification
	                            	// id fills userId, the summary fills content, and the
	                            	// notification message fills title.
	                            	notificationService.saveNotificationMsgInfo(contactId, broadcastMsg.getNotificationId(), broadcastMsg.getSummary(), broadcastMsg.getUuid(), broadcastMsg.getPublishId(), broadcastMsg.getNotificationMessage(), broadcastMsg.getTime());
	                            }
							}
						}
					}
					// The list is reloaded once after the whole batch, not once per entry.
					loadMsgContactList();
				}
				// Also runs for an empty result, so an empty answer still counts as a successful
				// load for the 30-minute interval.
				messagelvList.stopRefreshing();
				lastLoadTime = System.currentTimeMillis();
			}

			@Override
			public void onFail(String code, String msg) {
				messagelvList.stopRefreshing();
			}
		});
	}
	
	private List<OffLineBroadcastRequest> getOffLineBroadcastRequestEntity() {
		
		INotificationService broadcastService = new NotificationService();
		List<OffLineBroadcastRequest> param = new ArrayList<OffLineBroadcastRequest>();
		
		OffLineBroadcastRequest hosParam = new OffLineBroadcastRequest();
		hosParam.setRole(OffLineBroadcastRequest.BroadcastRole.Hos);
		// A null id looks up the contact stored with id "0", the one saved from titles without a
		// cid.
		NotificationContactDB hosContact = broadcastService.getNotificationContactInfo("hos", null);
		// With no stored contact, the request for that role goes out with no ids set.
		if (hosContact != null) {
			List<NotificationMessageDB> tmpList = broadcastService.getNotificationMessageCode(hosContact.getLocalId());
			hosParam.setIds(NotificationMessageDB.parserNotificationMessage(tmpList));
		}
		
		OffLineBroadcastRequest newsParam = new OffLineBroadcastRequest();
		newsParam.setRole(OffLineBroadcastRequest.BroadcastRole.News);
		NotificationContactDB newsContact = broadcastService.getNotificationContactInfo("news", null);
		if (newsContact != null) {
			List<NotificationMessageDB> tmpList = broadcastService.getNotificationMessageCode(newsContact.getLocalId());
			newsParam.setIds(NotificationMessageDB.parserNotificationMessage(tmpList));
		}
		
		// Both roles are always sent, hos first, whether or not they have stored messages.
		param.add(hosParam);
		param.add(newsParam);
		return param;
	}
	
	private void loadMsgContactList(){
		// Clearing first makes every call replace the list instead of appending to it.
		notificationContactAdapter.clearList();
		
		// The app's own NotificationManager, written out in full because the import names the
		// system class.
		com.wellebex.message.v1.manager.NotificationManager contactService = new com.wellebex.message.v1.manager.NotificationManager();
        // Stays null for a user who is not really logged in, and that null is what
        // getNotificationContacts receives.
        String userId = null;
        if (WellebexUserManager.isUserRealLogined()) {
        	userId = WellebexUserManager.getInstance().getUsId();
        }
        notificationContactAdapter.addDataList(contactService.getNotificationContacts(userId));
	}

	@Override
	public void onUserLogin() {
		loadMsgContactList();
	}

	@Override
	public void onUserLogout() {
		loadMsgContactList();
	}
	/**
	 * EventBus calls this on the main thread for each posted NotificationEvent, so the list picks
	 * up newly stored notifications.
	 */
	public void onEventMainThread(NotificationEvent notificationEvent){
		loadMsgContactList();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering stops the user manager and EventBus from calling into a destroyed
		// fragment.
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
