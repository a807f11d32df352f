package com.ixbevan.workdogsearchquestion.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer from the question server.
 */
public class ComJSONInfo {
    /** how many items the server found */
    public int iCount;
    /** how many items this page holds */
    public int iCurCount;
    /** whether a further page exists */
    public boolean bHasNext;
    /** the page's items */
    public List<Object> objectList = new ArrayList<Object>();
}
