package com.ixbevan.workdogsearchquestion.bean;

/**
 * One question of a search result, or one question fetched by its id.
 */
public class SearchData {
    public int id;
    public String question;
    public String answer;
    public String grade;
    public String subject;
}
