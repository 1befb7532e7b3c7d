/*
 * Stand-in for the sticker library com.xiaopo.flying:sticker (not served here): a small working
 * replacement with just the members the frame editor calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** Something drawn on a StickerView, placed by its matrix. */
public abstract class Sticker {
    /**
     * Package-private here; the library exposes a sticker's matrix through getMatrix() and
     * setMatrix().
     */
    final Matrix matrix = new Matrix();
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The sticker's bounds in the view's coordinates. */
    RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
