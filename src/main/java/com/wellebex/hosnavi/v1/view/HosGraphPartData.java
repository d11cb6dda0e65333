/*
 * A clickable region on an image, holding an id, a name and polygon vertices in image pixel
 * coordinates. fromString parses a flat "x1,y1,x2,y2,..." list into those vertices.
 */
package com.wellebex.hosnavi.v1.view;

import android.graphics.PointF;

import java.util.ArrayList;

public class HosGraphPartData {

    private long id;
    private String name;
    private ArrayList<PointF> listPoints;

    public HosGraphPartData() {
    }

    public HosGraphPartData(long id, String name) {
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

    //根据坐标字符串生成区域点信息
    public static HosGraphPartData fromString(String strCoords) {
        HosGraphPartData bdData = new HosGraphPartData();
        // Values are paired in order, and an odd trailing value is dropped. Example:
        // "10,20,30,40,50" gives the points (10,20) and (30,40). A non-numeric value throws
        // NumberFormatException.
        String[] strArray = strCoords.split(",");
        if (strArray == null || strArray.length == 0) {
            bdData = null;
        } else {
            // The object is newly created, so listPoints is always null here and a new list is
            // made.
            if (bdData.listPoints == null) {
                bdData.listPoints = new ArrayList<>();
            } else {
                bdData.listPoints.clear();
            }
            for (int i = 0; i < strArray.length / 2; i++) {
                PointF point = new PointF();
                point.x = Float.valueOf(strArray[i * 2]);
                point.y = Float.valueOf(strArray[i * 2 + 1]);
                bdData.listPoints.add(point);
            }
        }
        return bdData;
    }

    /**
     * The id and name are set after parsing, onto the object returned by fromString(strCoords).
     */
    public static HosGraphPartData fromString(long id, String name, String strCoords) {
        HosGraphPartData bdData = fromString(strCoords);
        bdData.setId(id);
        bdData.setName(name);
        return bdData;
    }

    @Override
    public String toString() {
        return "HosGraphPartData [id=" + id + ", name=" + name +
                ", listPoints=" + listPoints + "]";
    }
}
