/*
 * Bottom-anchored dialog that lets the user pick one of five font-size points, 0 to 4, on a
 * horizontal track. The constructor clamps the starting point. onCreate sizes the window, measures
 * the track through initElementSize, and then places the slider at the starting point. Taps on the
 * track go to onTouch, which turns the touch X into a point and passes it to resetSliderPosition.
 * resetSliderPosition swaps in a freshly inflated slider at that offset and tells the registered
 * listener.
 */
package com.wellebex.wiki.v1.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;

public class WikiArticleFontSetDialog extends AlertDialog implements View.OnTouchListener{

	private LinearLayout articleFontSliderContainer;
	// 滑块宽度
	private int sliderWidth;
	// 滑动条容器宽度
	private int containerWidth;
	// 两滑动点的间距
	private int perWidth;
	// 预留的控件 宽度
	private int reserveImgWidth;
	
	/**
	 * Starting point, kept within 0..4 by the second constructor; the one-argument constructor
	 * leaves it at 0.
	 */
	private int initPoint = 0;
	
	// 记录当前选择的大小点(点向定义 0、1、2 ···)
	private int currentPoint = -1;
	/**
	 * Optional, but it must be set before the dialog is shown to hear the initial point, because
	 * onCreate reports that point too.
	 */
	private ArticleFontSizeChageListener fontSizeChangeListener;
	
	public interface ArticleFontSizeChageListener {
		void onFontSizeChage(int point);
	}
	public WikiArticleFontSetDialog(Context context) {
		super(context, R.style.WellebexStyleAlertDialog);
	}
	
	public WikiArticleFontSetDialog(Context context, int point) {
		super(context, R.style.WellebexStyleAlertDialog);
		// Clamping example: 7 becomes 4, -2 becomes 0, 3 stays 3.
		if(point > 4) {
			initPoint = 4;
		} else if(point < 0) {
			initPoint = 0;
		} else {
			initPoint = point;
		}
	}
	
	public void setArticleFontSizeChageListener(ArticleFontSizeChageListener listener) {
		this.fontSizeChangeListener = listener;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_wiki_article_font_v1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 放在底部弹出
        getWindow().setGravity(Gravity.BOTTOM);
        // 加入动画效果
        getWindow().setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        getWindow().setTitle(null);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = PixValue.m.widthPixels;
        
        // 初始化控件宽度
        initElementSize();

        // 获取大小滑块容器
        articleFontSliderContainer = (LinearLayout) findViewById(R.id.articleFontSliderContainer);
        // 为大小划线设置点击点击事件
        findViewById(R.id.articleFontView).setOnTouchListener(this);
        // 初始化设置大小滑块
        resetSliderPosition(initPoint);
    }
    
    /**
     * Derives slider geometry from dimension resources and must run before resetSliderPosition,
     * which uses perWidth and reserveImgWidth for padding. The track is PixValue.width() less the
     * big spacing on each side. perWidth splits what remains after five divider widths into four
     * gaps: a track of 1000 px and dividers of 2 px give (1000 - 10) / 4 = 247 px per step.
     * reserveImgWidth pulls the slider back by half its width from the side spacing, so its centre
     * sits on point 0.
     */
    private void initElementSize() {
        // 滑块宽度
        sliderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_pic);
        // 容器宽度
        containerWidth = PixValue.width() - getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_biger_spacing) * 2;
        // 计算每点的X轴宽度（点半径 + 划线宽度）*5，两点之间4个划线间距
        perWidth = (containerWidth - getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide) * 5) / 4;
        // 预留的控件宽度
        reserveImgWidth = getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_biger_spacing) - sliderWidth / 2;
	}

	/**
	 * 更新当前大小滑块的图标
	 */
	private void resetSliderPosition(int currentPoint) {
        // Acts only on a change of point. currentPoint starts at -1, so the first call from
        // onCreate always places the slider and notifies the listener.
        if(this.currentPoint != currentPoint) {
        	this.currentPoint = currentPoint;
            View slider = getLayoutInflater().inflate(R.layout.wellebex_item_wiki_article_font_slider_v1, null);
            // Left padding alone positions the slider: with reserveImgWidth 20 and perWidth 247,
            // point 2 gets 20 + 2 * 247 = 514 px.
            slider.setPadding(reserveImgWidth + currentPoint * perWidth, 0, 0, 0);
            // 清除子视图
            articleFontSliderContainer.removeAllViews();
            // 添加存放大小图片的视图到容器
            articleFontSliderContainer.addView(slider);
            // 重绘容器
            articleFontSliderContainer.invalidate();
            if(this.fontSizeChangeListener != null) {
            	this.fontSizeChangeListener.onFontSizeChage(currentPoint);
            }
        }
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only an ACTION_DOWN inside the view's bounds selects a point; move and up events are
		// ignored. The width is cut into eight equal parts, and each pair of parts rounds to one
		// point. For a width of 800, x = 150 gives (1 + 1) / 2 = 1 and x = 790 gives (7 + 1) / 2 =
		// 4.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getX() < 0 || event.getX() > v.getRight() - v.getLeft() || event.getY() > v.getBottom() - v.getTop() || event.getY() < 0) {
				return false;
			}
			// 音效
			v.playSoundEffect(SoundEffectConstants.CLICK);
			// 最小单位点距离
			int minimumLen = (v.getRight() - v.getLeft()) / 8;
			// 最小单位点转大小点
			int mn = ((int) event.getX() / minimumLen + 1) / 2;
			// 重置大小点点选中状态
			resetSliderPosition(mn);
		}
		// Always returns false, so the touch is never consumed by this listener.
		return false;
	}
}
