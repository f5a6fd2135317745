/*
 * Holds ten string settings: banner, logo and business URLs, welcome text, two webinfo strings,
 * and a portal id, name and version. Every field starts as "", so each getter returns an empty
 * string instead of null until a setter assigns a value. Setters accept null and store it
 * unchanged.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class Schoolinfo {

    /**
     * Because every default is "", string operations on a freshly built instance do not hit null.
     */
    private String serialno = "";
    private String bannerurl = "";
    private String welcome = "";
    private String webinfo1 = "";
    private String webinfo2 = "";
    private String businessurl = "";
    private String logourl = "";
    private String portalid = "";
    private String portalname = "";
    private String portalver = "";

    public String getBusinessurl() {
        return this.businessurl;
    }

    public void setBusinessurl(String businessurl) {
        this.businessurl = businessurl;
    }

    public String getLogourl() {
        return this.logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getPortalid() {
        return this.portalid;
    }

    /**
     * portalid, portalname and portalver are independent strings, and nothing here checks that
     * they describe the same portal.
     */
    public void setPortalid(String portalid) {
        this.portalid = portalid;
    }

    public String getPortalname() {
        return this.portalname;
    }

    public void setPortalname(String portalname) {
        this.portalname = portalname;
    }

    public String getPortalver() {
        return this.portalver;
    }

    public void setPortalver(String portalver) {
        this.portalver = portalver;
    }

    public String getSerialno() {
        return this.serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getBannerurl() {
        return this.bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getWelcome() {
        return this.welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getWebinfo1() {
        return this.webinfo1;
    }

    public void setWebinfo1(String webinfo1) {
        this.webinfo1 = webinfo1;
    }

    public String getWebinfo2() {
        return this.webinfo2;
    }

    public void setWebinfo2(String webinfo2) {
        this.webinfo2 = webinfo2;
    }
}
