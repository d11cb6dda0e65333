/*
 * Shares text through the system chooser. addShareInfo stores title, content and url, replacing
 * any earlier values, and startShare builds a plain-text ACTION_SEND intent from whatever is
 * stored at that moment.
 */
package com.wellebex.umeng.manager;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.core.util.Handler_String;

/**
 * 分享：没有第三方分享 SDK，经系统的分享选择器（ACTION_SEND）发出标题、内容和链接。
 * startShare 分享最后一次 addShareInfo 的内容，可重复调用。
 */
public class ShareContentManager {

	/** 分享面板方向 */
	public enum ContentViewType {
		Ver, Hor
	}

	private final Activity activity;
	private String title;
	private String content;
	private String url;

	public ShareContentManager(Activity activity) {
		this.activity = activity;
	}

	/** 系统选择器自己决定布局，方向不起作用 */
	public void setContentViewType(ContentViewType type) {
	}

	/**
	 * @param image 图片地址；系统文字分享不带图片，不使用
	 */
	public void addShareInfo(String title, String content, String url, String image) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	/** 打开系统分享选择器，正文为内容和链接（各占一行，空的略去） */
	public void startShare() {
		StringBuilder text = new StringBuilder();
		// Content comes first, then url; parts that Handler_String.isBlank rejects are skipped,
		// and a newline goes only between kept parts, so blank content with url "u" gives just
		// "u".
		for (String part : new String[] { content, url }) {
			if (!Handler_String.isBlank(part)) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The title serves as both the subject and the chooser heading; calling startShare before
		// addShareInfo passes a null title and an empty text.
		activity.startActivity(Intent.createChooser(send, title));
	}

	/** 系统分享不回传结果，无需处理 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
