// Stands for com.xiaopo.flying.sticker's BitmapStickerIcon (not served): an icon drawn on a corner
// of the selected sticker (gravity 0 left top, 1 right top, 2 left bottom, 3 right bottom) that
// runs its event when touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    final Drawable drawable;
    final int gravity;
    StickerIconEvent event;
    /** Colour of the round back of the icon. */
    int color = 0xCC333333;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent event) {
        this.event = event;
    }

    void draw(Canvas canvas, float x, float y, float radius, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            int inset = (int) (radius * 0.7f);
            drawable.setBounds((int) x - inset, (int) y - inset, (int) x + inset, (int) y + inset);
            drawable.draw(canvas);
        }
    }
}
