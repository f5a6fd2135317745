/*
 * Wraps a single Opret status, which is null until setOpret stores one.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class UpdateUserResult {
    private Opret opret;

    public Opret getOpret() {
        return this.opret;
    }

    public void setOpret(Opret opret) {
        this.opret = opret;
    }

}
