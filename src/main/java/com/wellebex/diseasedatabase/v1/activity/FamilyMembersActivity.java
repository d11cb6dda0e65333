/*
 * Lists family relations from the server and, when one is tapped, opens the family-sickness screen
 * for that relation. It forwards the narrate and patient ids it received in its own intent. If a
 * local record already exists for the tapped relation, that record's local id is sent instead of
 * the relation text. When the opened screen returns RESULT_OK, this screen passes RESULT_OK back
 * to its own caller and closes. It registers with the user manager for its lifetime and closes on
 * logout.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.DiseaseDatabaseActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.diseasedatabase.v1.viewholder.FamilyRelationViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.FamilyRelationRes;

import java.util.List;

public class FamilyMembersActivity extends WellebexBaseActivity implements
        IUserStatusListener {

    @InjectView
    private ListView familyMemberLvList;
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Null when the intent did not carry "narrateId"; it is put into the request parameters
     * unchanged, null included.
     */
    private Long narrateId;
    private Long patId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_family_member_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.familyMemberLvList);
        WellebexUserManager.getInstance().register(this);
        // The list is requested only when an intent was available to read the ids from.
        if (getBundleData()) {
            getFamilyRelationListRes();
        }
    }

    private boolean getBundleData() {
        Intent data = getIntent();
        if (data != null) {
            // -222L is the default that getLongExtra returns when the key is missing, so it is
            // mapped to null rather than passed on as a real id. For example, an intent with
            // "patId"=7 and no "narrateId" gives narrateId null and patId 7.
            long narrateIdtemp = data.getLongExtra("narrateId", -222L);
            long patIdTemp = data.getLongExtra("patId", -222L);
            this.narrateId = narrateIdtemp == -222L ? null : narrateIdtemp;
            this.patId = patIdTemp == -222L ? null : patIdTemp;
            return true;
        }
        return false;
    }
    private void getFamilyRelationListRes() {
        startProgress();
        DiseasedatabaseRequestManager.getFamilyRelationListRes(this,
                new IHttpRequestListener<FamilyRelationRes>() {

                    @Override
                    public void onSuccess(FamilyRelationRes data,
                            List<FamilyRelationRes> dataList, String html) {
                        endProgress();
                        // A null or empty result shows the empty view instead of the list.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            setViewByStatus(SUCCESS_VIEW);
                            initViews(dataList);
                        } else {
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();
                        // Clicking the fail view repeats the request from the start, with the
                        // progress indicator shown again.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(
                                new OnClickEffectiveListener() {

                                    @Override
                                    public void onClickEffective(View arg0) {
                                        getFamilyRelationListRes();
                                    }
                                });
                    }
                });
    }

    /**
     * Builds a new adapter on each successful load, with one FamilyRelationViewHolder per row, and
     * attaches the click handler that opens the sickness screen.
     */
    private void initViews(List<FamilyRelationRes> familyMemberList) {
        ListViewDataAdapter<FamilyRelationRes> mAdapter = new ListViewDataAdapter<FamilyRelationRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<FamilyRelationRes>() {

            @Override
            public ViewHolderBase<FamilyRelationRes> createViewHolder(int position) {
                return new FamilyRelationViewHolder();
            }
        });
        mAdapter.refreshDataList(familyMemberList);
        familyMemberLvList.setAdapter(mAdapter);
        familyMemberLvList
                .setOnItemClickListener(new OnItemClickEffectiveListener() {

                    @Override
                    public void onItemClickEffective(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Skips rows whose item is null or is not a FamilyRelationRes.
                        if (parent.getItemAtPosition(position) != null
                                && parent.getItemAtPosition(position) instanceof FamilyRelationRes) {
                            FamilyRelationRes familyRelationRes = ((FamilyRelationRes) parent
                                    .getItemAtPosition(position));

                            // Looks up a locally stored family-disease record keyed by the
                            // relation's enum text.
                            NarrateSicknessShowResultDB diseaseDB = DiseaseDatabaseUtil
                                    .getFamilyDiseaseByMember(familyRelationRes
                                            .getEnumTxt());

                            BaseJSONObject param = new BaseJSONObject();
                            param.put("narrateId", narrateId);
                            param.put("patId", patId);
                            // The parameters carry either localId, when a record exists for this
                            // member, or familyMember, when none exists, and never both. narrateId
                            // and patId are put in either case, even when they are null.
                            if (diseaseDB != null) {
                                param.put("localId", diseaseDB.getLocalId());
                            } else {
                                param.put("familyMember",
                                        familyRelationRes.getEnumTxt());

                            }
                            // Request code 1; the result comes back to onActivityResult, which
                            // does not check the code.
                            openNewActivityForResult(
                                    DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_FAMILY_SICKNESS_V1
                                            .val(),
                                    1,
                                    param);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestVode, int resultCode, Intent data) {
        // Any RESULT_OK (-1) from the child ends this screen with RESULT_OK as well, so the
        // outcome reaches this screen's caller. Other results leave the list open for another
        // pick.
        if (resultCode == -1) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logout closes the screen; login needs no action here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call from initLayout before the activity is torn down.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
