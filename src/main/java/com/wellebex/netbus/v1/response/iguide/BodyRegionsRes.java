/*
 * Describes a body part by id, name and a polygon outline on the body image, kept as a
 * comma-separated coordinate string.
 */
package com.wellebex.netbus.v1.response.iguide;

/**
 * 人体部位
 */
public class BodyRegionsRes {

	/** 部位Id */
	private long bodyPartId;

	/** 部位名称 */
	private String bodyPartName;

	/** 部位在人体图上的多边形 "x1,y1,x2,y2,..."（图片像素坐标） */
	private String bodyPartCoords;

	public long getBodyPartId() {
		return bodyPartId;
	}

	public void setBodyPartId(long bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public String getBodyPartName() {
		return bodyPartName;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	/**
	 * Returned unparsed; a reader must split on commas and take values in x,y pairs, so an even
	 * count is needed.
	 */
	public String getBodyPartCoords() {
		return bodyPartCoords;
	}

	public void setBodyPartCoords(String bodyPartCoords) {
		this.bodyPartCoords = bodyPartCoords;
	}
}
