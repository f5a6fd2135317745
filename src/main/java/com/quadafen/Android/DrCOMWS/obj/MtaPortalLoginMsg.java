/*
 * Carries four strings, SCHOOLID, UUID, USER and PORTALID, each with a matching getter and setter.
 * All start null, and nothing checks or converts them, so each getter returns exactly what its
 * setter stored.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class MtaPortalLoginMsg  {

    private String SCHOOLID;
    private String UUID;
    private String USER;
    private String PORTALID;

    public String getSCHOOLID() {
        return SCHOOLID;
    }

    public void setSCHOOLID(String SCHOOLID) {
        this.SCHOOLID = SCHOOLID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getUSER() {
        return USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }

    public String getPORTALID() {
        return PORTALID;
    }

    public void setPORTALID(String PORTALID) {
        this.PORTALID = PORTALID;
    }
}
