/*
 * Describes one bottom navigation tab: its icon and label as int values, the page to load as a
 * class-name string, a numeric tab code, a toolbar title, and flags for toolbar, title click,
 * search button, swiping, selection and login. It is a plain mutable bean with one getter and
 * setter per field and no checks, so a caller fills it field by field.
 */
package com.wellebex.main.v1.entity.config;

/**
 * A new instance has every flag false, every int 0, and fragmentClass and toolBarTitle null until
 * they are set.
 */
public class BottomBarTabConfigEntity {
	// 底部导航图标
	private int tabLogo;
	// 底部导航文字
	private int tabName;
	// 加载的页面
	private String fragmentClass;
	// 导航标识
	private int tabCode;
	//是否显示toolbar
	private boolean showToolBar;
	// toolbar标题
	private String toolBarTitle;
    //是否选中
	private boolean selected;
	//是否显示搜索 按钮
	private boolean showSearchBtn;
	//是否允许滑动
	private boolean canSlide;
	//标题点击事件
	private boolean isTitleClickAble;
	//是否需要登录
	private boolean needLogined;
	public int getTabLogo() {
		return tabLogo;
	}

	public void setTabLogo(int tabLogo) {
		this.tabLogo = tabLogo;
	}

	public int getTabName() {
		return tabName;
	}

	public void setTabName(int tabName) {
		this.tabName = tabName;
	}

	public String getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(String fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public int getTabCode() {
		return tabCode;
	}

	public void setTabCode(int tabCode) {
		this.tabCode = tabCode;
	}

	public String getToolBarTitle() {
		return toolBarTitle;
	}

	public void setToolBarTitle(String toolBarTitle) {
		this.toolBarTitle = toolBarTitle;
	}

	public boolean isShowToolBar() {
		return showToolBar;
	}

	public void setShowToolBar(boolean showToolBar) {
		this.showToolBar = showToolBar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isCanSlide() {
		return canSlide;
	}

	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	public boolean isShowSearchBtn() {
		return showSearchBtn;
	}

	public void setShowSearchBtn(boolean showSearchBtn) {
		this.showSearchBtn = showSearchBtn;
	}

	public boolean isNeedLogined() {
		return needLogined;
	}

	public void setNeedLogined(boolean needLogined) {
		this.needLogined = needLogined;
	}

	/**
	 * The field keeps its is prefix, so the accessor pair is isTitleClickAble and
	 * setTitleClickAble rather than isIsTitleClickAble.
	 */
	public boolean isTitleClickAble() {
		return isTitleClickAble;
	}

	public void setTitleClickAble(boolean isTitleClickAble) {
		this.isTitleClickAble = isTitleClickAble;
	}
}
