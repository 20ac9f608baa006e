// Stands for com.xiaopo.flying.sticker's TextSticker (not served): text drawn with its colour or
// texture, typeface, alignment, letter and line spacing, shadow and size. resizeText() lays the
// text out again after changes; the sticker is as large as its text, with room for the shadow.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float spacingAdd = 0f;
    private float spacingMult = 1f;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private StaticLayout layout;
    private int padding;

    public TextSticker(Context context) {
        this.context = context;
        paint.setColor(Color.BLACK);
        setMaxTextSize(32);
    }

    /** Text */
    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Colour */
    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Alignment; null stands until the next one is set, laid out as ALIGN_NORMAL. */
    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Shadow */
    public TextSticker H(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Texture drawn in place of the colour; null goes back to the colour. */
    public TextSticker G(Bitmap texture) {
        paint.setShader(texture == null ? null : new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        return this;
    }

    /** Text size in sp */
    public TextSticker setMaxTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Letter spacing in ems */
    public TextSticker D(float letterSpacing) {
        paint.setLetterSpacing(letterSpacing);
        return this;
    }

    /** Line spacing: extra pixels and multiplier */
    public TextSticker setLineSpacing(float add, float mult) {
        spacingAdd = add;
        spacingMult = mult;
        return this;
    }

    /** Lays the text out again, at most 90% of the screen wide. */
    public TextSticker resizeText() {
        padding = (int) Math.ceil(shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy))) + 4;
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f) - 2 * padding;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        width = Math.max(1, Math.min(width, maxWidth));
        layout = new StaticLayout(text, paint, width, alignment != null ? alignment : Layout.Alignment.ALIGN_NORMAL,
                spacingMult, spacingAdd, true);
        return this;
    }

    public String getText() {
        return text;
    }

    public Typeface A() {
        return paint.getTypeface();
    }

    public Shader x() {
        return paint.getShader();
    }

    public int w() {
        return paint.getColor();
    }

    @Override
    int width() {
        if (layout == null) {
            resizeText();
        }
        return layout.getWidth() + 2 * padding;
    }

    @Override
    int height() {
        if (layout == null) {
            resizeText();
        }
        return layout.getHeight() + 2 * padding;
    }

    @Override
    void drawContent(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}
