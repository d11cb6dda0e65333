/*
 * Shows a statement screen whose title, URL and text come from the launching Intent, or from a
 * saved-state Bundle after recreation. initLayout reads the Intent through getInitData, then
 * builds one of two views and appends it to the root layout: a web view that loads the URL with a
 * no-cache header, or a scrolling text view that shows the plain content. onSaveInstanceState
 * writes the same three values under the MenuContants keys, and initBundle reads them back.
 * onDestroy releases the web view when one was created.
 */
package com.wellebex.menu.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.v1.contants.MenuContants;
import com.wellebex.menu.v1.web.MenuAdvertWebClient;

import java.util.HashMap;

public class StatementActivity extends WellebexBaseActivity {
	
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private LinearLayout wellebexWholeView;
	
	private TextView statementContentTv;
	private CustomWebView statementContentWebview;
	
	/**
	 * Used in preference to statementContent whenever it is not blank.
	 */
	private String statementUrl;
	private String statementContent;
	private String title;
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_statement_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		
		// getInitData returns false only when getIntent() is null, and then nothing is added to
		// the root view.
		boolean getValueData = getInitData();
		if (getValueData) {
			// A non-blank URL wins: when both the URL and the content extras are present, only the
			// URL is shown and the content is ignored.
			if (!Handler_String.isBlank(statementUrl)) {
				statementContentWebview = (CustomWebView) getLayoutInflater().inflate(R.layout.wellebex_include_statement_webview_v1, null);
				wellebexWholeView.addView(statementContentWebview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				HashMap<String, String> headMap = new HashMap<String, String>();
				// Header map handed to the web view, so the statement page is requested with
				// Cache-Control: no-cache.
				headMap.put("Cache-Control", "no-cache");
				statementContentWebview.setHeader(headMap);
				statementContentWebview.setWebViewClient(new MenuAdvertWebClient());
				statementContentWebview.loadUrl(statementUrl);
			} else {
				statementContentTv = (TextView) getLayoutInflater().inflate(R.layout.wellebex_include_statement_textview_v1, null);
				wellebexWholeView.addView(statementContentTv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Lets long statement text scroll inside the TextView itself.
				statementContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
				statementContentTv.setText(statementContent);
			}
		}
		
	}

	private boolean getInitData() {
		boolean isInit = false;
		Intent intent = getIntent();
		
		if (intent != null) {
			statementUrl = intent.getStringExtra(MenuContants.BUNDLE_DATA_MENU_STATEMENT_URL);
			statementContent = intent.getStringExtra(MenuContants.BUNDLE_DATA_MENU_STATEMENT_CONTENT);
			title = intent.getStringExtra(MenuContants.BUNDLE_DATA_MENU_STATEMENT_TITLE);
			
			setTitle(title);
			isInit = true;
		}
		return isInit;
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Reads savedInstanceState without a null check, so it relies on being called only with a
		// non-null Bundle.
		statementUrl = savedInstanceState.getString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_URL);
		statementContent = savedInstanceState.getString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_CONTENT);
		title = savedInstanceState.getString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_TITLE);
		setTitle(title);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_URL, statementUrl);
		outState.putString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_CONTENT, statementContent);
		outState.putString(MenuContants.BUNDLE_DATA_MENU_STATEMENT_TITLE, title);
		super.onSaveInstanceState(outState);
	}
	

	@Override
	public void onDestroy() {
		// statementContentWebview stays null when the text branch was taken, so this check avoids
		// calling onDestroy on a view that was never created.
		if (statementContentWebview != null) {
			statementContentWebview.onDestroy();
		}
		super.onDestroy();
	}

}
