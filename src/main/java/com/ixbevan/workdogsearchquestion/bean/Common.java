package com.ixbevan.workdogsearchquestion.bean;

import java.io.Serializable;

/**
 * Serializable base of the beans handed between screens in intents and fragment arguments.
 */
public class Common implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the server's id of the item */
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
