// Stand-in for appcompat-v7's ActionMenuItemView, which no registry serves: only the members this app calls.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The Toolbar's view for one menu item: its icon, or its title (kept as the content description) when there is no icon.
 */
public class ActionMenuItemView extends TextView {

	public ActionMenuItemView(Context context) {
		this(context, null);
	}

	public ActionMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setMinWidth((int) (48 * density));
		setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		setTextColor(Color.WHITE);
	}

	public void setIcon(Drawable icon) {
		setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		setText(icon == null ? getContentDescription() : null);
	}
}
