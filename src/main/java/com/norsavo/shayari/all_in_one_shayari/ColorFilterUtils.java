/*
 * Builds a colour-matrix filter that turns every colour around the hue wheel by an angle in
 * degrees.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtils {

    /**
     * Rotates the hue by the given number of degrees, keeping the luminance; 0 leaves the colours
     * as they are.
     */
    public static ColorFilter adjustHue(int value) {
        // Degrees become radians, so 180 gives pi and a negative value turns the other way.
        float angle = (float) Math.toRadians(value);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // With these weights summing to 1, the cos and sin terms of each row cancel for a grey
        // pixel, so greys keep their brightness at any angle.
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        // At 0 degrees cos is 1 and sin 0, which leaves the identity; the fourth row passes alpha
        // through and the last column adds no offset.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * (0.143f), lumG + cos * (1 - lumG) + sin * (0.140f), lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * (lumG), lumB + cos * (1 - lumB) + sin * (lumB), 0, 0,
                0, 0, 0, 1, 0,
        });
        return new ColorMatrixColorFilter(matrix);
    }
}
