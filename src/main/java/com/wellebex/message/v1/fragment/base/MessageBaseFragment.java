/*
 * Shows the stored push messages for one contact as a paged, refreshable list, and subclasses
 * supply only the row view holder and the click handler. initLayout registers with EventBus, reads
 * the contact id from the arguments, wires the paged data model, adapter and list view together,
 * then starts the first load. The model calls back loadData, which reads one page and the total
 * count through NotificationManager and parses each stored JSON message into a map. A
 * NotificationEvent for the same contact restarts refreshing, and onDestroy ends the EventBus
 * registration.
 */
package com.wellebex.message.v1.fragment.base;

import android.os.Bundle;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.entity.event.NotificationEvent;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MessageBaseFragment extends WellebexBaseFragment
        implements PagedListDataModel.PagedListDataHandler{

    @InjectView
    protected RefreshAndMoreListView messageListView;

    protected PagedListViewDataAdapter<Map<String, Object>> mAdapter;
    protected PagedListDataModel<Map<String, Object>> pageListDataModel;
    /**
     * Stays 0 when no arguments are given; it filters both the database queries and the incoming
     * refresh events.
     */
    protected int contactId;

    /**
     * The view holder creator built in initLayout calls this for every holder the adapter asks
     * for, passing no position.
     */
    public abstract ViewHolderBase<Map<String, Object>> getNotificationViewHolder();

    public abstract AdapterView.OnItemClickListener getOnItemClickListener();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_message_list_common_v1;
    }

    @Override
    protected void initLayout() {
        // Must run before any event is posted, or onEventMainThread never fires; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the "msgContactId" key is absent.
            contactId = bundle.getInt("msgContactId");
        }

        pageListDataModel = new PagedListDataModel<Map<String, Object>>(ListPageContants.PAGE_SIZE);
        // The model uses this fragment as its handler, so page requests arrive in loadData below.
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<Map<String, Object>>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<Map<String, Object>>() {
            @Override
            public ViewHolderBase<Map<String, Object>> createViewHolder(int position) {
                return getNotificationViewHolder();
            }
        });

        // The adapter and the model share one page info object, so the adapter sees the pages the
        // model has accumulated.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        messageListView.setPagedListDataModel(pageListDataModel);
        messageListView.setAdapter(mAdapter);
        messageListView.setOnItemClickListener(getOnItemClickListener());

        // Triggers the first page request, which reaches loadData through the model.
        messageListView.autoLoadData();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        NotificationManager notificationManager = new NotificationManager();
        // Without a real login userId stays null, and the manager then matches only messages
        // addressed to everyone ("-1").
        String userId = null;
        if (WellebexUserManager.isUserRealLogined()) {
            userId = WellebexUserManager.getInstance().getUsId();
        }
        List<NotificationMsgDB> notificationMsgs
                = notificationManager.getNotificationMsg(contactId, userId, mNumPerPage, mPageOff);
        int total;
        // The manager returns null when its query throws, so a failed query and a page the helper
        // treats as empty both end here as a load failure, and the count query is skipped.
        if (Handler_Verify.isListTNull(notificationMsgs)) {
            pageListDataModel.loadFail();
        } else {
            // The total comes from a separate count query so the model can decide whether more
            // pages exist.
            total = notificationManager.getNotificationMsgCount(contactId, userId);
            pageListDataModel.addRequestResult(parseNotificationMsg(notificationMsgs), total, isRefresh);
            mAdapter.notifyDataSetChanged();
        }
        // Runs on both branches so the list view leaves its loading state whether the page loaded
        // or failed.
        messageListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
    }

    /**
     * Blank messages are skipped and unparseable ones are logged and dropped, so the result can be
     * shorter than the input while the total from the count query still includes them.
     */
    protected List<Map<String, Object>> parseNotificationMsg(List<NotificationMsgDB> notificationMsgs) {
        List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

        for (int i = 0;i < notificationMsgs.size();i++) {
            String msg = notificationMsgs.get(i).getMsg();
            if (!Handler_String.isBlank(msg)) {
                try {
                    Map<String, Object> data =
                            JSON.parseObject(msg, Map.class);
                    mDatas.add(data);
                } catch (Exception ex) {
                    Ioc.getIoc().getLogger().e(ex);
                }
            }
        }

        return mDatas;
    }

    // 如果 contactId 吻合则刷新列表
    public void onEventMainThread(NotificationEvent notificationEvent) {
        // Events for other contacts are ignored; a match starts a pull-to-refresh, which reloads
        // from the first page.
        if (contactId == notificationEvent.getContactId()) {
            messageListView.startRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
