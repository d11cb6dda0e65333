// Stand-in for cardview-v7's CardView, which no registry serves: only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white card: rounded background (GradientDrawable) clipped to its outline, with elevation.
 */
public class CardView extends FrameLayout {

	private final GradientDrawable cardBackground = new GradientDrawable();

	private boolean useCompatPadding;

	public CardView(Context context) {
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		cardBackground.setColor(Color.WHITE);
		cardBackground.setCornerRadius(2 * density);
		setBackground(cardBackground);
		setClipToOutline(true);
		setElevation(2 * density);
	}

	public void setCardBackgroundColor(int color) {
		cardBackground.setColor(color);
	}

	public void setCardElevation(float elevation) {
		setElevation(elevation);
		if (useCompatPadding) {
			setUseCompatPadding(true);
		}
	}

	public void setRadius(float radius) {
		cardBackground.setCornerRadius(radius);
		invalidateOutline();
	}

	/** When on, the content is inset by about the elevation. */
	public void setUseCompatPadding(boolean useCompatPadding) {
		this.useCompatPadding = useCompatPadding;
		// This insets by elevation alone. cardview-v7 also allows for the corner radius, and uses
		// 1.5 times the elevation vertically.
		int padding = useCompatPadding ? (int) Math.ceil(getElevation()) : 0;
		setPadding(padding, padding, padding, padding);
	}
}
