/*
 * Lays a PhotoView out at 200×100 with a 100×100 bitmap and checks the fitted display rect. It
 * then double-taps and checks that the zoomed rect is kept within the view's edges. The last rect
 * reported to the matrix listener must equal the final rect.
 */
package com.wellebex.ui.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theImageFitsThenADoubleTapZoomsWithinTheEdgesAndEveryChangeIsReported() {
		PhotoView view = new PhotoView(app);
		final List<RectF> reported = new ArrayList<>();
		view.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				// Each report is copied, so the list keeps its values whatever happens to the
				// passed rect later.
				reported.add(new RectF(rect));
			}
		});
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 100);
		view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565));
		// The square image is scaled to the view's height of 100 and centred across 200: from 50
		// to 150.
		assertEquals(new RectF(50, 0, 150, 100), view.getIPhotoViewImplementation().getDisplayRect());

		// double tap: twice as big about the tapped point, centred across (as wide as the view), no edge pulled in
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs at (140, 80), 100 ms apart and each 30 ms long, make a double tap.
		for (int i = 0; i < 2; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 140, 80, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 30, MotionEvent.ACTION_UP, 140, 80, 0));
		}
		// Idling runs the posted zoom animation to its end.
		shadowOf(Looper.getMainLooper()).idle();
		RectF zoomed = view.getIPhotoViewImplementation().getDisplayRect();
		// Scaling ×2 about (140, 80) makes the image 200×200: its top moves to 80−2×80 = −80 and
		// its bottom to 120. It is as wide as the view, so it is centred from 0 to 200.
		assertEquals(new RectF(0, -80, 200, 120), zoomed);
		assertEquals(zoomed, reported.get(reported.size() - 1));
	}
}
