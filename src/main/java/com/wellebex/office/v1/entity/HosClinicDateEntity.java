/*
 * Builds the list of selectable clinic dates. The first parseData turns a response holding a
 * starting date and a day count into entries, each with a yyyyMMdd value and a month-day-weekday
 * label. The second parseData overload extracts just the labels for a picker.
 */
package com.wellebex.office.v1.entity;

import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.hos.HosClinicDateRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *日期实体，用于显示日期选择框数据
 */
public class HosClinicDateEntity {

    private String value;//日期值(yyyyMMdd)
    private String txt;//日期文本(月-日 星期几)

    public HosClinicDateEntity() {
    }

    public HosClinicDateEntity(String value, String txt) {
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
     * 将挂号返回的响应转换为日期实体list
     *
     * @param hosClinicDateRes
     * @return
     */
    public static List<HosClinicDateEntity> parseData(HosClinicDateRes hosClinicDateRes) {
        List<HosClinicDateEntity> result = new ArrayList<HosClinicDateEntity>();
        if (hosClinicDateRes != null) {
            String now = hosClinicDateRes.getNow();
            int count = hosClinicDateRes.getCount();
            // A missing start date or a zero count yields an empty list.
            if (now == null || count == 0) return result;
            try {
                Handler_Time nowDate = Handler_Time.getInstance(now);
                for (int i = 0; i < count; i++) {
                    // The calendar is advanced before formatting, so the start date itself is
                    // never included: a count of 3 yields the three days that follow it.
                    nowDate.getCalendar().add(Calendar.DATE, 1);
                    String txt = new StringBuffer(nowDate.getMonthStr()).append("-").append(nowDate.getDayStr()).append(" ").append(nowDate.getDayOfWeekStr()).toString();
                    result.add(new HosClinicDateEntity(nowDate.getYYYYMMDD(), txt));
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 将日期类型实体转为对应的string集合
     *
     * @param hosClinicDateEntity
     * @return
     */
    public static ArrayList<String> parseData(List<HosClinicDateEntity> hosClinicDateEntity) {
        ArrayList<String> result = new ArrayList<String>();
        if (hosClinicDateEntity != null) {
            for (int i = 0; i < hosClinicDateEntity.size(); i++) {
                // Entries keep their input order, so a label's index matches the entity's index in
                // the source list.
                result.add(hosClinicDateEntity.get(i).getTxt());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "HosClinicDateEntity [value=" + value + ", txt=" + txt + "]";
    }
}
