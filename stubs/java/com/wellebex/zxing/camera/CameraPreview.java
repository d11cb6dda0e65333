// Stand-in for the device camera's preview, which no host here has: only the members the scan fragment calls.
package com.wellebex.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The camera is the picture file that a setting names: the SharedPreferences file {@value #PREFS}, key
 * {@value #KEY}, value a file path (absolute, or relative to the working directory). open() reads it and shows
 * it as the preview; each requestFrame() posts it as the next frame on the main thread. With no setting, or a
 * file that isn't a picture, open() fails as a missing camera would.
 */
public class CameraPreview extends ImageView {

	public static final String PREFS = "camera_standin";
	public static final String KEY = "picture";

	private Bitmap frame;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Opens the camera and starts the preview; false when there is no camera */
	public boolean open() {
		String path = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		frame = path == null ? null : decode(new File(path));
		setImageBitmap(frame);
		return frame != null;
	}

	/** The picture's bytes decoded (decodeFile's file descriptor can't be read in native graphics on Java 17) */
	private static Bitmap decode(File file) {
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** Hands the next preview frame to the callback, on the main thread; nothing once closed */
	public void requestFrame(final FrameCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (frame != null) {
					callback.onFrame(frame);
				}
			}
		});
	}

	public void close() {
		frame = null;
	}

	public interface FrameCallback {
		void onFrame(Bitmap frame);
	}
}
