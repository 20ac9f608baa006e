// Stands for com.xiaopo.flying.sticker's StickerIconEvent (not served): what an icon on the
// selected sticker does while it is pressed, dragged and let go.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
