/*
 * Lets a user view and change, at runtime, the server endpoints and client credentials the app
 * talks to, and persist them as a debug override. initLayout fills the form from the saved debug
 * config when debug mode is on. If debug mode is off, or any saved value is missing, it uses the
 * server manager and request manager defaults instead, splitting each server URL into protocol,
 * host, port and path fields. The toggle listener saves the debug flag as soon as it changes and
 * enables or disables every field. finish() rebuilds the URLs from the fields and saves them back
 * before the activity closes, so leaving the screen is what commits the edits.
 */
package com.wellebex.menu.v1.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.materialedittext.MaterialEditText;
import com.wellebex.ui.supertoasts.SuperCardToast;
import com.wellebex.ui.supertoasts.SuperToast;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.net.URL;

/**
 * Edits six server endpoints (rest, public rest, udb, udb auth, push, pay) plus the hosId, the
 * host name title and the udb auth credentials; the views are injected from the layout returned by
 * getLayoutId.
 */
public class DebugSettingActivity extends WellebexBaseActivity
{
    /**
     * Either a Toolbar itself or a container that holds one under wellebexToolBar; initLayout
     * handles both cases.
     */
    @InjectView
    private View debugToolBar;
    @InjectView
    private TextView debugTvHosId;
    @InjectView
    private TextView debugTvHosName;
    /**
     * Its state decides both whether the fields are editable and whether finish() saves the fields
     * or clears the saved title.
     */
    @InjectView
    private ToggleButton debugTbSwitch;
    // wellebex-rest
    @InjectView
    private MaterialEditText debugEtRestPro;
    @InjectView
    private MaterialEditText debugEtRestHost;
    @InjectView
    private MaterialEditText debugEtRestPort;
    @InjectView
    private MaterialEditText debugEtRestPath;
    // wellebex-public-rest
    @InjectView
    private MaterialEditText debugEtPublicRestPro;
    @InjectView
    private MaterialEditText debugEtPublicRestHost;
    @InjectView
    private MaterialEditText debugEtPublicRestPort;
    @InjectView
    private MaterialEditText debugEtPublicRestPath;
    // wellebex-udb
    @InjectView
    private MaterialEditText debugEtUdbPro;
    @InjectView
    private MaterialEditText debugEtUdbHost;
    @InjectView
    private MaterialEditText debugEtUdbPort;
    @InjectView
    private MaterialEditText debugEtUdbPath;
    // wellebex-udb-auth
    @InjectView
    private MaterialEditText debugEtUdbAuthPro;
    @InjectView
    private MaterialEditText debugEtUdbAuthHost;
    @InjectView
    private MaterialEditText debugEtUdbAuthPort;
    @InjectView
    private MaterialEditText debugEtUdbAuthPath;
    @InjectView
    private MaterialEditText debugEtUdbAuthClientId;
    @InjectView
    private MaterialEditText debugEtUdbAuthClientSecret;
    /**
     * Holds the key text exactly as loaded; finish() trims it before saving, as it does the client
     * id and secret.
     */
    @InjectView
    private MaterialEditText debugEtUdbAuthRsaPublic;
    @InjectView
    private MaterialEditText debugEtUdbAuthRsaPrivate;
    // wellebex-push
    @InjectView
    private MaterialEditText debugEtPushPro;
    @InjectView
    private MaterialEditText debugEtPushHost;
    @InjectView
    private MaterialEditText debugEtPushPort;
    @InjectView
    private MaterialEditText debugEtPushPath;
    // wellebex-pay
    @InjectView
    private MaterialEditText debugEtPayPro;
    @InjectView
    private MaterialEditText debugEtPayHost;
    @InjectView
    private MaterialEditText debugEtPayPort;
    @InjectView
    private MaterialEditText debugEtPayPath;

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_activity_debug_v1;
    }

    /**
     * Limits the restart notice to the first switch-on per activity instance; it is not persisted,
     * so reopening the screen shows the notice again.
     */
    private boolean hasShowTip = false;
    /**
     * Runs on every toggle: the debug flag is written at once, while the field values are only
     * written later in finish().
     */
    ToggleButton.OnToggleChanged debugSwitchListener = new ToggleButton.OnToggleChanged()
    {
        @Override
        public void onToggle(boolean on)
        {
            DebugSettingActivity.this.setEditTextEnable(on);
            debugTvHosId.setEnabled(on);
            debugTvHosName.setEnabled(on);

            DebugConfig.saveDebugServer(DebugSettingActivity.this, on);
            if (on && !hasShowTip)
            {
                showNoticeTip();
                hasShowTip = true;
            }
        }
    };
    /**
     * One listener serves both header text views and tells them apart by view id.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener()
    {

        @Override
        public void onClickEffective(View v)
        {
            if (v.getId() == R.id.debugTvHosId)
            {
                // Stays false when the resource is missing or cannot be read, because the
                // exception is swallowed, so a click on the hosId then does nothing.
                boolean isHosIdEditabled = false;
                try
                {
                    isHosIdEditabled = getResources().getBoolean(
                            R.bool.wellebex_app_hosid_modify_switch);
                } catch (Exception e)
                {
                }
                if (isHosIdEditabled)
                {
                    // The trailing 0 or 1 tells the dialog's positive callback which text view
                    // receives the edited value.
                    showEditDialog("HosId", debugTvHosId.getText().toString(), 0);
                }

            } else if (v.getId() == R.id.debugTvHosName)
            {
                showEditDialog("HosName", debugTvHosName.getText().toString(), 1);
            }
        }
    };

    /**
     * The listeners are attached before the switch state is set, and the field values are filled
     * in afterwards.
     */
    @Override
    protected void initLayout()
    {
        if (debugToolBar != null)
        {
            Toolbar wellebexToolBar;
            if (debugToolBar instanceof Toolbar)
            {
                wellebexToolBar = (Toolbar) debugToolBar;
            } else
            {
                wellebexToolBar = (Toolbar) debugToolBar.findViewById(R.id.wellebexToolBar);
            }

            if (wellebexToolBar != null)
            {
                setToolBar(wellebexToolBar);
            }
        }

        debugTvHosId.setOnClickListener(viewOnClickListener);
        debugTvHosName.setOnClickListener(viewOnClickListener);
        debugTbSwitch.setOnToggleChanged(debugSwitchListener);

        String restServer = null, publicRestServer = null, udbServer = null, udbAuthServer = null, pushServer = null, payServer = null, hosId = null, hosName = null;
        String clientId = null, clientSecret = null, rsaPublicKey = null, rsaPrivateKey = null;

        // With debug mode off, every local stays null, so the null check below always falls back
        // to the defaults.
        if (DebugConfig.isDebugServer(DebugSettingActivity.this))
        {
            debugTbSwitch.toggleOn();
            restServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerRest");
            publicRestServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerPublicRest");
            udbServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerUdb");
            udbAuthServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerAuthUdb");
            pushServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerPush");
            payServer = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerPay");
            hosId = DebugConfig.getServerConfig(DebugSettingActivity.this, "wellebexServerHosId");
            // The host name comes from shared preferences rather than the debug config and is not
            // part of the null check below, so a missing title never triggers the fallback.
            hosName = SharedPreferencesUtil.getXmlStringData("wellebexMainPageTitle");
            clientId = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerClientId");
            clientSecret = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerClientSecret");
            rsaPublicKey = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerRsaPublicKey");
            rsaPrivateKey = DebugConfig.getServerConfig(DebugSettingActivity.this,
                    "wellebexServerRsaPrivateKey");
        } else
        {
            debugTbSwitch.toggleOff();
        }

        // All or nothing: if even one saved value is null, every value is replaced by the
        // defaults, including those that were saved, so the form never mixes saved and default
        // values.
        if (restServer == null || publicRestServer == null || udbServer == null || udbAuthServer == null || pushServer == null
                || payServer == null || hosId == null || clientId == null || clientSecret == null
                || rsaPublicKey == null || rsaPrivateKey == null)
        {
            restServer = WellebexServerManager.getWellebexRestServer();
            publicRestServer = WellebexServerManager.getWellebexPublicRestServer();
            udbServer = WellebexServerManager.getWellebexUdbServer();
            udbAuthServer = WellebexServerManager.getWellebexUdbAuthServer();
            pushServer = WellebexServerManager.getWellebexPushServer();
            payServer = WellebexServerManager.getWellebexPayServer();
            hosId = WellebexServerManager.getWellebexHosId();
            clientId = BaseRequestManager.getClientId();
            clientSecret = BaseRequestManager.getClientSecret();
            rsaPublicKey = BaseRequestManager.getPublicKey();
            rsaPrivateKey = BaseRequestManager.getPrivateKey();
        }
        // The fields are filled in order, so a malformed URL (for example an unknown protocol)
        // stops filling at that point; the later fields and both header texts keep their layout
        // values, and the error is only logged.
        try
        {
            URL restUrl = new URL(restServer);
            this.debugEtRestPro.setText(restUrl.getProtocol());
            this.debugEtRestHost.setText(restUrl.getHost());
            // URL.getPort returns -1 when the address has no explicit port. A URL with protocol
            // http, host h, no port and path /api fills the four fields with "http", "h", "-1" and
            // "/api".
            this.debugEtRestPort.setText(String.valueOf(restUrl.getPort()));
            this.debugEtRestPath.setText(restUrl.getPath());

            URL publicRestUrl = new URL(publicRestServer);
            this.debugEtPublicRestPro.setText(publicRestUrl.getProtocol());
            this.debugEtPublicRestHost.setText(publicRestUrl.getHost());
            this.debugEtPublicRestPort.setText(String.valueOf(publicRestUrl.getPort()));
            this.debugEtPublicRestPath.setText(publicRestUrl.getPath());

            URL udbUrl = new URL(udbServer);
            this.debugEtUdbPro.setText(udbUrl.getProtocol());
            this.debugEtUdbHost.setText(udbUrl.getHost());
            this.debugEtUdbPort.setText(String.valueOf(udbUrl.getPort()));
            this.debugEtUdbPath.setText(udbUrl.getPath());

            URL udbAuthUrl = new URL(udbAuthServer);
            this.debugEtUdbAuthPro.setText(udbAuthUrl.getProtocol());
            this.debugEtUdbAuthHost.setText(udbAuthUrl.getHost());
            this.debugEtUdbAuthPort.setText(String.valueOf(udbAuthUrl.getPort()));
            this.debugEtUdbAuthPath.setText(udbAuthUrl.getPath());

            URL pushUrl = new URL(pushServer);
            this.debugEtPushPro.setText(pushUrl.getProtocol());
            this.debugEtPushHost.setText(pushUrl.getHost());
            this.debugEtPushPort.setText(String.valueOf(pushUrl.getPort()));
            this.debugEtPushPath.setText(pushUrl.getPath());

            URL payUrl = new URL(payServer);
            this.debugEtPayPro.setText(payUrl.getProtocol());
            this.debugEtPayHost.setText(payUrl.getHost());
            this.debugEtPayPort.setText(String.valueOf(payUrl.getPort()));
            this.debugEtPayPath.setText(payUrl.getPath());

            this.debugEtUdbAuthClientId.setText(clientId);
            this.debugEtUdbAuthClientSecret.setText(clientSecret);
            this.debugEtUdbAuthRsaPublic.setText(rsaPublicKey);
            this.debugEtUdbAuthRsaPrivate.setText(rsaPrivateKey);

            debugTvHosId.setText(hosId);
            // A blank or missing saved title falls back to the app name resource.
            if (!Handler_String.isBlank(hosName))
            {
                debugTvHosName.setText(hosName);
            } else
            {
                debugTvHosName.setText(R.string.wellebex_app_name);
            }

        } catch (Exception e)
        {
            Ioc.getIoc().getLogger().e(e);
        }
    }
    /**
     * Below Lollipop a SuperCardToast is used instead of the plain custom toast; its state is
     * carried across recreation by handleBundle and onSaveInstanceState under the same version
     * check.
     */
    private void showNoticeTip()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ToastUtil.showCustomToast(this,"本次修改将在下次启动时应用");
        } else
        {
            SuperCardToast superCardToast = new SuperCardToast(this, SuperToast.Type.STANDARD);
            superCardToast.setAnimations(SuperToast.Animations.POPUP);
            superCardToast.setSwipeToDismiss(true);
            superCardToast.setText("本次修改将在下次启动时应用");
            superCardToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
            superCardToast.setTextSize(14);
            // Indeterminate means the card has no timeout, so it stays until swiped away, which
            // setSwipeToDismiss allows.
            superCardToast.setIndeterminate(true);
            superCardToast.show();
        }
    }

    /**
     * Covers every editable field, including the four credential fields; the two header text views
     * are toggled separately by the switch listener.
     */
    private void setEditTextEnable(boolean isEnabled)
    {
        this.debugEtRestPro.setEnabled(isEnabled);
        this.debugEtRestHost.setEnabled(isEnabled);
        this.debugEtRestPort.setEnabled(isEnabled);
        this.debugEtRestPath.setEnabled(isEnabled);

        this.debugEtPublicRestPro.setEnabled(isEnabled);
        this.debugEtPublicRestHost.setEnabled(isEnabled);
        this.debugEtPublicRestPort.setEnabled(isEnabled);
        this.debugEtPublicRestPath.setEnabled(isEnabled);

        this.debugEtUdbPro.setEnabled(isEnabled);
        this.debugEtUdbHost.setEnabled(isEnabled);
        this.debugEtUdbPort.setEnabled(isEnabled);
        this.debugEtUdbPath.setEnabled(isEnabled);

        this.debugEtUdbAuthPro.setEnabled(isEnabled);
        this.debugEtUdbAuthHost.setEnabled(isEnabled);
        this.debugEtUdbAuthPort.setEnabled(isEnabled);
        this.debugEtUdbAuthPath.setEnabled(isEnabled);
        this.debugEtUdbAuthClientId.setEnabled(isEnabled);
        this.debugEtUdbAuthClientSecret.setEnabled(isEnabled);
        this.debugEtUdbAuthRsaPublic.setEnabled(isEnabled);
        this.debugEtUdbAuthRsaPrivate.setEnabled(isEnabled);

        this.debugEtPushPro.setEnabled(isEnabled);
        this.debugEtPushHost.setEnabled(isEnabled);
        this.debugEtPushPort.setEnabled(isEnabled);
        this.debugEtPushPath.setEnabled(isEnabled);

        this.debugEtPayPro.setEnabled(isEnabled);
        this.debugEtPayHost.setEnabled(isEnabled);
        this.debugEtPayPort.setEnabled(isEnabled);
        this.debugEtPayPath.setEnabled(isEnabled);
    }

    /**
     * Both hosId and host name use the same custom layout and its debugEtHosId input; code 0
     * targets the hosId view, 1 the host name view, and any other code closes the dialog without
     * changing anything.
     */
    private void showEditDialog(String title, String content, final int code)
    {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(title)
                .customView(R.layout.wellebex_dialog_debug_hosid_v1, true)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        try
                        {
                            TextView container = null;
                            if (code == 0)
                            {
                                container = debugTvHosId;
                            } else if (code == 1)
                            {
                                container = debugTvHosName;
                            }
                            if (container != null)
                            {
                                EditText editText = (EditText) dialog.getCustomView().findViewById(
                                        R.id.debugEtHosId);
                                // Only updates the on-screen text; nothing is saved until
                                // finish().
                                container.setText(editText.getText().toString());
                            }
                        } catch (Exception e)
                        {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    }
                }).build();
        positiveAction = null;
        // Kept in a field so the text watcher below can enable or disable the positive button as
        // the input changes.
        positiveAction = mDialog.getActionButton(DialogAction.POSITIVE);

        EditText debugEtHosId = (EditText) mDialog.getCustomView().findViewById(R.id.debugEtHosId);
        debugEtHosId.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Trimmed length decides: "  " leaves the button disabled, " a " enables it, so a
                // blank value can never be confirmed.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }
        });

        // The button starts disabled and is then re-evaluated by the watcher when setText below
        // fills in the current value, so a non-blank existing value leaves it enabled at once.
        positiveAction.setEnabled(false);
        debugEtHosId.requestFocus();
        debugEtHosId.setText(content);

        if (mDialog != null && !mDialog.isShowing())
        {
            mDialog.show();
        }
    }

    /**
     * Refers to the most recently built dialog's positive button; each call to showEditDialog
     * replaces it.
     */
    private View positiveAction;
    @Override
    protected void handleBundle(Bundle savedInstanceState)
    {
        // Restores SuperCardToast cards only on the versions where showNoticeTip creates them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            SuperCardToast.onRestoreState(savedInstanceState, this, null);
        }
        super.handleBundle(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves SuperCardToast cards only on the versions where showNoticeTip creates them,
        // matching the restore in handleBundle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            SuperCardToast.onSaveState(outState);
        }
        super.onSaveInstanceState(outState);
    }
    /**
     * Commits the screen on every exit, as long as the switch is on; with the switch off it only
     * clears the saved title, and the debug flag itself was already saved by the toggle listener.
     */
    @Override
    public void finish()
    {
        if (debugTbSwitch.isToggleOn())
        {
            String restServer = null, publicRestServer = null, udbServer = null, udbAuthServer = null, pushServer = null, payServer = null, hosId = null;
            try
            {
                // Integer.parseInt throws on an empty or non-numeric port field, and the URL
                // constructor throws on an unknown protocol. A port of -1 round-trips:
                // parseInt("-1") gives -1, which the URL constructor treats as the protocol
                // default, so toString leaves the port out.
                URL restUrl = new URL(this.debugEtRestPro.getText().toString(), this.debugEtRestHost
                        .getText().toString(), Integer.parseInt(this.debugEtRestPort.getText()
                        .toString()), this.debugEtRestPath.getText().toString());
                restServer = restUrl.toString();

                URL publicRestUrl = new URL(this.debugEtPublicRestPro.getText().toString(),
                        this.debugEtPublicRestHost.getText().toString(), Integer
                                .parseInt(this.debugEtPublicRestPort.getText().toString()),
                        this.debugEtPublicRestPath.getText().toString());
                publicRestServer = publicRestUrl.toString();

                URL udbUrl = new URL(this.debugEtUdbPro.getText().toString(), this.debugEtUdbHost
                        .getText().toString(), Integer.parseInt(this.debugEtUdbPort.getText()
                        .toString()), this.debugEtUdbPath.getText().toString());
                udbServer = udbUrl.toString();

                URL udbAuthUrl = new URL(this.debugEtUdbAuthPro.getText().toString(),
                        this.debugEtUdbAuthHost.getText().toString(), Integer
                                .parseInt(this.debugEtUdbAuthPort.getText().toString()),
                        this.debugEtUdbAuthPath.getText().toString());
                udbAuthServer = udbAuthUrl.toString();

                URL pushUrl = new URL(this.debugEtPushPro.getText().toString(),
                        this.debugEtPushHost.getText().toString(), Integer.parseInt(this.debugEtPushPort.getText()
                        .toString()), this.debugEtPushPath.getText().toString());
                pushServer = pushUrl.toString();

                URL payUrl = new URL(this.debugEtPayPro.getText().toString(),
                        this.debugEtPayHost.getText().toString(),
                        Integer.parseInt(this.debugEtPayPort.getText().toString()),
                        this.debugEtPayPath.getText().toString());
                payServer = payUrl.toString();

                // Reached only if all six URLs were built, so a non-null hosId also means every
                // server string is set.
                hosId = this.debugTvHosId.getText().toString();
            } catch (Exception e)
            {
                // Any parse failure leaves that server and every later one null, so the guarded
                // block in finally skips all URL saves.
                ToastUtil.showCustomToast(this,"输入参数格式错误,保存无效");
            } finally
            {
                // The URLs and hosId are saved together or not at all, and an empty hosId also
                // blocks the whole set.
                if (restServer != null && publicRestServer != null && udbServer != null
                        && udbAuthServer != null && pushServer != null && payServer != null
                        && hosId != null && !hosId.equals(""))
                {
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerRest", restServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerPublicRest", publicRestServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerUdb", udbServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerAuthUdb", udbAuthServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerPush", pushServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this,
                            "wellebexServerPay", payServer);
                    DebugConfig.saveServerConfig(DebugSettingActivity.this, "wellebexServerHosId",
                            hosId);
                }
                // These credential saves and the title save run even when the URL input was
                // rejected, so the fields are stored trimmed no matter what happened above.
                DebugConfig.saveServerConfig(DebugSettingActivity.this,
                        "wellebexServerClientId", this.debugEtUdbAuthClientId.getText()
                                .toString().trim());
                DebugConfig.saveServerConfig(DebugSettingActivity.this,
                        "wellebexServerClientSecret", this.debugEtUdbAuthClientSecret
                                .getText().toString().trim());
                DebugConfig.saveServerConfig(DebugSettingActivity.this,
                        "wellebexServerRsaPublicKey", this.debugEtUdbAuthRsaPublic
                                .getText().toString().trim());
                DebugConfig.saveServerConfig(DebugSettingActivity.this,
                        "wellebexServerRsaPrivateKey", this.debugEtUdbAuthRsaPrivate
                                .getText().toString().trim());
                SharedPreferencesUtil.setData("wellebexMainPageTitle", this.debugTvHosName.getText().toString());
            }
        } else
        {
            // Clearing the title makes initLayout fall back to the app name the next time this
            // screen opens.
            SharedPreferencesUtil.clearXmlDataByKey("wellebexMainPageTitle");
        }

        // Called last, so the activity only closes after the saves above have been issued.
        super.finish();
    }

}
