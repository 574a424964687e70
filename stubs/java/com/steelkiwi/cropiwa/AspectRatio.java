/*
 * Stand-in for CropIwa's AspectRatio (a crop library no Maven registry serves): a width:height
 * pair, as the crop and collage ratio lists use it.
 */
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Width divided by height. */
    public float getRatio() {
        return (float) width / height;
    }
}
