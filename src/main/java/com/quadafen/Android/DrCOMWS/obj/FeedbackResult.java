/*
 * Wraps a single Opret, which is null until setOpret is called.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class FeedbackResult {
    private Opret opret;

    public Opret getOpret() {
        return opret;
    }

    public void setOpret(Opret opret) {
        this.opret = opret;
    }
}
