// Stands for the colour picker library's ColorPickerDialogBuilder (not served): a dialog with a
// wheel of colours in `density` rings (hue round the wheel, white at the centre, full colour at the
// rim) and a lightness bar under it. Each touch picks a colour and reports it; the positive button
// reports the chosen colour, the negative one closes the dialog.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final WheelView wheel;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new WheelView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * In this stub the stored type is never read, because onDraw always draws the dot wheel. The
     * library's builder instead picks its renderer by this type and also offers CIRCLE.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        wheel.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        wheel.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        wheel.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = wheel.selectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        builder.setView(wheel);
        return builder.create();
    }

    /** The wheel, and under it the lightness bar (one tenth of the height). Starts on white. */
    static class WheelView extends View {

        ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
        int density = 10;
        OnColorSelectedListener listener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] hsv = {0f, 0f, 1f};

        WheelView(Context context) {
            super(context);
        }

        int selectedColor() {
            return Color.HSVToColor(hsv);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize((int) (280 * getResources().getDisplayMetrics().density), widthMeasureSpec);
            setMeasuredDimension(width, width * 11 / 10);
        }

        private float wheelRadius() {
            return getWidth() / 2f * 0.9f;
        }

        private int dotsIn(int ring) {
            return ring == 0 ? 1 : ring * 6;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getWidth() / 2f;
            float step = wheelRadius() / (density - 1);
            for (int ring = 0; ring < density; ring++) {
                float saturation = (float) ring / (density - 1);
                // FLOWER: dots grow towards the rim.
                float dotRadius = step / 2f * (0.5f + 0.5f * saturation);
                for (int i = 0; i < dotsIn(ring); i++) {
                    float angle = 360f * i / dotsIn(ring);
                    paint.setColor(Color.HSVToColor(new float[]{angle, saturation, hsv[2]}));
                    canvas.drawCircle(cx + (float) Math.cos(Math.toRadians(angle)) * ring * step,
                            cy + (float) Math.sin(Math.toRadians(angle)) * ring * step, dotRadius, paint);
                }
            }
            float barTop = getWidth() + getHeight() * 0.02f;
            float barBottom = getHeight() * 0.98f;
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK,
                    Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
            canvas.drawRect(0, barTop, getWidth(), barBottom, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawRect(hsv[2] * getWidth() - 4, barTop, hsv[2] * getWidth() + 4, barBottom, paint);
            float selectedDistance = hsv[1] * (density - 1) * step;
            canvas.drawCircle(cx + (float) Math.cos(Math.toRadians(hsv[0])) * selectedDistance,
                    cy + (float) Math.sin(Math.toRadians(hsv[0])) * selectedDistance, step / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (y > getWidth()) {
                hsv[2] = Math.max(0f, Math.min(1f, x / getWidth()));
            } else {
                // The dot nearest the finger: its ring gives the saturation, its place the hue.
                float dx = x - getWidth() / 2f;
                float dy = y - getWidth() / 2f;
                float step = wheelRadius() / (density - 1);
                int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (angle < 0) {
                    angle += 360f;
                }
                int dot = Math.round(angle / 360f * dotsIn(ring)) % dotsIn(ring);
                hsv[0] = 360f * dot / dotsIn(ring);
                hsv[1] = (float) ring / (density - 1);
            }
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor());
            }
            return true;
        }
    }
}
