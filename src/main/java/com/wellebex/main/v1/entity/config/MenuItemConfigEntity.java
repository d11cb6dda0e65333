/*
 * Holds one quick-navigation menu item as three ints (id, name and logo) with a getter and setter
 * each; toString prints all three, names and logos as raw numbers.
 */
package com.wellebex.main.v1.entity.config;

/**
 * 文件描述：快捷导航配置
 */

public class MenuItemConfigEntity {
	/** 菜单标识 */
	private int menuId;
	/** 菜单名字 */
	private int menuName;
	/** 菜单Logo */
	private int menuLogo;

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getMenuName() {
		return menuName;
	}

	public void setMenuName(int menuName) {
		this.menuName = menuName;
	}

	public int getMenuLogo() {
		return menuLogo;
	}

	public void setMenuLogo(int menuLogo) {
		this.menuLogo = menuLogo;
	}

	@Override
	public String toString() {
		return "MenuItemConfigEntity [menuId=" + menuId + ", menuName="
				+ menuName + ", menuLogo=" + menuLogo + "]";
	}

}
