/*
 * Groups global search results by kind: doctors, departments and clinic sections, each as a Page
 * holding one page of items and the server total. The nested Page type is generic so one shape
 * serves all three groups.
 */
package com.wellebex.netbus.v1.response.main;

import java.util.List;

/**
 * 全局搜索结果，按组返回，没有的组为 null
 */
public class GlobalSearchV2Res {

	private Page<DocSearchRes> doctor;

	private Page<DeptSearchRes> dept;

	private Page<OffSearchRes> section;

	/** 一组搜索结果：本页数据和服务器端总数 */
	public static class Page<T> {

		private List<T> list;

		/**
		 * Reads 0 when unset; it is the server-side count, not the size of list.
		 */
		private int total;

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	public Page<DocSearchRes> getDoctor() {
		return doctor;
	}

	public void setDoctor(Page<DocSearchRes> doctor) {
		this.doctor = doctor;
	}

	public Page<DeptSearchRes> getDept() {
		return dept;
	}

	public void setDept(Page<DeptSearchRes> dept) {
		this.dept = dept;
	}

	public Page<OffSearchRes> getSection() {
		return section;
	}

	public void setSection(Page<OffSearchRes> section) {
		this.section = section;
	}
}
