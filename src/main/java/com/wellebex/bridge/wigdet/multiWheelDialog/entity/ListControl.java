/*
 * A plain mutable bean built with the no-argument constructor. The setter keeps the given child
 * list by reference, so nesting ListControl lists gives one level per wheel column.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog.entity;

import java.util.List;

/**
 * 联动滚轮的一个节点：displayMember 为显示文字，associatedList 为下一列的子节点（null 为叶子）
 */
public class ListControl {

	private String displayMember;
	private List<ListControl> associatedList;

	public ListControl() {
	}

	public String getDisplayMember() {
		return displayMember;
	}

	public void setDisplayMember(String displayMember) {
		this.displayMember = displayMember;
	}

	public List<ListControl> getAssociatedList() {
		return associatedList;
	}

	public void setAssociatedList(List<ListControl> associatedList) {
		this.associatedList = associatedList;
	}
}
