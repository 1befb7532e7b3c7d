/*
 * Stand-in for the sticker library com.xiaopo.flying:sticker (not served here): a small working
 * replacement with just the members the frame editor calls.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds and draws stickers in the order added. A touch on a sticker selects it (a border shows)
 * and drags it; a touch elsewhere deselects and is left to the views below.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private EditInterface editInterface;
    private float lastX, lastY;

    /** Told when a touch selects a sticker, or deselects with a null sticker. */
    public interface EditInterface {
        void onStickerEdit(boolean selected, Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    /** While locked, touches pass through and nothing moves. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** While constrained, a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setEditInterface(EditInterface editInterface) {
        this.editInterface = editInterface;
    }

    /** Adds the sticker in the middle of the view (the centre position) and selects it. */
    public void addSticker(Sticker sticker, int position) {
        // Ignores position and keeps the sticker at its own size. The library places it by
        // position (1 is the centre) and scales it down to fit the view.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void addSticker(Sticker sticker, String tag) {
        sticker.setTag(tag);
        addSticker(sticker, 1);
    }

    /** Clears the selection, so the view draws no border. */
    public void deselectSticker() {
        currentSticker = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (currentSticker != null) {
            canvas.drawRect(currentSticker.getMappedBound(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        // One-finger drag only. There is no pinch zoom, rotation, or the delete, flip and zoom
        // icons that the library's view handles and draws.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = null;
                for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) currentSticker = stickers.get(i);
                }
                if (editInterface != null) editInterface.onStickerEdit(currentSticker != null, currentSticker);
                invalidate();
                if (currentSticker == null) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) return false;
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (constrained) {
                    RectF bound = currentSticker.getMappedBound();
                    dx = Math.max(-bound.centerX(), Math.min(getWidth() - bound.centerX(), dx));
                    dy = Math.max(-bound.centerY(), Math.min(getHeight() - bound.centerY(), dy));
                }
                currentSticker.matrix.postTranslate(dx, dy);
                invalidate();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
