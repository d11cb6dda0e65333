package com.wellebex.search.v1.listener;

import com.wellebex.netbus.v1.request.MainRequestManager.GlobalSearchType;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.OffSearchRes;

/**
 * 全局搜索结果点击
 */
public interface IGlobalSearchResultClickListener {

	/** 科室 */
	void onSelectOff(OffSearchRes offInfo);

	/** 诊室 */
	void onSelectDept(DeptSearchRes deptInfo);

	/** 医生 */
	void onSelectDoc(DocSearchRes docInfo);

	/** 某一组的“查看更多” */
	void onShowMore(GlobalSearchType searchType, String title);
}
