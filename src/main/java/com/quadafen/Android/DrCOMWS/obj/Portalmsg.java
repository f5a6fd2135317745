/*
 * Wraps one Schoolinfo, which stays null until setSchoolinfo stores it.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class Portalmsg  {
    private Schoolinfo schoolinfo;

    public Schoolinfo getSchoolinfo() {
        return this.schoolinfo;
    }

    public void setSchoolinfo(Schoolinfo schoolinfo) {
        this.schoolinfo = schoolinfo;
    }
}
