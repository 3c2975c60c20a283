package com.example.dell.xiaoyu.ui.Activity.scan.cropper;

/**
 * Arithmetic of the crop window.
 */
final class CropMath {
    private CropMath() {
    }

    /** The height that keeps aspectRatio (width / height) for the width between left and right. */
    static float interpolate(float left, float right, float aspectRatio) {
        return (right - left) / aspectRatio;
    }
}
