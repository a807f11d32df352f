package com.ixbevan.workdogsearchquestion.bean;

/**
 * One row of the history: the question's id, its title and when it was viewed.
 */
public class BrowseRecordBean {
    public int id;
    public String title;
    public String dataTime;
}
