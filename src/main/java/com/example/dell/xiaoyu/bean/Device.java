/*
 * Pairs a model name with a color image string; the constructor sets both once and no setters
 * follow.
 */
package com.example.dell.xiaoyu.bean;

public class Device {
    private String modelName;
    private String colorImg;
    public Device(String modelName, String colorImg) {
        this.modelName = modelName;
        this.colorImg = colorImg;
    }
    public String getModelName() {
        return modelName;
    }
    public String getColorImg() {
        return colorImg;
    }
}
