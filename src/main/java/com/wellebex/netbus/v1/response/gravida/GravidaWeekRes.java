/*
 * Holds the data rendered on the page shown after the due date is set: a prenatal exam key plus
 * the title, exam items, notes and reminder text. Its fields are protected and it has only plain
 * getters and setters, so any value never set stays null.
 */
package com.wellebex.netbus.v1.response.gravida;

/**
 * 设置预产期后的下一页渲染数据
 *
 */
public class GravidaWeekRes {

    // 孕检主键
    protected Long peId;

    // 标题--请于本周做如下检查
    protected String title;

    // 检查项目
    protected String examineItem;

    // 注意事项
    protected String attention;

    // 贴心提醒
    protected String intimateRemind;

    /**
     * peId is a boxed Long, so it is null rather than 0 when absent.
     */
    public Long getPeId() {
        return peId;
    }

    public void setPeId(Long peId) {
        this.peId = peId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getIntimateRemind() {
        return intimateRemind;
    }

    public void setIntimateRemind(String intimateRemind) {
        this.intimateRemind = intimateRemind;
    }
}
