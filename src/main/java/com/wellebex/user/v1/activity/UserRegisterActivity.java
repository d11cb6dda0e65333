/*
 * Multi-step registration with one fragment per step; the fragment class names come from a
 * string-array resource and are created by reflection, each tagged with its step index. A step
 * advances when a fragment calls onDoRegisterEvent, and the given Bundle becomes the next
 * fragment's arguments. finish is overridden so closing steps back one fragment instead of
 * leaving, except on the first and last step.
 */
package com.wellebex.user.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.user.v1.listener.IUserRegisterListener;

public class UserRegisterActivity extends WellebexBaseActivity implements IUserRegisterListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * curStep is the index of the shown step; fragmentSize is the number of configured steps, and
     * it is 0 if the array cannot be read.
     */
    private int curStep = 0;
    private int fragmentSize = 0;

    private FragmentManager fragmentManager;
    private String[] tabFragmentClass;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        try {
            tabFragmentClass = getResources().getStringArray(R.array.wellebex_user_reg_step_fragments);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        // With no configured steps, nothing is shown.
        fragmentSize = (tabFragmentClass != null ? tabFragmentClass.length : 0);
        if (fragmentSize > 0)
            setSelectedStep(curStep, null);
    }

    @Override
    public void onDoRegisterEvent(Bundle param) {
        // The current step must still hold the old value during setSelectedFragment, which uses it
        // to find and remove the fragment being left, so the increment comes afterwards.
        setSelectedStep(curStep + 1, param);
        curStep++;
    }

    private void setSelectedStep(int step, Bundle param) {
        // Indexes past the last step are ignored.
        if (step <= fragmentSize - 1) {
            setSelectedFragment(step, param);
        }
    }

    private void setSelectedFragment(int step, Bundle param) {
        Fragment fromFragment;
        Fragment toFragment;
        FragmentTransaction fragmentTransaction;
        String toFragmentTag = String.valueOf(step);

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        // An existing fragment with this tag is reused; otherwise a new one is created. Arguments
        // are set only on a newly created fragment, and a reflection failure is logged with
        // nothing shown.
        toFragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if (toFragment == null) {
            try {
                toFragment = (Fragment) Class.forName(tabFragmentClass[step]).newInstance();
                if (param != null)
                    toFragment.setArguments(param);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }

        if (toFragment != null) {
            // Equal steps happen only on the first display, so the fragment is just added or
            // shown. When moving, the fragment tagged with curStep is removed, not hidden, under
            // fade animations.
            if (step == curStep) {
                fragmentTransaction = fragmentManager.beginTransaction();

                if (toFragment.isAdded())
                    fragmentTransaction.show(toFragment);
                else
                    fragmentTransaction.add(R.id.userRegFlContent, toFragment, toFragmentTag);
            } else {
                fromFragment = fragmentManager.findFragmentByTag(String.valueOf(curStep));

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);

                if (fromFragment != null)
                    fragmentTransaction.remove(fromFragment);

                if (toFragment.isAdded())
                    fragmentTransaction.show(toFragment);
                else
                    fragmentTransaction.add(R.id.userRegFlContent, toFragment, toFragmentTag);
            }

            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved, accepting that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // With three steps: on step 2 the screen closes, on step 1 it goes back to step 0, and on
        // step 0 it closes. If stepping back throws, the screen closes.
        if (curStep + 1 == fragmentSize) {
            super.finish();
        } else if (curStep > 0) {
            try {
                int foreStep = curStep - 1;
                setSelectedFragment(foreStep, null);
                curStep = foreStep;
            } catch (Exception ex) {
                super.finish();
            }
        } else {
            super.finish();
        }
    }
}
