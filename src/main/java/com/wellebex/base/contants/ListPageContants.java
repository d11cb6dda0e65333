package com.wellebex.base.contants;

/**
 * 分页列表常量
 */
public class ListPageContants {
	/** 每页条数 */
	public static final int PAGE_SIZE = 20;
}
