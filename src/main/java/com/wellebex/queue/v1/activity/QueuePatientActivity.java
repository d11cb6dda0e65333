/*
 * Hosts a patient-selection fragment and, once a patient is picked, opens the queue list with that
 * patient's details. initLayout sets the toolbar and loads the fragment by reflection, using a
 * class name read from a string resource. The fragment reads this activity through
 * IPatientSelectListener for its notice text, search text and extra button. onSelectPatient builds
 * the keys that QueueListActivity reads from its intent.
 */
package com.wellebex.queue.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

/**
 * 描述: 排队选择就诊人界面
 * </p>
 */
public class QueuePatientActivity extends WellebexBaseActivity implements IPatientSelectListener {
    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_queue_patient_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.qPatientContainer, R.string.wellebex_queue_patient_fragment);
    }

    @Override
    public String getSearchBtnText() {
        return null;
    }

    @Override
    public String getNoticeInfo() {
        // The notice text comes from dynamic config, using a different key from the list screen's
        // footer notice.
        return DynamicConfigUtil.getSysConfig("patient", "3", "reminderQueryQueue");
    }

    @Override
    public View getExtraBtnView() {
        return null;
    }

    @Override
    public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {
        // A null patient does nothing, so no list screen opens.
        if (patientInfo != null) {
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("patName", patientInfo.getPatName());
            bundle.put("patIdCard", patientInfo.getIdCardNo());
            bundle.put("patId", patientInfo.getPatId());
            if (patientCardInfo != null) {
                // pcId is added only when a card was chosen; without it the list screen reads 0
                // and sends null.
                bundle.put("pcId", patientCardInfo.getPcId());
            }
            openNewActivity(QueueActionContants.ACTION_QUEUE_LIST_V1.val(), bundle);
        }
    }

    private void initFragment(int contentIcd, int resource) {
        try {
            String fragmentName = getResources().getString(resource);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // A fragment restored into the container is reused and shown; otherwise a new instance
            // is created and added to the container.
            Fragment instantiate = fragmentManager.findFragmentById(contentIcd);
            if (instantiate == null) {
                // Reflection needs the named class to have a public no-argument constructor.
                instantiate = (Fragment) Class.forName(fragmentName).newInstance();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (instantiate.isAdded()) {
                transaction.show(instantiate);
            } else {
                transaction.add(contentIcd, instantiate);
            }
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of losing the transaction if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            // A bad class name or a failed instantiation is only logged, and the container is left
            // empty.
            Ioc.getIoc().getLogger().e(ex);
        }
    }
}
