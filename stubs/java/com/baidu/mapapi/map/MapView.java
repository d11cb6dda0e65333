// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A plain map: no tiles (no renderer is rebuilt), only a paper-coloured ground with the overlays drawn as
 * simple shapes: lines for polylines, the icon (or a dot) for markers, a blue dot for the user's position.
 * Points are placed around the centre at 256 * 2^zoom px (dp) per 360 degrees. A tap on a marker goes to
 * the marker listener.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
		setBackgroundColor(0xFFF1EEE6);
		map = new BaiduMap(this, options == null ? null : options.status);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These do nothing in this stub, while the Baidu MapView needs them to pause, resume and free
	 * its map renderer.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** Takes the room it is given */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	/** px per degree at a zoom level */
	private double scale(float zoom) {
		return 256 * density * Math.pow(2, zoom) / 360;
	}

	private PointF toScreen(LatLng p) {
		double s = scale(map.zoom);
		return new PointF((float) (getWidth() / 2.0 + (p.longitude - map.center.longitude) * s),
				(float) (getHeight() / 2.0 - (p.latitude - map.center.latitude) * s));
	}

	/** The zoom at which the bounds fill about four fifths of the view (of the screen before layout) */
	float zoomToShow(LatLngBounds b) {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		double span = Math.max((b.northeast.longitude - b.southwest.longitude) / w,
				(b.northeast.latitude - b.southwest.latitude) / h);
		if (span <= 0) {
			return map.zoom;
		}
		double zoom = Math.log(0.8 / span / (256 * density / 360)) / Math.log(2);
		return (float) Math.max(3, Math.min(19, zoom));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : map.overlays) {
			if (o instanceof Polyline) {
				Polyline line = (Polyline) o;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(5 * density);
				paint.setColor(line.color);
				for (int i = 1; i < line.points.size(); i++) {
					PointF a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				PointF p = toScreen(m.position);
				if (m.icon != null && !m.icon.isRecycled()) {
					canvas.drawBitmap(m.icon, p.x - m.icon.getWidth() / 2f, p.y - m.icon.getHeight(), null);
				} else {
					paint.setColor(0xFFE53935);
					canvas.drawCircle(p.x, p.y, 7 * density, paint);
				}
			}
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			PointF p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
			paint.setColor(0x331E88E5);
			canvas.drawCircle(p.x, p.y, (float) Math.max(12 * density, map.myLocation.accuracy / 111000 * scale(map.zoom)), paint);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
		}
	}

	/** A tap within a marker's icon (or 16 dp of its point) goes to the marker listener, the newest marker first */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled here, unlike the Baidu map, which pans and zooms by gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = map.overlays.size() - 1; i >= 0; i--) {
				if (map.overlays.get(i) instanceof Marker) {
					Marker m = (Marker) map.overlays.get(i);
					PointF p = toScreen(m.position);
					float half = m.icon == null ? 16 * density : m.icon.getWidth() / 2f;
					float top = m.icon == null ? p.y - 16 * density : p.y - m.icon.getHeight();
					if (Math.abs(event.getX() - p.x) <= half && event.getY() >= top && event.getY() <= p.y + 16 * density) {
						if (map.markerClickListener != null) {
							map.markerClickListener.onMarkerClick(m);
						}
						return true;
					}
				}
			}
		}
		return true;
	}
}
