/*
 * Builds a QR code bitmap off the main thread with a logo painted over its centre, optionally
 * stacking a Code 128 barcode of the same content beneath it. onPreExecute signals the start,
 * doInBackground returns the bitmap or null, and onPostExecute turns null into onQrTaskFail and
 * anything else into onQrTaskSuccess. The execute arguments are never read.
 */
package com.wellebex.zxing.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.wellebex.core.app.Ioc;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（中间放 logo，纠错等级 H，遮住的部分仍可识别）；
 * 样式为 {@link QrCodeTypeEnum#CODE_QR_AND_BAR} 时二维码下方再加 Code128 条码，其余（含 null）只有二维码。
 * 每次生成（含重试）新建一个任务，execute(0) 执行。
 */
public class CreateQrCodeTask extends AsyncTask<Integer, Void, Bitmap> {

	/** 二维码边长、条码高度、两者间距（像素） */
	private static final int QR_SIZE = 480, BAR_HEIGHT = 120, GAP = 24;

	public interface QrTaskListener {
		void onQrTaskStart();

		void onQrTaskSuccess(Bitmap result);

		void onQrTaskFail();
	}

	private final Context context;
	private final QrTaskListener listener;
	private final String content;
	private final String codeType;
	private final int logoResId;

	public CreateQrCodeTask(Context context, QrTaskListener listener, String content, String codeType, int logoResId) {
		// The application context is kept so a task that outlives its screen does not hold that
		// activity; it is used only to load the logo.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.content = content;
		this.codeType = codeType;
		this.logoResId = logoResId;
	}

	@Override
	protected void onPreExecute() {
		listener.onQrTaskStart();
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// A quiet-zone margin of 1 module, instead of ZXing's larger default, leaves more of
			// the 480 pixels for the code itself.
			hints.put(EncodeHintType.MARGIN, 1);
			Bitmap qr = toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints));
			// Calling equals on the constant keeps a null codeType from throwing; such a codeType
			// yields the plain 480x480 QR.
			if (!QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType().equals(codeType)) {
				return withLogo(qr);
			}
			Bitmap bar = toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, QR_SIZE, BAR_HEIGHT));
			// The combined image is 480 wide and 480 + 24 + 120 = 624 high, and it is filled white
			// first so the gap between the two codes is white rather than transparent.
			Bitmap result = Bitmap.createBitmap(QR_SIZE, QR_SIZE + GAP + BAR_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(withLogo(qr), 0, 0, null);
			canvas.drawBitmap(bar, 0, QR_SIZE + GAP, null);
			return result;
		} catch (WriterException | RuntimeException e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result == null) {
			listener.onQrTaskFail();
		} else {
			listener.onQrTaskSuccess(result);
		}
	}

	private static Bitmap toBitmap(BitMatrix matrix) {
		int w = matrix.getWidth(), h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Set modules become opaque black and all others opaque white, stored row by row
				// to match createBitmap's pixel layout.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** logo 占二维码边长的 1/5，居中，白底衬边 */
	private Bitmap withLogo(Bitmap qr) {
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
		if (logo == null) {
			return qr;
		}
		// The copy is made mutable because a bitmap created from an int array is immutable and
		// cannot back a Canvas.
		Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		// For a 480-pixel code: side is 96, pad is 9, and left and top are 192, so the white box
		// spans 183 to 297 and the logo spans 192 to 288.
		int side = qr.getWidth() / 5, pad = side / 10, left = (qr.getWidth() - side) / 2, top = (qr.getHeight() - side) / 2;
		Rect box = new Rect(left - pad, top - pad, left + side + pad, top + side + pad);
		// Clipping limits the white fill to the box; without it, drawColor would whiten the whole
		// code.
		canvas.clipRect(box);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
		return result;
	}
}
