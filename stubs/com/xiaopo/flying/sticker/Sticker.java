// Stands for com.xiaopo.flying.sticker's Sticker (not served): something drawn in a StickerView
// through its own matrix, which moving, zooming, rotating and flipping change.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    final Matrix matrix = new Matrix();
    /** False until the view has put the sticker in its middle; then the size it had there. */
    boolean placed;
    float placedWidth;
    float placedHeight;

    abstract int width();

    abstract int height();

    /** Draws the sticker in its own coordinates, from (0, 0) to (width(), height()). */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The four corners on the view: left top, right top, left bottom, right bottom (x, y each). */
    float[] corners() {
        float[] points = {0, 0, width(), 0, 0, height(), width(), height()};
        matrix.mapPoints(points);
        return points;
    }

    float[] center() {
        float[] point = {width() / 2f, height() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width() && point[1] >= 0 && point[1] <= height();
    }
}
