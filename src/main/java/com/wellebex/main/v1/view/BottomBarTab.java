/*
 * Bottom navigation tab: a FrameLayout holding a vertical icon-over-title column plus a small
 * badge dot near the top, offset right of centre. Dimensions and the title colour list are read
 * inside try blocks that log failures and fall back to 0 or null. Callers set the icon and text,
 * show or hide the badge, and call setSelected to switch the icon and title to their selected
 * state.
 */
package com.wellebex.main.v1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_System;
import com.wellebex.ui.viewbadger.BadgeView;

public class BottomBarTab extends FrameLayout {
    private ImageView logoView;
    private TextView titleView;
    private BadgeView badgeView;

    public BottomBarTab(Context context) {
        super(context);
        init();
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These params are the ones setWidth edits later; a parent may replace them when adding
        // the tab.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Bottom padding lifts the icon and title column off the bar's bottom edge.
        setPadding(0, 0, 0, getDimen(R.dimen.wellebex_main_bottombar_margin));
        setBackgroundResource(android.R.color.transparent);
        setClickable(true);

        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        container.setOrientation(LinearLayout.VERTICAL);

        // 图标
        logoView = new ImageView(getContext());
        // The icon size is reused below to offset the badge.
        int size = getDimen(R.dimen.wellebex_main_bottombar_logo_size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        logoView.setLayoutParams(lp);

        // 标题
        titleView = new TextView(getContext());
        titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDimen(R.dimen.wellebex_main_bottombar_title_height)));
        titleView.setGravity(Gravity.CENTER);
        // A null list from getColors makes setTextColor throw, which is caught here so the title
        // keeps its default colour.
        try {
            titleView.setTextColor(getColors(R.color.wellebex_selector_bottombar_textcolor));
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        container.addView(logoView);
        container.addView(titleView);

        // 角标
        badgeView = new BadgeView(getContext());

        addView(container);

        // An 8dp dot at top centre, pushed right by half the icon size, e.g. 12px for a 24px icon;
        // topMargin 15 is raw pixels, not dp.
        FrameLayout.LayoutParams badgelp = new FrameLayout.LayoutParams(Handler_System.dip2px(8), Handler_System.dip2px(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgelp.leftMargin = size / 2;
        badgelp.topMargin = 15;
        // INVISIBLE rather than GONE keeps the badge's layout space, so toggling it never moves
        // the icon or title.
        badgeView.setVisibility(View.INVISIBLE);
        addView(badgeView, badgelp);
        invalidate();
    }

    /**
     * 显示角标
     */
    public void showBadgeView() {
        badgeView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏角标
     */
    public void hideBadgeView() {
        badgeView.setVisibility(View.INVISIBLE);
    }

    public boolean isBadgeViewShow() {
        // True only for VISIBLE, so a hidden badge reports false.
        return badgeView.getVisibility() == View.VISIBLE;

    }

    private int getDimen(int id) {
        // A missing resource yields 0, giving zero padding or a zero-size icon instead of a crash.
        int i = 0;
        try {
            i = getContext().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return i;
    }

    private ColorStateList getColors(int id) {
        ColorStateList colorStateList = null;
        try {
            colorStateList = getContext().getResources().getColorStateList(id);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return colorStateList;
    }

    public void setDrawableResource(int d) {
        logoView.setImageResource(d);
    }

    public void setText(int s) {
        titleView.setText(s);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * 只同步图标和标题的选中状态
     */
    @Override
    public void setSelected(boolean isSelected) {
        // The frame's own selected state is left unchanged; only the icon and title take the state
        // that their drawable and colour selectors react to.
        logoView.setSelected(isSelected);
        titleView.setSelected(isSelected);
    }

    public void setWidth(int width) {
        // Changes the width in place without requesting layout, so it shows at the next layout
        // pass; init always sets params, so they are non-null here.
        getLayoutParams().width = width;
    }
}
