/*
 * Scans codes by taking one camera preview frame at a time and decoding it with ZXing, then
 * reports the result and the camera state to the host activity, which must implement
 * IScanResultListener. onResume opens the camera and requests the first frame. Each frame then
 * either ends scanning with a result or schedules the next request after FRAME_INTERVAL. The
 * scanning flag is set in onResume and cleared on success or in onPause, and it stops late frames
 * and pending delayed requests from doing more work.
 */
package com.wellebex.zxing.fragment;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.zxing.camera.CameraPreview;
import com.wellebex.zxing.listener.IScanResultListener;

/**
 * 条码/二维码扫描：逐帧解码相机预览画面，解出后交给宿主（IScanResultListener）。
 * 参数 "zxingHeaderTip"：扫描框上方的提示文字。
 */
public class ScanFragment extends WellebexBaseFragment implements CameraPreview.FrameCallback {

	/** 未解出时，取下一帧的间隔（毫秒） */
	private static final long FRAME_INTERVAL = 300;

	@InjectView
	private TextView zxingTvHeaderTip;
	@InjectView
	private CameraPreview zxingPreview;

	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean scanning;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_zxing_scan;
	}

	@Override
	protected void initLayout() {
		if (getArguments() != null) {
			zxingTvHeaderTip.setText(getArguments().getString("zxingHeaderTip"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		scanning = zxingPreview.open();
		((IScanResultListener) getActivity()).onCameraResult(scanning);
		if (scanning) {
			zxingPreview.requestFrame(this);
		}
	}

	@Override
	public void onPause() {
		scanning = false;
		zxingPreview.close();
		super.onPause();
	}

	@Override
	public void onFrame(Bitmap frame) {
		if (!scanning) {
			return;
		}
		String result = decode(frame);
		if (result != null) {
			// Cleared before the callback so that no further frame is requested once a result is
			// delivered.
			scanning = false;
			((IScanResultListener) getActivity()).onQrScanCompleted(result, frame);
		} else {
			zxingPreview.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (scanning) {
						zxingPreview.requestFrame(ScanFragment.this);
					}
				}
			}, FRAME_INTERVAL);
		}
	}

	/**
	 * 解码一帧，画面中没有可识别的码时返回 null
	 */
	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset runs in finally so the shared reader carries no state from this frame into the
			// next, whether decoding succeeded or failed.
			reader.reset();
		}
	}
}
