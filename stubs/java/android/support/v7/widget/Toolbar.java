// Stand-in for appcompat-v7's Toolbar, which no registry serves: only the members this app calls.
package android.support.v7.widget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

/**
 * A horizontal bar: the navigation button, then the other children (e.g. the title view added by the activity)
 * sharing the remaining width, then one ActionMenuItemView per visible menu item (id == item id).
 * No title view of its own and no overflow menu.
 */
public class Toolbar extends ViewGroup {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	private Menu menu;

	private final List<View> menuViews = new ArrayList<View>();

	private ImageButton navButton;

	private View.OnClickListener navListener;

	private OnMenuItemClickListener menuItemClickListener;

	public Toolbar(Context context) {
		this(context, null);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Inflates the menu and builds its item views at once. */
	public void inflateMenu(int menuRes) {
		new MenuInflater(getContext()).inflate(menuRes, getMenu());
		updateMenuViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	/** The menu; clear(), removeItem() and removeGroup() also update the item views. */
	public Menu getMenu() {
		if (menu == null) {
			final Menu realMenu = new PopupMenu(getContext(), this).getMenu();
			menu = (Menu) Proxy.newProxyInstance(Menu.class.getClassLoader(), new Class<?>[] { Menu.class },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							Object result;
							try {
								result = method.invoke(realMenu, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							String name = method.getName();
							// Only these three calls rebuild the item views, so items that are
							// added, shown or hidden later do not change the bar until then. The
							// library's Toolbar follows such item changes at once.
							if (name.equals("clear") || name.equals("removeItem") || name.equals("removeGroup")) {
								updateMenuViews();
							}
							return result;
						}
					});
		}
		return menu;
	}

	/** Rebuilds one ActionMenuItemView per visible item. */
	private void updateMenuViews() {
		for (View view : menuViews) {
			removeView(view);
		}
		menuViews.clear();
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			if (!item.isVisible()) {
				continue;
			}
			ActionMenuItemView view = new ActionMenuItemView(getContext());
			view.setId(item.getItemId());
			view.setContentDescription(item.getTitle());
			view.setIcon(item.getIcon());
			view.setEnabled(item.isEnabled());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(item);
					}
				}
			});
			menuViews.add(view);
			addView(view);
		}
	}

	public Drawable getNavigationIcon() {
		return navButton == null ? null : navButton.getDrawable();
	}

	public void setNavigationIcon(int resId) {
		setNavigationIcon(resId == 0 ? null : getContext().getDrawable(resId));
	}

	public void setNavigationIcon(Drawable icon) {
		if (icon == null) {
			if (navButton != null) {
				removeView(navButton);
				navButton = null;
			}
			return;
		}
		if (navButton == null) {
			navButton = new ImageButton(getContext());
			navButton.setBackground(null);
			navButton.setScaleType(ImageView.ScaleType.CENTER);
			navButton.setOnClickListener(navListener);
			addView(navButton, 0);
		}
		navButton.setImageDrawable(icon);
	}

	public void setNavigationOnClickListener(View.OnClickListener listener) {
		this.navListener = listener;
		if (navButton != null) {
			navButton.setOnClickListener(listener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int minHeight = (int) (56 * getResources().getDisplayMetrics().density);
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, minHeight) : minHeight;
		}
		int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int exactHeight = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
		int remaining = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		if (isShown(navButton)) {
			navButton.measure(exactHeight, exactHeight);
			remaining -= navButton.getMeasuredWidth();
		}
		for (View view : menuViews) {
			if (isShown(view)) {
				view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, remaining), MeasureSpec.AT_MOST), exactHeight);
				remaining -= view.getMeasuredWidth();
			}
		}
		int middleWidth = MeasureSpec.makeMeasureSpec(Math.max(0, remaining), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every other child is forced to the whole remaining width whatever its own layout
			// width, and it is centred vertically. The library's Toolbar measures such views by
			// their layout params and places them by gravity.
			if (isMiddle(child)) {
				child.measure(middleWidth, getChildMeasureSpec(exactHeight, 0, child.getLayoutParams().height));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		int innerHeight = b - t - top - getPaddingBottom();
		int left = getPaddingLeft();
		if (isShown(navButton)) {
			navButton.layout(left, top, left + navButton.getMeasuredWidth(), top + innerHeight);
			left += navButton.getMeasuredWidth();
		}
		int right = r - l - getPaddingRight();
		for (int i = menuViews.size() - 1; i >= 0; i--) {
			View view = menuViews.get(i);
			if (isShown(view)) {
				view.layout(right - view.getMeasuredWidth(), top, right, top + innerHeight);
				right -= view.getMeasuredWidth();
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isMiddle(child)) {
				int childTop = top + (innerHeight - child.getMeasuredHeight()) / 2;
				child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}
		}
	}

	private static boolean isShown(View view) {
		return view != null && view.getVisibility() != GONE;
	}

	/** A child added by others (not the navigation button nor a menu item view). */
	private boolean isMiddle(View child) {
		return child != navButton && !menuViews.contains(child) && child.getVisibility() != GONE;
	}
}
