package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.graphics.Canvas;

/**
 * drawInView, when set, fully replaces an ImageLayout's own drawing.
 */
public interface LayoutDrawInterface {
    void drawInBitmap(Canvas canvas, int x, int y, int width, int height);

    void drawInView(Canvas canvas);
}
