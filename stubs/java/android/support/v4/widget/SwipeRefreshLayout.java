// Stand-in for support-v4 21's SwipeRefreshLayout: the support-v4 this build uses (19.1.0) has no
// setColorSchemeColors, which the app calls. Only the members this app calls; it replaces 19.1.0's class.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around one child: pulling down while the child is at its top and releasing past a
 * threshold calls the listener and shows a spinning arc until setRefreshing(false).
 */
public class SwipeRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_DP = 64;

	private static final float ARC_DP = 12;

	private OnRefreshListener listener;

	private boolean refreshing;

	private boolean dragging;

	private float downY;

	private float pull;

	private float startAngle;

	private final int touchSlop;

	private final float density;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF arcBounds = new RectF();

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		density = getResources().getDisplayMetrics().density;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(3 * density);
		arcPaint.setColor(0xFF757575);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** The spinner's colour: the first one given */
	public void setColorSchemeColors(int... colors) {
		// Only colors[0] is used; the support library's SwipeRefreshLayout instead cycles its
		// spinner through every colour given.
		if (colors.length > 0) {
			arcPaint.setColor(colors[0]);
		}
	}

	/** Whether the child can still scroll up, in which case a pull scrolls the child instead */
	public boolean canChildScrollUp() {
		View child = getChildAt(0);
		return child != null && child.canScrollVertically(-1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		View child = getChildAt(0);
		if (child != null) {
			child.measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child != null) {
			child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return isEnabled() && !refreshing;
		case MotionEvent.ACTION_MOVE:
			pull = Math.max(0, (ev.getY() - downY) / 2);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pull > PULL_DP * density;
			pull = 0;
			dragging = false;
			if (release) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			invalidate();
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!refreshing && pull <= 0) {
			return;
		}
		float radius = ARC_DP * density;
		float cy = (refreshing ? PULL_DP * density : Math.min(pull, PULL_DP * density)) - radius;
		arcBounds.set(getWidth() / 2f - radius, cy - radius, getWidth() / 2f + radius, cy + radius);
		float sweep = refreshing ? 270 : 270 * Math.min(1, pull / (PULL_DP * density));
		// The spinner here is a bare arc drawn over the child; the library's version draws it
		// inside a raised circle that slides down with the pull.
		canvas.drawArc(arcBounds, startAngle, sweep, false, arcPaint);
		if (refreshing) {
			startAngle = (startAngle + 10) % 360;
			postInvalidateOnAnimation();
		}
	}
}
