/*
 * A tree node with id, aid and name; the strings start empty, but childList has no initial value.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.List;

/**
 * 机构树的一个节点（省、市或学校），aid 为请求下一级时用的标识
 */
public class Organization {
    private int id;
    private String aid = "";
    private String name = "";
    /**
     * Stays null until setChildList is called, so callers must check it before iterating.
     */
    private List<Organization> childList;

    public int getId() {
        return id;
    }

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public List<Organization> getChildList() {
        return childList;
    }

    public void setChildList(List<Organization> childList) {
        this.childList = childList;
    }
}
