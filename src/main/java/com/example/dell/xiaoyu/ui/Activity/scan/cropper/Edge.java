package com.example.dell.xiaoyu.ui.Activity.scan.cropper;

import android.graphics.Rect;

/**
 * The four edges of the crop window; each holds its coordinate (x for LEFT and RIGHT, y for TOP
 * and BOTTOM), in the coordinates of the image rectangle.
 */
enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** Smallest width or height of the crop window, in pixels. */
    static final int MIN_CROP_LENGTH = 40;

    private float coordinate;

    float getCoordinate() {
        return coordinate;
    }

    void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    void offset(float distance) {
        coordinate += distance;
    }

    private float rectSide(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /**
     * Follows the touch: moves to x (LEFT, RIGHT) or y (TOP, BOTTOM), snapped to the image side
     * when within snapRadius of it, kept inside the image and MIN_CROP_LENGTH from the opposite
     * edge.
     */
    void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        float target = this == LEFT || this == RIGHT ? x : y;
        float side = rectSide(imageRect);
        if (Math.abs(target - side) < snapRadius) {
            target = side;
        }
        switch (this) {
            case LEFT:
                coordinate = Math.max(imageRect.left, Math.min(target, RIGHT.coordinate - MIN_CROP_LENGTH));
                break;
            case TOP:
                coordinate = Math.max(imageRect.top, Math.min(target, BOTTOM.coordinate - MIN_CROP_LENGTH));
                break;
            case RIGHT:
                coordinate = Math.min(imageRect.right, Math.max(target, LEFT.coordinate + MIN_CROP_LENGTH));
                break;
            default:
                coordinate = Math.min(imageRect.bottom, Math.max(target, TOP.coordinate + MIN_CROP_LENGTH));
                break;
        }
    }

    /** Moves this edge so that the window has aspectRatio (width / height) again. */
    void adjustCoordinate(float aspectRatio) {
        coordinate = derived(LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
    }

    private float derived(float left, float top, float right, float bottom, float aspectRatio) {
        switch (this) {
            case LEFT:
                return right - (bottom - top) * aspectRatio;
            case TOP:
                return bottom - (right - left) / aspectRatio;
            case RIGHT:
                return left + (bottom - top) * aspectRatio;
            default:
                return top + (right - left) / aspectRatio;
        }
    }

    /** True when this edge lies closer than margin to its side of the image, or beyond it. */
    boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /** Puts this edge on its side of the image; returns old minus new coordinate. */
    float snapToRect(Rect imageRect) {
        float old = coordinate;
        coordinate = rectSide(imageRect);
        return old - coordinate;
    }

    /**
     * Whether snapping edge to the image (the opposite edge following it) and then moving this
     * edge to keep aspectRatio would leave the window outside imageRect.
     */
    boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        float[] c = {LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate};
        float delta = edge.coordinate - edge.rectSide(imageRect);
        c[edge.ordinal()] -= delta;
        c[(edge.ordinal() + 2) % 4] -= delta;
        c[ordinal()] = derived(c[0], c[1], c[2], c[3], aspectRatio);
        return c[0] < imageRect.left || c[1] < imageRect.top || c[2] > imageRect.right || c[3] > imageRect.bottom;
    }
}
