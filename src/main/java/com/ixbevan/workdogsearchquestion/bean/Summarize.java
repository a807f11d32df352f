/*
 * Holds a knowledge summary: a title, HTML content shown on the summary page, and a list of Wkt
 * entries. Only the first entry's video path is used by that page.
 */
package com.ixbevan.workdogsearchquestion.bean;

import java.util.List;

/**
 * 知识总结
 * 
 */
public class Summarize extends Common {

    /** 教材标题 */
    private String title;

    /** 知识内容详情 */
    private String content;

    /** 存放Wkt的列表 */
    private List<Wkt> wktList;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * May be null or empty; in either case the summary page leaves the Wkt section untouched.
     */
    public List<Wkt> getWktList() {
        return wktList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWktList(List<Wkt> wktList) {
        this.wktList = wktList;
    }
}
