package com.example.dell.xiaoyu.ui.Activity.scan.cropper;

import android.graphics.Rect;

/**
 * Handles moving (adjusting) the vertical edge when a CropOverlayView touch event occurs. This
 * adjuster always tries to adjust the vertical edge in order to maintain a fixed aspect ratio.
 */
class VerticalEdgeAdjuster extends EdgeAdjuster {
    private Edge edge;

    /**
     * Construct VerticalEdgeAdjuster to safely adjust the given vertical edge.
     */
    VerticalEdgeAdjuster(Edge edge) {
        // No horizontal edge is passed to the parent; this adjuster only moves the given vertical
        // edge and derives top and bottom itself.
        super(null, edge);
        this.edge = edge;
    }

    @Override
    void adjust(float touchX, float touchY, float targetAspectRatio,
                Rect imageRect, float snapRadius) {

        // Adjust the vertical edge.
        edge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);

        // Adjust the top and bottom such that the aspect ratio does not change.
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Height that keeps the target ratio for the new width; e.g. width 300 at ratio 1.5 gives
        // a height of 200 when interpolate divides width by ratio.
        float newHeight = CropMath.interpolate(left, right, targetAspectRatio);
        final float currentHeight = bottom - top;
        // Split the height change evenly between the top and bottom edges.
        float delta = newHeight - currentHeight;
        // Half of the change goes to each side so the centre stays put; growing from 180 to 200
        // moves top up 10 and bottom down 10.
        float deltaY = delta / 2f;

        // Adjust the top edge while maintaining the aspect ratio.
        Edge.TOP.setCoordinate(top - deltaY);

        // Adjust the bottom edge while maintaining the aspect ratio.
        Edge.BOTTOM.setCoordinate(bottom + deltaY);

        // If top went past the image and snapping it keeps the rectangle in bounds, pin top to the
        // image and shift bottom by the same amount, then recompute the vertical edge for the
        // ratio.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)
                && !(edge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) ) {
            delta = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(-delta);
            edge.adjustCoordinate(targetAspectRatio);
        }
        // Same rule for the bottom edge; it runs after the top check, so both can fire in one
        // call.
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)
                && !(edge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) ) {
            delta = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(-delta);
            edge.adjustCoordinate(targetAspectRatio);
        }
    }
}
