/*
 * Custom drawing hook; ImageLayout calls drawInView in place of its own drawing.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Canvas;

public interface LayoutDrawInterface {
    void drawInBitmap(Canvas canvas, int width, int height, int outWidth, int outHeight);

    void drawInView(Canvas canvas);
}
