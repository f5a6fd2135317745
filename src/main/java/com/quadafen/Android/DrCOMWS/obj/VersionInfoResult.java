/*
 * LitePal-persisted result holding apptype and needupgrade strings plus Opret and VerInfo objects,
 * all of which start null.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class VersionInfoResult  extends DataSupport{

    private String apptype;
    private String needupgrade;
    private Opret opret;
    private VerInfo verinfo;

    public String getApptype() {
        // Replaces a null apptype with "" and keeps it, so this getter never returns null, even
        // though setApptype can store null again. needupgrade has no such guard and can return
        // null.
        if(null==apptype){
            apptype = "";
        }
        return this.apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getNeedupgrade() {
        return this.needupgrade;
    }

    public void setNeedupgrade(String needupgrade) {
        this.needupgrade = needupgrade;
    }

    public Opret getOpret() {
        return this.opret;
    }

    public void setOpret(Opret opret) {
        this.opret = opret;
    }

    public VerInfo getVerinfo() {
        return this.verinfo;
    }

    public void setVerinfo(VerInfo verinfo) {
        this.verinfo = verinfo;
    }

}
