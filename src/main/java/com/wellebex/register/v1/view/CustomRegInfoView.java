/*
 * Builds a compound row that inflates a title-and-content layout into itself and fills its two
 * TextViews from custom XML attributes. After inflation, callers use the setters to change the
 * content text, colour and background, and use getContentView to style the content view directly.
 */
package com.wellebex.register.v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

public class CustomRegInfoView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    public CustomRegInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Inflating must come before the findViewById calls, and every setter dereferences the cached
     * TextViews, so the setters work only after this method has run.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wellebex_item_reg_info_v1, this);
        titleView = (TextView) findViewById(R.id.regConfirmTitleView);
        contentView = (TextView) findViewById(R.id.regConfirmContentView);
        // These defaults apply when attrs is null. When attrs is present, the lookups replace
        // them, and getString returns null for an attribute that is not set.
        String titleText = "";
        String contentText = "";
        int contentBackground = 0;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CustomRegInfoView);
            titleText = a.getString(R.styleable.CustomRegInfoView_regTitleText);
            contentText = a.getString(R.styleable.CustomRegInfoView_regContentText);
            // If the attribute is absent, getResourceId gives back the default of 0, so
            // setContentBackground leaves the layout's own background in place.
            contentBackground = a.getResourceId(R.styleable.CustomRegInfoView_regContentBackground, contentBackground);
            // Recycling hands the TypedArray back to the system, so it must come after the last
            // read from it.
            a.recycle();
        }
        setTitleText(titleText);
        setContentText(contentText);
        setContentBackground(contentBackground);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentText(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * 动态设置contentView的字体颜色
     *
     * @param color
     */
    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * 获取contentView
     */
    public TextView getContentView() {
        return contentView;
    }

    /**
     * 动态设置contentView的背景，为0时不设置
     *
     * @param resId
     */
    public void setContentBackground(int resId) {
        // A value of 0 means no resource, so this method cannot clear a background; it can only
        // replace one.
        if (resId != 0) {
            contentView.setBackgroundResource(resId);
        }
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }
}
