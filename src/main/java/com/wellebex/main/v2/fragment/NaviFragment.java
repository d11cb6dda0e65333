/*
 * Builds the home-page navigation grid in code inside mainNaviContainer and keeps it refreshable.
 * initLayout loads the items, pulls out an optional "top" item and pads the list with nulls so
 * rows come out full. It then walks the list and hands each item to a placement helper by index
 * range. The first part is either the top tile beside two stacked rectangles or a grid of two-wide
 * rows, the second part is three squares, and the third part is two-wide rows. Network logos and
 * corner badges are cached as they are built, so onRefreshStart can reload them and re-check badge
 * time windows before telling the parent the refresh has ended.
 */
package com.wellebex.main.v2.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.config.NaviConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.listener.NaviItemOnClickListener;
import com.wellebex.main.v1.listener.NaviItemOnRefreshListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 首页导航Fragment
 *
 */
public class NaviFragment extends WellebexBaseFragment implements NaviItemOnRefreshListener {

	private static final int SEC_COL = 3; // 第二部分单排3个为1组
	private static final int THR_COL = 2; // 第三部分双排2个为1组
	
	@InjectView
	private LinearLayout mainNaviContainer;
	
	// 父容器传递的刷新监听器
	private NaviItemOnRefreshListener naviItemOnRefreshListener;
	
	// 暂存导航图标，用于下拉刷新
	private List<ImageView> naviItemCache = new LinkedList<ImageView>();
	// 角标暂存
	private List<ImageView> naviItemCornerCache = new LinkedList<ImageView>();
	
	/**
	 * Divider thickness and side padding in pixels, read in initLayout. Every cell width below
	 * subtracts the padding twice and one divider per gap between cells.
	 */
	private int divideWidth;
	private int containerPadding;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_main_navi_v2;
	}
	
	@Override
	protected void initLayout() {
	    
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null && parentFragment instanceof NaviItemOnRefreshListener) {
		    naviItemOnRefreshListener = (NaviItemOnRefreshListener) parentFragment;
		}
	    
		// Stored items come first; the built-in config from the activity is the fallback when none
		// are stored.
		List<NaviItemDB> naviItems = NaviConfig.loadNaviInfo();
		if (Handler_Verify.isListTNull(naviItems)) {
			naviItems = NaviConfig.getNaviConfig(mParent);
		}
		
		NaviItemDB topNaviItem = null;
		try {
			// Only the first item whose site is "top" is taken out, so it is not placed again in
			// the grid; the list is changed in place.
			for (int i = 0; i < naviItems.size();i++) {
				if ("top".equals(naviItems.get(i).getSite())) {
					topNaviItem = naviItems.get(i);
					naviItems.remove(i);
					break;
				}
			}
		} catch (Exception e) {
		}
		
		// 如果顶部的模块显示，则第二部分单行显示，否则双行显示
		int firstColumn;
		if (topNaviItem != null) {
			firstColumn = 1; //顶部模块单行显示
		} else {
			firstColumn = THR_COL; //顶部模块双行显示
		}
		
		// Checked after the top item is removed, so a list holding only that item shows nothing.
		if (Handler_Verify.isListTNull(naviItems)) {
			return;
		}
		
		divideWidth = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing);
		containerPadding = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
		
		// 补充导航图标
		int firPartIndex = 0; // 顶部模块导航图标数
		// With a top item secPartIndex is 1*2 = 2 and thrPartIndex 5; without one they are 4 and
		// 7.
		int secPartIndex = firPartIndex + firstColumn * THR_COL; // 顶部模块单行，则下面部分两个图标一排显示，否则两个图标两排显示 
		int thrPartIndex = secPartIndex + SEC_COL; // 次导航模块固定3个图标
		int originalSize = naviItems.size();
		int suppleNum = 0;
		// Nulls keep rows full. Without a top item and with 3 items, 3 <= 4 and is odd, so one
		// null makes a 2x2 grid. With a top item and 1 item, one null fills the second stacked
		// cell. With a top item and 4 items, 4 < 5, so one null completes the three squares.
		if (originalSize <= secPartIndex) {
			if (firstColumn == 1) {
				suppleNum = secPartIndex - originalSize; //  凑够顶部模块两个
			} else {
				if (originalSize % THR_COL != 0) {
					suppleNum = 1; //双排为偶数
				}
			}
		} else if (originalSize < thrPartIndex) {
			suppleNum = thrPartIndex - originalSize; // 凑够次级模块3个
		} else { 
			 // 三部分，第二部分三排，第三部分两排
			if (originalSize % THR_COL == 0) {
				suppleNum = 1; //双排为偶数
			}
		}
		for (int i = 0; i < suppleNum; i++) {
			naviItems.add(null);
		}
		
		// 显示导航数据
		mainNaviContainer.removeAllViews();
		NaviItemDB navi;
		for (int i = 0; i < naviItems.size(); i++) {
			navi = naviItems.get(i); // null会显示背景
			
			// 分部分添加容器
			if (i == firPartIndex || i == secPartIndex || i == thrPartIndex) {
				// 横向分割线
				if (i == secPartIndex || i == thrPartIndex) {
					mainNaviContainer.addView(getDivideView(false));
				}
				// && binds tighter than ||. So the first part is a horizontal row only when a top
				// item exists, the second part is always a horizontal row, and any other part is a
				// vertical stack of rows.
				if (i == firPartIndex && firstColumn == 1 || i == secPartIndex) {
					mainNaviContainer.addView(getContainerView(false, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					mainNaviContainer.addView(getContainerView(true, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			
			// 每行添加
			View view = mainNaviContainer.getChildAt(mainNaviContainer.getChildCount() - 1);
			if (view instanceof LinearLayout) {
				LinearLayout partContainer = (LinearLayout) view;
				if (i >= firPartIndex && i < secPartIndex) {
					if (i == firPartIndex && firstColumn == 1) {
						// Half the usable width, used as a square for the top tile and for the
						// column beside it. For example, width 1080, divider 10 and padding 30
						// give (1080-10-60)/2 = 505.
						int containerWidth = (PixValue.width() - divideWidth - containerPadding * 2) / 2;
						
						// 医院挂号
						View mainRegLayout = inflater.inflate(R.layout.wellebex_include_main_navi_reg_v2, null);
						ImageView mainRegLogo = (ImageView) mainRegLayout.findViewById(R.id.mainRegLogo);
						ImageView naviCorner = (ImageView) mainRegLayout.findViewById(R.id.mainNaviCorner);
						TextView mainRegTitle = (TextView) mainRegLayout.findViewById(R.id.mainRegTitle);
						TextView mainRegSubTitle = (TextView) mainRegLayout.findViewById(R.id.mainRegSubTitle);
						
						mainRegTitle.setText(topNaviItem.getTitle());
						mainRegSubTitle.setText(topNaviItem.getSubTitle());
						// A zero resource id means the logo comes from a URL; only those logos are
						// tagged with it and cached for reload.
						if (topNaviItem.getImgResId() == 0) {
							mainRegLogo.setTag(topNaviItem.getImg());
							naviItemCache.add(mainRegLogo);

							ImageLoader.getInstance().displayImage(topNaviItem.getImg(), mainRegLogo);
						} else {
							mainRegLogo.setImageResource(topNaviItem.getImgResId());
						}
						
						// 显示顶部角标
						int logoSize = 0;
						if (mainRegLogo.getLayoutParams() != null) {
							logoSize = mainRegLogo.getLayoutParams().width; // 图片宽度，论图片必须有宽度
						}
						if (naviCorner.getLayoutParams() != null && logoSize != 0) {
							// 设置角标占图标的2/3
							naviCorner.getLayoutParams().width = (int) (logoSize / 1.5);
							naviCorner.getLayoutParams().height = (int) (logoSize / 1.5);
						}
						// The badge's start time, end time and image are stored as the tag, so
						// updateCornerLogo can re-check them later without the item.
						BaseJSONObject param = new BaseJSONObject();
						param.put("1", topNaviItem.getMinImgStime());
						param.put("2", topNaviItem.getMinImgEtime());
						param.put("3", topNaviItem.getMinImg());
						naviCorner.setTag(param);
						updateCornerLogo(naviCorner);
						
						naviItemCornerCache.add(naviCorner);
							
						mainRegLayout.findViewById(R.id.mainRegBtn).setOnClickListener(new NaviItemOnClickListener(mParent, topNaviItem.getAppCode(), topNaviItem.getLinkType(), topNaviItem.getLink(), topNaviItem.getTitle()));
						mainRegLayout.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, containerWidth));
						partContainer.addView(mainRegLayout);
						partContainer.addView(getDivideView(true));
						// This square vertical container is now the last child, so items 0 and 1
						// are stacked into it by addSingleColView.
						partContainer.addView(getContainerView(true, containerWidth, containerWidth)); // 顶部两个模块依次容器
					}
					if (firstColumn == 1) {
						addSingleColView((LinearLayout)partContainer.getChildAt(partContainer.getChildCount() - 1), navi);
					} else {
						addDoubleColView(partContainer, navi);
					}
				} else if (i >= secPartIndex && i < thrPartIndex) {
					addThirdColView(partContainer, navi);
				} else if (i >= thrPartIndex) {
					addDoubleColView(partContainer, navi);
				}
			}
		}
		
		// A missing value counts the same as any value other than "1".
		String explayoutConfig = DynamicConfigUtil.getSysConfig("other", "2", "isHavenDoctorModule");
		if (explayoutConfig == null || !explayoutConfig.equals("1")) {
			// 排表配置不为1（1:不显示“医生”模块/入口）显示“医生”模块
			// 顾问模块
			int currentSize = naviItems.size();
			
			LinearLayout mainExpLayout = (LinearLayout) inflater.inflate(R.layout.wellebex_include_main_navi_exp_v1, null);
			mainExpLayout.setOnClickListener(new NaviItemOnClickListener(mParent));
			// currentSize includes the padding, so below thrPartIndex only the first part exists
			// and index 1 puts the module right after it. Otherwise index 3 places it after the
			// three-square part, before the divider that precedes the third part.
			if (currentSize < thrPartIndex) {
				mainNaviContainer.addView(mainExpLayout, 1);
			} else {
				mainNaviContainer.addView(mainExpLayout, 3);
			}
		}
		
		mainNaviContainer.invalidate();
	}

	private void addSingleColView(LinearLayout container, NaviItemDB navi) {
		// 上部横向模式顶部只显示一行
		if (container.getChildCount() > 0) {
			container.addView(getDivideView(false));
		}
		int width = (PixValue.width() - divideWidth - containerPadding * 2) / 2;
		// Two rectangles plus one divider fill the square column. For example, width 300 and
		// divider 10 give height 145, and 145*2+10 = 300.
		int height = (width - divideWidth) / 2;
		container.addView(getNaviView(true, navi), width, height);
	}
	
	private void addDoubleColView(LinearLayout container, NaviItemDB navi) {
		LinearLayout horLayout = null;
		int containerChildCount = container.getChildCount();
		if (containerChildCount > 0) {
			// The last child is always a row, because the divider between rows is added before its
			// row.
			horLayout = (LinearLayout) container.getChildAt(container.getChildCount() - 1);
		}
		
		// container容器只有最后一列中竖直排列两个（矩形）
		int width = (PixValue.width() - divideWidth - containerPadding * 2) / 2;
		// A full row has three children (cell, divider, cell), so childCount-1 >= 2 starts a new
		// row; a row with one cell gets a divider and a second cell.
		if (horLayout == null || horLayout.getChildCount() - 1 >= 2) {
			// 如果最后一个行无容器，或者最后一个行容器有3个子控件（横线占1），创建新容器
			horLayout = getContainerView(false, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			horLayout.addView(getNaviView(true, navi), width, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if (containerChildCount > 0) {
				// 如果存在行容器，先添加横向分隔线
				container.addView(getDivideView(false));
			}
			container.addView(horLayout);
		} else {
			// 如果有容器，并且未满两列居中间添加一行分隔线，充满容器
			horLayout.addView(getDivideView(true));
			horLayout.addView(getNaviView(true, navi), width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	private void addThirdColView(LinearLayout container, NaviItemDB navi) {
		if (container.getChildCount() > 0) {
			container.addView(getDivideView(true));
		}
		// 保证创建的是正方形
		int width = (PixValue.width() - containerPadding * 2 - divideWidth * 2) / 3;
		int height = width;
		container.addView(getNaviView(false, navi), width, height);
	}
	
	/**
	 * 添加分割线
	 * @param isVertical TRUE-纵向分割；FALSE-横向分割
	 * @return
	 */
	private View getDivideView(boolean isVertical) {
		// A blank View whose thickness is divideWidth. A vertical one spans the full height of its
		// row, and a horizontal one spans the full width.
		View divide = new View(mParent);
		if (isVertical) {
			divide.setLayoutParams(new ViewGroup.LayoutParams(divideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			
		} else {
			divide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divideWidth));
		}
		return divide;
	}

	/**
	 * 添加容器子View
	 * @param isVertical TRUE-纵向；FALSE-横向
	 * @return
	 */
	private LinearLayout getContainerView(boolean isVertical, int width, int height) {
		LinearLayout container = new LinearLayout(mParent);
		if (isVertical) {
			container.setOrientation(LinearLayout.VERTICAL);
		} else {
			container.setOrientation(LinearLayout.HORIZONTAL);
		}
		container.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return container;
	}
	
	private View getNaviView(boolean isRectangle, NaviItemDB navi) {
		
		View naviItem;
		// Rectangle cells go into the first part and the two-wide rows; square cells go into the
		// three-square part.
		if (isRectangle) {
			naviItem = inflater.inflate(R.layout.wellebex_item_main_navi_rectangle_v2, null);
		} else {
			naviItem = inflater.inflate(R.layout.wellebex_item_main_navi_square_v2, null);
		}
		// A null padding item keeps the empty inflated cell with no image, title, badge or click
		// handler.
		if (navi != null) {
			ImageView naviLogo = (ImageView) naviItem.findViewById(R.id.mainNaviLogo);
			ImageView naviCorner = (ImageView) naviItem.findViewById(R.id.mainNaviCorner);
			TextView naviTitle = (TextView) naviItem.findViewById(R.id.mainNaviTitle);
			
			// 设置图片
			if (navi.getImgResId() == 0) {
				naviLogo.setTag(navi.getImg());
				naviItemCache.add(naviLogo);
				
				ImageLoader.getInstance().displayImage(navi.getImg(), naviLogo);
			} else {
				naviLogo.setImageResource(navi.getImgResId());
			}
			
			// 显示角标
			int logoSize = 0;
			if (naviLogo.getLayoutParams() != null) {
				logoSize = naviLogo.getLayoutParams().width; // 图片宽度，论图片必须有宽度
			}
			// Sizing applies only when the logo's params carry a nonzero width. The badge gets two
			// thirds of it, so a width of 90 gives 60.
			if (naviCorner.getLayoutParams() != null && logoSize != 0) {
				// 设置角标占图标的2/3
				naviCorner.getLayoutParams().width = (int) (logoSize / 1.5);
				naviCorner.getLayoutParams().height = (int) (logoSize / 1.5);
			}
			BaseJSONObject param = new BaseJSONObject();
			param.put("1", navi.getMinImgStime());
			param.put("2", navi.getMinImgEtime());
			param.put("3", navi.getMinImg());
			naviCorner.setTag(param);
			updateCornerLogo(naviCorner);
			
			naviItemCornerCache.add(naviCorner);
			
			
			// 显示标题
			naviTitle.setText(navi.getTitle());
			naviItem.setOnClickListener(new NaviItemOnClickListener(mParent, navi.getAppCode(), navi.getLinkType(), navi.getLink(), navi.getTitle()));
		}
		
		return naviItem;
	}

	private void updateCornerLogo(ImageView cornerLogo) {
		if (cornerLogo.getTag() != null && cornerLogo.getTag() instanceof BaseJSONObject) {
			BaseJSONObject param = (BaseJSONObject) cornerLogo.getTag();
			String minImgStime = param.optString("1");
			String minImgEtime = param.optString("2");
			String minImg = param.optString("3");
			
			// The badge shows only when all three values are non-blank and the current time lies
			// strictly between the two parsed times.
			if (!Handler_String.isBlank(minImgStime) && !Handler_String.isBlank(minImgEtime) && !Handler_String.isBlank(minImg)) {
				try {
					long currentTime = System.currentTimeMillis();
					if (currentTime > Handler_Time.getInstance(minImgStime).getTimeInMillis() && currentTime < Handler_Time.getInstance(minImgEtime).getTimeInMillis()) {
						// Returning here skips the INVISIBLE below; blank data, a parse failure or
						// a time outside the window all fall through to it, which keeps the
						// badge's space in the layout.
						ImageLoader.getInstance().displayImage(minImg, cornerLogo, Handler_Image.getImageOptions(-1));
						cornerLogo.setVisibility(View.VISIBLE);
						return;
					}
				} catch (Exception e) {
				}
			}
		}
		cornerLogo.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onRefreshStart() {
		if (naviItemCache != null && !naviItemCache.isEmpty()) {
			for (int i = 0; i < naviItemCache.size(); i++) {
				ImageView cacheView = naviItemCache.get(i);
				if (cacheView != null) {
					// Reloads each cached logo from the URL held in its tag.
					ImageLoader.getInstance().displayImage(String.valueOf(cacheView.getTag()), cacheView);
				}
			}
		}
		
		if (naviItemCornerCache != null && !naviItemCornerCache.isEmpty()) {
			for (int i = 0; i < naviItemCornerCache.size(); i++) {
				ImageView cacheView = naviItemCornerCache.get(i);
				if (cacheView != null) {
					// Re-evaluates each badge against the current time, so a window that has
					// opened or closed since the build takes effect.
					updateCornerLogo(cacheView);
				}
			}
		}
		
		if (naviItemOnRefreshListener != null) {
			// Called right after the reloads are requested, without waiting for the images to
			// arrive.
			naviItemOnRefreshListener.onRefreshEnd();
		}
	}

	@Override
	public void onRefreshEnd() {
		
	}
	
}
