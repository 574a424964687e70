/*
 * Checks two pixel filters in FilterUtils on small hand-made bitmaps: the black-and-white
 * conversion and the blur. Each check also confirms the source bitmap is left unchanged, so
 * callers can keep using it.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterUtilsTest {

    @Test
    public void blackAndWhiteTurnsEachPixelToItsGray() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.RED);
        src.setPixel(1, 0, Color.argb(128, 0, 0, 255));
        Bitmap bw = FilterUtils.getBlackAndWhiteImageFromBitmap(src);
        // Pure red becomes gray 76, which matches a red weight of about 0.299: 0.299 times 255 is
        // about 76.2.
        assertEquals(Color.rgb(76, 76, 76), bw.getPixel(0, 0));
        // Alpha passes through unchanged and the colour channels come out equal, as a gray must.
        assertEquals(128, Color.alpha(bw.getPixel(1, 0)));
        assertEquals(Color.red(bw.getPixel(1, 0)), Color.blue(bw.getPixel(1, 0)));
        assertEquals(Color.RED, src.getPixel(0, 0));
    }

    @Test
    public void blurSoftensAnEdgeAndKeepsFlatAreas() {
        // Left half black, right half white.
        Bitmap src = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                src.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blur = FilterUtils.getBlurImageFromBitmap(src, 3f);
        int edge = Color.red(blur.getPixel(20, 5));
        // The first white column at x=20 is pulled well away from both black and white by its
        // black neighbours.
        assertTrue(edge > 40 && edge < 215);
        // Bleeding works both ways: the last black column picks up some white.
        assertTrue(Color.red(blur.getPixel(19, 5)) > 0);
        // Columns 2 and 37 lie 17 pixels and more from the edge, beyond the reach of a radius of
        // 3, so they keep their flat colour.
        assertEquals(Color.BLACK, blur.getPixel(2, 5));
        assertEquals(Color.WHITE, blur.getPixel(37, 5));
        assertEquals(Color.WHITE, src.getPixel(20, 5));
    }
}
