/*
 * Holds one tappable body region: an id, a name and a polygon whose vertices are stored as points
 * in image coordinates.
 */
package com.wellebex.ui.medclientuikit;

import android.graphics.PointF;

import java.util.ArrayList;

public class BodyPartData {
	private long id;
	private String name;
	private ArrayList<PointF> listPoints;

	public BodyPartData() {

	}

	public BodyPartData(long id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<PointF> getListPoints() {
		return listPoints;
	}

	public void setListPoints(ArrayList<PointF> listPoints) {
		this.listPoints = listPoints;
	}

	/**
	 * Reads a flat comma-separated list of alternating x and y values. For example, "1,2,3,4,5"
	 * yields points (1,2) and (3,4); the unpaired trailing value is ignored. An empty string
	 * splits to one element and gives an empty point list. Id and name keep their defaults, 0 and
	 * null. A value that is not a number makes Float.valueOf throw NumberFormatException.
	 */
	public static BodyPartData fromString(String strCoords) {
		BodyPartData bdData = new BodyPartData();
		String[] strArray = strCoords.split(",");
		if (strArray == null || strArray.length == 0)
		{
			bdData = null;
		}
		else
		{
			if(bdData.listPoints == null)
			{
				bdData.listPoints = new ArrayList<PointF>();
			}
			else
			{
				bdData.listPoints.clear();
			}
			for(int i = 0;i<strArray.length/2;i++)	
			{
				PointF point = new PointF();
				point.x = Float.valueOf(strArray[2*i]);
				point.y = Float.valueOf(strArray[2*i+1]);
				bdData.listPoints.add(point);
			}
		}
		return bdData;
	}

	@Override
	public String toString() {
		return "BodyPartData [id=" + id + ", name=" + name + ", listPoints="
				+ listPoints + "]";
	}
}
