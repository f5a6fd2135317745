/*
 * Holds an image's id, path and name, all set by the constructor; this class has no setters.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 反馈中选择的一张图片
 */
public class ImageData {
    private int id;
    private String path;
    private String name;

    public ImageData(int id, String path, String name) {
        this.id = id;
        this.path = path;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
