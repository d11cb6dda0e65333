/*
 * Article detail held as plain string fields: title, body, creation time, hospital, keyword and
 * two picture values.
 */
package com.wellebex.netbus.v1.response.wiki;

/**
 * 百科文章详情
 */
public class WikiArticleDetailRes {

	private String title;

	/** 正文：HTML，或疾病/药物/检查项目专栏的 JSON（见 WikiArticleDetailConfig） */
	private String content;

	/** yyyy-MM-dd HH:mm:ss */
	private String createTime;

	private String hospitalName;

	private String keyWord;

	/**
	 * pic and picThumb are separate values, and nothing here derives the thumbnail from the full
	 * picture.
	 */
	private String pic;

	private String picThumb;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returned untouched, so callers must decide between HTML and column JSON before rendering.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicThumb() {
		return picThumb;
	}

	public void setPicThumb(String picThumb) {
		this.picThumb = picThumb;
	}
}
