package com.example.dell.xiaoyu;

/**
 * Attribute arrays read by the app's own views, taken from the generated resources.
 */
public final class Styleable {
    private Styleable() {
    }

    /** appcompat's ActionBar attributes, read by JYTabLayout. */
    public static final int[] ActionBar = R.styleable.ActionBar;
}
