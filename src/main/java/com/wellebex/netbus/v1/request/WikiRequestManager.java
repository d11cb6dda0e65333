/*
 * Static wrappers for the health-wiki screens: boards, the modules under a board, paged article
 * lists, article detail, favourites, hot search terms and search, all posted under one business
 * code. Request bodies start from two private helpers, page for pageNum/pageSize and article for
 * the knlId key, and each call adds its own fields. The favourite-status call reports its answer
 * through whether the listener gets success or failure, not through a value.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDetailRes;
import com.wellebex.netbus.v1.response.wiki.WikiArticleListRes;
import com.wellebex.netbus.v1.response.wiki.WikiBoardRes;
import com.wellebex.netbus.v1.response.wiki.WikiHotSearchRes;
import com.wellebex.netbus.v1.response.wiki.WikiModuleRes;
import com.wellebex.netbus.v1.response.wiki.WikiMyArticlePageListRes;
import com.wellebex.netbus.v1.response.wiki.WikiSearchPageArticleRes;

/**
 * 健康百科请求：板块、模块、文章列表与详情、收藏、搜索
 */
public class WikiRequestManager extends BaseRequestManager {

	/**
	 * Ten sub-codes, one for each public method.
	 */
	private static final String BUS_CODE_60210 = "60210";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";
	private static final String SUB_CODE_106 = "106";
	private static final String SUB_CODE_107 = "107";
	private static final String SUB_CODE_108 = "108";
	private static final String SUB_CODE_109 = "109";

	/**
	 * 板块列表（dataList）
	 */
	public static void getWikiBoardListRes(Context context, IHttpRequestListener<WikiBoardRes> listener) {
		post(context, BUS_CODE_60210, SUB_CODE_100, null, WikiBoardRes.class, listener);
	}

	/**
	 * 板块下的模块列表
	 */
	public static void getWikiModuleListRes(Context context, long wikiBoardId, IHttpRequestListener<WikiModuleRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("boardId", wikiBoardId);
		post(context, BUS_CODE_60210, SUB_CODE_101, params, WikiModuleRes.class, listener);
	}

	/**
	 * 模块下的一页文章
	 *
	 * @param classifyId 分类 id，null 为全部（不发送）
	 */
	public static void getWikiArticleListRes(Context context, long wikiModuleId, long wikiBoardId, Long classifyId, int pageNum,
			int pageSize, IHttpRequestListener<WikiArticleListRes> listener) {
		// Paging comes from page. moduleId and boardId are always sent; classifyId only when
		// non-null, so a null lists every classification.
		BaseJSONObject params = page(pageNum, pageSize);
		params.put("moduleId", wikiModuleId);
		params.put("boardId", wikiBoardId);
		if (classifyId != null) {
			params.put("classifyId", classifyId);
		}
		post(context, BUS_CODE_60210, SUB_CODE_102, params, WikiArticleListRes.class, listener);
	}

	/**
	 * 文章详情
	 */
	public static void getWikiArticleDetailRes(Context context, long wikiBoardId, long articleId,
			IHttpRequestListener<WikiArticleDetailRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("boardId", wikiBoardId);
		// The article id goes under knlId, the same key that article() uses for the favourite
		// calls.
		params.put("knlId", articleId);
		post(context, BUS_CODE_60210, SUB_CODE_103, params, WikiArticleDetailRes.class, listener);
	}

	/**
	 * 收藏文章（需登录）
	 */
	public static void getFollowArticleRes(Context context, long articleId, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60210, SUB_CODE_104, article(articleId), Boolean.class, listener);
	}

	/**
	 * 取消收藏（需登录）
	 */
	public static void getUnFollowArticleRes(Context context, long articleId, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60210, SUB_CODE_105, article(articleId), Boolean.class, listener);
	}

	/**
	 * 查询收藏状态：成功即已收藏，未收藏时服务器返回错误码
	 */
	public static void checkArticleFavStatusRes(Context context, long articleId, IHttpRequestListener<Boolean> listener) {
		// onFail covers both the not-favourited answer and ordinary errors, so a caller that needs
		// to tell them apart must inspect the kind or message it receives.
		post(context, BUS_CODE_60210, SUB_CODE_106, article(articleId), Boolean.class, listener);
	}

	/**
	 * 我收藏的文章（一页，需登录）
	 */
	public static void getMyWikiListRes(Context context, int pageNum, int pageSize,
			IHttpRequestListener<WikiMyArticlePageListRes> listener) {
		post(context, BUS_CODE_60210, SUB_CODE_107, page(pageNum, pageSize), WikiMyArticlePageListRes.class, listener);
	}

	/**
	 * 热门搜索词（dataList）
	 */
	public static void getWikiHotSearchRes(Context context, int pageNum, int pageSize, IHttpRequestListener<WikiHotSearchRes> listener) {
		post(context, BUS_CODE_60210, SUB_CODE_108, page(pageNum, pageSize), WikiHotSearchRes.class, listener);
	}

	/**
	 * 搜索文章（dataList，每个板块一项）
	 *
	 * @param metaId 只搜这个板块，0 为全部板块
	 */
	public static void getWikiSearchRes(Context context, long metaId, String keyWord, int pageNum, int pageSize,
			IHttpRequestListener<WikiSearchPageArticleRes> listener) {
		BaseJSONObject params = page(pageNum, pageSize);
		// metaId is always sent, so 0, not leaving it out, selects every board.
		params.put("metaId", metaId);
		params.put("keyWord", keyWord);
		post(context, BUS_CODE_60210, SUB_CODE_109, params, WikiSearchPageArticleRes.class, listener);
	}

	/**
	 * Creates a fresh object on each call, so callers can add their own fields without affecting
	 * other requests. pageNum and pageSize pass through unchanged, with no bounds applied.
	 */
	private static BaseJSONObject page(int pageNum, int pageSize) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		return params;
	}

	/**
	 * Body for the add, remove and check favourite calls, keyed knlId to match the detail request.
	 */
	private static BaseJSONObject article(long articleId) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("knlId", articleId);
		return params;
	}
}
