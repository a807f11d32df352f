package com.ixbevan.workdogsearchquestion.bean;

/**
 * The signed-in person.
 */
public class PeopleInfo {
    public int user_id;
}
