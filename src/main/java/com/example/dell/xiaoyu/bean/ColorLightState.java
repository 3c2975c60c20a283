/*
 * Holds the state of a colour light: an enable code, red, green and blue components, an effect and
 * a speed, a result code and whether the light is single-coloured. Every field has a getter and
 * setter with no range checks, so a negative or very large colour value is stored as given.
 */
package com.example.dell.xiaoyu.bean;

public class ColorLightState {
    /**
     * An int, not a boolean, so callers compare it to a code value rather than testing it
     * directly.
     */
    private int enable;
    /**
     * r, g and b are separate ints; nothing here packs them into one colour value.
     */
    private int r;
    private int g;
    private int b;
    private int effect;
    private int speed;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * result sits beside the light settings but is set on its own; nothing here ties it to them.
     */
    private int result;

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    private boolean isSingle;//是否单色

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
