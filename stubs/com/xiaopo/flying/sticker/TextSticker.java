/*
 * Stand-in for the sticker library com.xiaopo.flying:sticker (not served here): a small working
 * replacement with just the members the frame editor calls.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A text sticker; its spans (colours) are drawn as they are. Call resizeText() after changes. */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private StaticLayout layout;
    private int alpha = 255;

    public TextSticker(Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().scaledDensity);
        resizeText();
    }

    public TextSticker setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Paints the text with the shader instead of its colours. */
    public TextSticker setShader(Shader shader) {
        paint.setShader(shader);
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** The opacity of the whole text, 0 to 255, whatever colours its spans give. */
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Lays the text out again on one line at its current font and size. */
    public TextSticker resizeText() {
        // Sizes the box to the text at a fixed font size. The library's resizeText instead shrinks
        // the font until the text fits the sticker's fixed bounds.
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }
}
