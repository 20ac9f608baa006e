// Stands for com.xiaopo.flying.sticker.StickerView (not served): a FrameLayout that draws its
// stickers over its children (so a capture of the layout holds them). A touch selects the topmost
// sticker under the finger and drags it; the selected one shows a frame and the icons on its
// corners (delete, zoom and turn, flip); a tap on a sticker is reported to onStickerClicked.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerView extends FrameLayout {

    /** Told about a sticker: added, deleted, tapped, dragged, touched, zoomed, flipped, tapped twice. */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;
    private static final long DOUBLE_TAP_TIME = 200;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private final android.graphics.Matrix downMatrix = new android.graphics.Matrix();
    private Sticker handling;
    private BitmapStickerIcon currentIcon;
    private boolean constrained;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private float downX;
    private float downY;
    private float[] downCenter = {0, 0};
    private float oldDistance;
    private float oldRotation;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 14 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(0xB0FFFFFF);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Until setIcons: plain round icons, red deletes, green flips, blue zooms.
        BitmapStickerIcon delete = new BitmapStickerIcon(null, 0);
        delete.setIconEvent(new DeleteIconEvent());
        delete.color = 0xFFE53935;
        BitmapStickerIcon flip = new BitmapStickerIcon(null, 1);
        flip.setIconEvent(new FlipHorizontallyEvent());
        flip.color = 0xFF43A047;
        BitmapStickerIcon zoom = new BitmapStickerIcon(null, 3);
        zoom.setIconEvent(new ZoomIconEvent());
        zoom.color = 0xFF1E88E5;
        icons.addAll(Arrays.asList(delete, flip, zoom));
    }

    /** Adds a sticker in the middle of the view and selects it; one already here is selected. */
    public void addSticker(Sticker sticker) {
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
            if (getWidth() > 0) {
                place(sticker);
            }
            if (listener != null) {
                listener.onStickerAdded(sticker);
            }
        }
        handling = sticker;
        invalidate();
    }

    /** Keeps the centre of each moved sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Shows the sticker's changes; one not in the view takes the selected one's place. */
    public void replace(Sticker sticker) {
        if (sticker != null && !stickers.contains(sticker) && handling != null) {
            sticker.matrix.set(handling.matrix);
            sticker.placed = handling.placed;
            sticker.placedWidth = handling.placedWidth;
            sticker.placedHeight = handling.placedHeight;
            stickers.set(stickers.indexOf(handling), sticker);
            handling = sticker;
        }
        invalidate();
    }

    /** Clears the selection, so the frame and icons are not drawn. */
    public void a() {
        handling = null;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    private void place(Sticker sticker) {
        float width = sticker.width();
        float height = sticker.height();
        float fit = Math.min(getWidth() / width, getHeight() / height);
        // Text stickers keep their own size here unless it is larger than the view; the library
        // scales every sticker, text included, to half the fit.
        float scale = sticker instanceof TextSticker ? Math.min(1f, fit) : fit / 2;
        sticker.matrix.setTranslate((getWidth() - width) / 2, (getHeight() - height) / 2);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.placed = true;
        sticker.placedWidth = width;
        sticker.placedHeight = height;
    }

    /** A sticker laid out again at another size stays centred where it was. */
    private void keepCentre(Sticker sticker) {
        if (sticker.placedWidth == sticker.width() && sticker.placedHeight == sticker.height()) {
            return;
        }
        float[] points = {sticker.placedWidth / 2, sticker.placedHeight / 2, sticker.width() / 2f, sticker.height() / 2f};
        sticker.matrix.mapPoints(points);
        sticker.matrix.postTranslate(points[0] - points[2], points[1] - points[3]);
        sticker.placedWidth = sticker.width();
        sticker.placedHeight = sticker.height();
    }

    /** Stickers added before the view had a size go in its middle once it has one. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Sticker sticker : stickers) {
            if (!sticker.placed && getWidth() > 0) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                continue;
            }
            keepCentre(sticker);
            sticker.draw(canvas);
        }
        if (handling != null && handling.placed && stickers.contains(handling)) {
            float[] p = handling.corners();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p[icon.gravity * 2], p[icon.gravity * 2 + 1], iconRadius, iconPaint);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handling == null || !handling.placed || !stickers.contains(handling)) {
            return null;
        }
        float[] p = handling.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - p[icon.gravity * 2], y - p[icon.gravity * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).placed && stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    handling = findSticker(x, y);
                }
                if (handling == null) {
                    mode = NONE;
                    invalidate();
                    return false;
                }
                downMatrix.set(handling.matrix);
                downCenter = handling.center();
                oldDistance = (float) Math.hypot(x - downCenter[0], y - downCenter[1]);
                oldRotation = (float) Math.toDegrees(Math.atan2(y - downCenter[1], x - downCenter[0]));
                if (currentIcon != null) {
                    mode = ICON;
                    if (currentIcon.event != null) {
                        currentIcon.event.onActionDown(this, event);
                    }
                } else {
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerTouchedDown(handling);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && handling != null) {
                    handling.matrix.set(downMatrix);
                    handling.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrain(handling);
                    }
                    invalidate();
                } else if (mode == ICON && currentIcon.event != null) {
                    currentIcon.event.onActionMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon.event != null) {
                    currentIcon.event.onActionUp(this, event);
                } else if (mode == DRAG && handling != null && listener != null) {
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        listener.onStickerClicked(handling);
                        if (event.getEventTime() - lastClickTime < DOUBLE_TAP_TIME) {
                            listener.onStickerDoubleTapped(handling);
                        }
                        lastClickTime = event.getEventTime();
                    } else {
                        listener.onStickerDragFinished(handling);
                    }
                }
                mode = NONE;
                currentIcon = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                currentIcon = null;
                return true;
            // A second finger falls through to here and is ignored, so this stub has no two-finger
            // zoom or turn, unlike the library, which zooms and rotates the selected sticker with
            // a pinch.
            default:
                return true;
        }
    }

    private void constrain(Sticker sticker) {
        float[] centre = sticker.center();
        float dx = centre[0] < 0 ? -centre[0] : centre[0] > getWidth() ? getWidth() - centre[0] : 0;
        float dy = centre[1] < 0 ? -centre[1] : centre[1] > getHeight() ? getHeight() - centre[1] : 0;
        sticker.matrix.postTranslate(dx, dy);
    }

    void removeCurrentSticker() {
        if (handling != null) {
            Sticker removed = handling;
            stickers.remove(removed);
            handling = null;
            if (listener != null) {
                listener.onStickerDeleted(removed);
            }
            invalidate();
        }
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handling == null || oldDistance == 0) {
            return;
        }
        float scale = (float) Math.hypot(event.getX() - downCenter[0], event.getY() - downCenter[1]) / oldDistance;
        float rotation = (float) Math.toDegrees(Math.atan2(event.getY() - downCenter[1], event.getX() - downCenter[0]));
        handling.matrix.set(downMatrix);
        handling.matrix.postScale(scale, scale, downCenter[0], downCenter[1]);
        handling.matrix.postRotate(rotation - oldRotation, downCenter[0], downCenter[1]);
        invalidate();
    }

    void zoomFinished() {
        if (handling != null && listener != null) {
            listener.onStickerZoomFinished(handling);
        }
    }

    void flipCurrentSticker() {
        if (handling != null) {
            handling.matrix.preScale(-1, 1, handling.width() / 2f, handling.height() / 2f);
            if (listener != null) {
                listener.onStickerFlipped(handling);
            }
            invalidate();
        }
    }
}
