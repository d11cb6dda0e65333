/*
 * Bottom-anchored dialog offering take photo, pick from album and cancel. Each of the three
 * buttons closes it, and only the first two then call the IUserPhotoListener.
 */
package com.wellebex.user.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.wellebex.R;
import com.wellebex.user.v1.listener.IUserPhotoListener;

/**
 * 底部弹出的头像来源选择框：拍照、从相册选择、取消；选中后关闭自己
 */
public class UserSelPhotoDialog extends AlertDialog implements View.OnClickListener {

	private final IUserPhotoListener listener;

	public UserSelPhotoDialog(Context context, IUserPhotoListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_user_sel_photo_v1);
		setCanceledOnTouchOutside(true);
		// Gravity is applied to the window after setContentView so the dialog sits at the bottom
		// of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.userPhotoTvTake).setOnClickListener(this);
		findViewById(R.id.userPhotoTvAlbum).setOnClickListener(this);
		findViewById(R.id.userPhotoTvCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// dismiss runs before the callback, so any screen the listener opens appears after the
		// dialog has been dismissed.
		dismiss();
		if (v.getId() == R.id.userPhotoTvTake) {
			listener.onSelTakePhoto();
		} else if (v.getId() == R.id.userPhotoTvAlbum) {
			listener.onSelPhoto();
		}
	}
}
