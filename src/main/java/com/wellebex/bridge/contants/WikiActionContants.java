/*
 * Enumerates the intent action strings for the wiki screens: home, search, search results, column
 * module, article list and article detail. Each one is composed from the application's package
 * name at enum initialization.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/** 
 * 指尖百科Action 常量
 */
public enum WikiActionContants {

	/*******  指尖百科经典首页  *******/
	ACTION_WIKI_MAIN_V1(1,"WikiMainActivity"),

	/*******  指尖百科百科搜索  *******/
	ACTION_WIKI_SEARCH_V1(1,"WikiSearchActivity"),

	/*******  指尖百科   搜索结果  *******/
	ACTION_WIKI_SEARCH_RESULT_V1(1,"WikiSearchResultActivity"),

	/*******  指尖百科  专栏模块  *******/
	ACTION_WIKI_MOUDLE_V1(1,"WikiModuleActivity"),

	/*******  指尖百科  二级类别(文章列表) *******/
	ACTION_WIKI_ARTICLE_LIST_V1(1,"WikiArticleListActivity"),

	/*******  指尖百科  文章详情  *******/
	ACTION_WIKI_ARTICLE_DETAIL_V1(1,"WikiArticleDetailActivity");

	private static final String MODULE_NAME = "wiki";
    private String actionName;
    
    WikiActionContants(int routeLevel,String actionEnd){
        // For package P, ACTION_WIKI_ARTICLE_DETAIL_V1 becomes
        // P.wiki.v1.WikiArticleDetailActivity.
        this.actionName =new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("v").append(routeLevel).append(".").append(actionEnd).toString();
    }

    /**
     * Returns the composed string stored for this constant.
     */
    public String val(){
        return actionName;
    }
}
