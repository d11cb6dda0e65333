/*
 * Shows the list of relation labels a contact can have to the patient and returns the one the user
 * picks. initLayout reads the previously chosen label from the "relation" intent extra, and
 * initData then fills the adapter from PatientUtils.getRelationList and checks the matching row. A
 * row tap sends back both the label and its code, from PatientUtils.getKeyByValue, as an OK result
 * and closes the screen. The activity registers with WellebexUserManager in initLayout and
 * unregisters in onDestroy, so a logout while it is open finishes it.
 */
package com.wellebex.patient.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.v1.adapter.PatientRelationAdapter;
import com.wellebex.patient.v1.entity.PatientRelationEntity;
import com.wellebex.patient.v1.utils.PatientUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 联系人与当前选定患者所填写患者信息的关系列表
 *
 */

public class PatientRelationListActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * Filled by the base activity's view injection, so it is usable only once initLayout runs.
     */
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView patLvRelation;

    // 界面上"关系"字段对应的列表数据
    private List<String> relationList = new ArrayList<String>();

    /**
     * Created in initData, so it is null until then.
     */
    private PatientRelationAdapter mAdapter;
    /**
     * 患者关系，传入，传出用
     */
    private String relation;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_relation_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.patLvRelation, null);
        // Pairs with unRegister in onDestroy; without it onUserLogout would never be delivered.
        WellebexUserManager.getInstance().register(this);
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, so the intent value replaces
        // whatever relation held before.
        if (intent != null) {
            // 关系，上个界面选中的
            relation = intent.getStringExtra("relation");
        }
        // Runs after relation is set, because the row check below matches against it.
        initData();
    }

    private void initData() {
        try {
            startProgress();
            // 获取关系列表
            List<PatientRelationEntity> relations = PatientUtils.getRelationList(this);
            // A null or empty source list leaves relationList empty, giving an empty but working
            // list.
            if (!Handler_Verify.isListTNull(relations)) {
                for (PatientRelationEntity patientRelationEntity : relations) {
                    relationList.add(patientRelationEntity.getRelation());
                }
            }
            mAdapter = new PatientRelationAdapter(relationList);
            patLvRelation.setAdapter(mAdapter);
            // 设置选中的关系条目
            if (!Handler_String.isEmpty(relation)) {
                // Linear search for the incoming label: for labels ["A","B","C"] and relation "B"
                // the loop stops at index 1; for an unknown label position stays -1 and no row is
                // checked.
                int position = -1;
                for (int i = 0; i < relationList.size(); i++) {
                    if (relation.equals(relationList.get(i))) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    mAdapter.clickPosition(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
            patLvRelation.setOnItemClickListener(onItemClickListener);
            endProgress();
            setViewByStatus(SUCCESS_VIEW);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 关系列表选择监听
     */
    private OnItemClickEffectiveListener onItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the adapter's items being the relation strings in relationList.
            relation = (String) parent.getItemAtPosition(position);
            // The result carries the code looked up from the label, so the caller gets both the
            // display text and its key.
            String relationNum = PatientUtils.getKeyByValue(PatientRelationListActivity.this, relation);
            Intent intent = new Intent();
            intent.putExtra("relation", relation);
            intent.putExtra("relationCode", relationNum);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 由于内存回收，数据还原问题，故在Activity被回收时，进行数据暂存
        // 现有Intent中传递过来的值，都存放在这,就不用Intent打包了
        outState.putString("relation", relation);
        // The label is written before the base class saves its own state.
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // 由于内存回收，数据还原问题，故在Activity被回收时，进行数据暂存
        // 现有Intent中传递过来的值，都存放在这
        relation = savedInstanceState.getString("relation");
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes the picker without setting a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
