/*
 * Shows a non-cancelable dialog that asks the user to type the code from a captcha image, then
 * checks it against the server. initLayout reads the target URL and verification type from the
 * intent, builds the dialog once, and wires its input and image. It then shows the dialog and
 * loads the first image through updateImageCode. The positive button runs checkImageCode: success
 * finishes the activity, and failure loads a fresh image and shows the error. finish always
 * dismisses the dialog before the activity closes.
 */
package com.wellebex.main.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class ImageVerifyActivity extends WellebexBaseActivity {

	private ImageView interceptIvImage;
	private EditText interceptEtImage;
	private String interceptUrl;
	private View positiveAction;
	private MaterialDialog dialog;
	/**
	 * Stays CommonImage unless the intent's type extra equals "VerifyErrorValLogin". The same
	 * value is used both to fetch images and to check codes, so the two requests always match.
	 */
	private UserImageCodeEnum imageCodeEnum = UserImageCodeEnum.CommonImage;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_intercept_image_v1;
	}

	@Override
	protected void initLayout() {
		Intent intent = getIntent();
		if (intent != null) {
			// Kept for checkImageCode, which sends it along with the typed code.
			interceptUrl = intent.getStringExtra("VerifyErrorKeyUrl");
			String verifyErrorType = intent.getStringExtra("VerifyErrorKeyType");
			if ("VerifyErrorValLogin".equals(verifyErrorType)) {
				imageCodeEnum = UserImageCodeEnum.LoginImage;
			}
		}

		// The dialog and its views are built only while the field is null. A later initLayout call
		// reuses them and only shows the dialog and reloads the image.
		if (dialog == null) {
			// cancelable(false) and autoDismiss(false) keep the dialog open after a button press.
			// A wrong code can then be retried in place, and only finish() closes the dialog.
			dialog = new MaterialDialog.Builder(this)
					.theme(Theme.LIGHT)
					.title(R.string.wellebex_intercept_image_name)
					.customView(R.layout.wellebex_include_intercept_image_v1,true)
					.cancelable(false)
					.autoDismiss(false)
					.positiveText(android.R.string.yes)
					.negativeText(android.R.string.cancel)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							checkImageCode();
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							finish();
						}
					})
					.build();
			positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
			// Both views come from the dialog's custom layout, so they exist only after build().
			interceptEtImage = (EditText) dialog.getCustomView().findViewById(R.id.interceptEtImage);
			interceptIvImage = (ImageView) dialog.getCustomView().findViewById(R.id.interceptIvImage);
			interceptEtImage.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Enables "yes" only when the trimmed input is non-empty. For example, "  "
					// leaves it disabled and " ab " enables it.
					positiveAction.setEnabled(s.toString().trim().length() > 0);
				}
			});
			// Tapping the image requests a new code and returns focus to the input.
			interceptIvImage.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					updateImageCode();
					interceptEtImage.requestFocus();
				}
			});

			// Starts disabled because the input is empty, and no text change has fired yet.
			positiveAction.setEnabled(false);
			interceptEtImage.requestFocus();
		}
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		// Runs on every initLayout call, so each showing of the dialog starts with a fresh image.
		updateImageCode();
	}

	private void updateImageCode() {
		// Disabled while loading so taps cannot start overlapping requests. Both callbacks
		// re-enable it.
		interceptIvImage.setEnabled(false);
		interceptIvImage.setImageResource(R.drawable.wellebex_app_big_image_loading);
		UserCenterRequestManager.getImageCodeRes(this, imageCodeEnum, null, null, null, 30, new IHttpRequestListener<Bitmap>() {
			@Override
			public void onSuccess(Bitmap data, List<Bitmap> dataList, String html) {
				interceptIvImage.setEnabled(true);
				if (data != null) {
					interceptIvImage.setImageBitmap(data);
				} else {
					// A null bitmap shows the same empty-captcha drawable as a failed request.
					interceptIvImage.setImageResource(R.drawable.wellebex_app_captcha_null);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				interceptIvImage.setEnabled(true);
				Ioc.getIoc().getLogger().e(errMsg);
				interceptIvImage.setImageResource(R.drawable.wellebex_app_captcha_null);
			}
		});
	}

	private void checkImageCode() {
		showProgressDialog(this);
		// Sends the trimmed input, so leading and trailing spaces never reach the check.
		UserCenterRequestManager.checkImageCodeRes(this, interceptEtImage.getText().toString().trim(), imageCodeEnum, interceptUrl, new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				cancelProgressDialog();
				finish();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				updateImageCode();
				ToastUtil.showCustomToast(ImageVerifyActivity.this, errMsg);
			}
		});
	}

	@Override
	public void finish() {
		// The negative button and a successful check both end here, so the dialog is dismissed
		// before the activity closes.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog = null;
		}
		super.onDestroy();
	}
}
