/*
 * Holds one selectable clinic date and builds lists of them from a HosClinicDateRes. Each entry
 * has a key from Handler_Time.getYYYYMMDD and a display text of month-day plus weekday.
 * parseData(res, flag) steps a calendar day by day from the response's now date. parseData(list)
 * reduces such a list to its display texts in the same order.
 */
package com.wellebex.doctor.v1.entity;

import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.hos.HosClinicDateRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 医院或科室在某时间区间的日期信息
 */
public class HosClinicDateEntity {

    /** key值 */
    private String value;
    /** 显示字段 */
    private String txt;

    public HosClinicDateEntity(){}

    public HosClinicDateEntity(String value,String txt) {
        this.value = value;
        this.txt = txt;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * 解析 需要显示在 列表上 的出诊日期
     * @param hosClinicDateRes
     * @param flag true 返回包含今日的日期，false 返回不包含今日的日期
     * @return List<HosClinicDateEntity>
     */
    public static List<HosClinicDateEntity> parseData(HosClinicDateRes hosClinicDateRes,boolean flag) {
        // Returns an empty list when the response is null, now is null or count is 0. With flag
        // true it emits count + 1 dates, starting at now itself. With flag false it advances first
        // and emits count dates, starting the next day. With count 2 from day D, true gives D, D+1
        // and D+2; false gives D+1 and D+2.
        List<HosClinicDateEntity> cdList = new ArrayList<HosClinicDateEntity>();
        if(hosClinicDateRes!=null) {
            String now = hosClinicDateRes.getNow();
            int count = hosClinicDateRes.getCount();
            if(now!=null&&count!=0)
            try {
                // An exception while parsing now or formatting a date ends the loop, and the dates
                // added before it are returned.
                Handler_Time ht = Handler_Time.getInstance(now);
                if(flag)
                    for(int i=0;i<count+1;i++){
                        String txt = new StringBuffer().append(ht.getMonthStr()).append("-")
                                .append(ht.getDayStr()).append(" ").append(ht.getDayOfWeekStr()).toString();
                        cdList.add(new HosClinicDateEntity(ht.getYYYYMMDD(), txt));
                        // Moving the shared Calendar forward is what makes the next iteration's
                        // getters read the next day.
                        ht.getCalendar().add(Calendar.DATE, 1);
                    }
                else
                    for(int i=0;i<count;i++){
                        ht.getCalendar().add(Calendar.DATE, 1);
                        String txt = new StringBuffer().append(ht.getMonthStr()).append("-")
                                .append(ht.getDayStr()).append(" ").append(ht.getDayOfWeekStr()).toString();
                        cdList.add(new HosClinicDateEntity(ht.getYYYYMMDD(), txt));
                    }
            }catch (Exception e) { }
        }
        return  cdList;
    }

    public static String[] parseData(List<HosClinicDateEntity> cdList) {
        // Index i of the returned array is the text of entry i in cdList; an empty list gives an
        // empty array.
        String[] contents=new String[cdList.size()];
        for(int i=0;i<cdList.size();i++)
            contents[i]=cdList.get(i).getTxt();
        return  contents;
    }

    @Override
    public String toString() {
        return "HosClinicDateEntity [value=" + value + ", txt=" + txt + "]";
    }

}
