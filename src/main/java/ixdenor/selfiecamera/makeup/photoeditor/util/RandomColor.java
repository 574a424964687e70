/*
 * Produces random colors: fully random RGB, or HSV with random hue and saturation and a brightness
 * set by the caller's two numbers.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Color;

import java.util.Random;

public class RandomColor {
    public static int getRGBColor() {
        Random r = new Random();
        return Color.rgb(r.nextInt(256), r.nextInt(256),
            r.nextInt(256));
    }

    // Random hue and saturation; brightness is (random + 1) / (index + 1)
    public static int getHSVColor(int index, int random) {
        float colorIndex = index + 1.0f;
        // For example, index 3 and random 1 give 1/4 × 2 = 0.5.
        final float brightness = 1.0f / colorIndex * (random + 1);
        Random r = new Random();
        final int angle = r.nextInt(360);
        return Color.HSVToColor(new float[]{
            angle, r.nextFloat(), brightness
        });
    }
}
