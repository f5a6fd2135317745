/*
 * LitePal-persisted result holding a TestOpret, a schoolid string and a list of TestGwlist
 * entries. The plain getters return in-memory values. The two InDB methods instead query the child
 * tables by their testgsonresult_id column, matched against this record's id.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TestGsonResult extends DataSupport {
    private TestOpret opret;
    private String schoolid;
    /**
     * Starts as an empty ArrayList, so getGwlist returns a non-null list unless setGwlist stores
     * null.
     */
    private List<TestGwlist> gwlist = new ArrayList<TestGwlist>();

    private int id;

    /**
     * Returns the first matching TestOpret. If no row matches, get(0) throws
     * IndexOutOfBoundsException.
     */
    public TestOpret getOpretInDB() {
        return DataSupport.where("testgsonresult_id = ?", String.valueOf(this.id)).find(TestOpret.class).get(0);
    }

    public List<TestGwlist> getGwlistInDB() {
        return DataSupport.where("testgsonresult_id = ?", String.valueOf(this.id)).find(TestGwlist.class);
    }



    public String getSchoolid() {
        return this.schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public List<TestGwlist> getGwlist() {
        return this.gwlist;
    }


    public void setGwlist(List<TestGwlist> gwlist) {
        this.gwlist = gwlist;
    }

    public TestOpret getOpret() {
        return this.opret;
    }

    public void setOpret(TestOpret opret) {
        this.opret = opret;
    }
}
