/*
 * Tests a scrapbook photo view with native graphics, so drawn pixels can be read back. A helper
 * writes a solid-colour 100x100 PNG to a temp file, builds an image entity from its URI, then
 * loads it and places it at a given centre. Touches with any number of pointers are built from
 * coordinate pairs. The tests check two-finger scaling and turning, the hand-over to the remaining
 * finger, and that unloaded images are not drawn.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {
    private PhotoView view;

    @Before
    public void setUp() {
        view = new PhotoView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    /** A 100x100 photo of one colour with its centre at (x, y), drawn at its own size. */
    static ImageEntity photo(int color, float x, float y) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageEntity entity = new ImageEntity(Uri.fromFile(file), RuntimeEnvironment.getApplication().getResources());
        // A new entity has no size until load reads the image.
        assertEquals(0, entity.getWidth());
        entity.load(RuntimeEnvironment.getApplication(), x, y);
        entity.setPos(x, y, 1, 0);
        return entity;
    }

    /**
     * Coordinates come in x, y pairs, one pair per pointer; pointer ids follow pair order, and
     * down time is always 0.
     */
    private void touch(int action, long time, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void twoFingersScaleAndTurnThePhoto() throws Exception {
        ImageEntity entity = photo(Color.RED, 200, 200);
        view.addImageEntity(entity);
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(MotionEvent.ACTION_DOWN, 0, 180, 200);
        touch(second, 0, 180, 200, 220, 200);
        // Twice as far apart, turned a quarter, middle moved 10 px right.
        touch(MotionEvent.ACTION_MOVE, 10, 210, 160, 210, 240);
        assertEquals(2, entity.getScaleFactor(), 0.001);
        assertEquals(Math.PI / 2, entity.getAngle(), 0.001);
        assertEquals(210, entity.getCenterX(), 0.01);
        // At scale 2 the photo reaches 100 px from its centre, so a point 95 px to the right of x
        // = 210 still falls inside it.
        assertTrue(entity.containsPoint(210 + 95, 200));
        // The finger left behind drags on from where it is.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 210, 160, 210, 240);
        // The remaining finger moves from (210, 160) to (220, 160), which carries the centre 10
        // px, from 210 to 220.
        touch(MotionEvent.ACTION_MOVE, 30, 220, 160);
        assertEquals(220, entity.getCenterX(), 0.01);
    }

    @Test
    public void unloadedPhotosAreNotDrawnUntilLoadedAgain() throws Exception {
        view.addImageEntity(photo(Color.RED, 100, 100));
        view.unloadImages();
        // After unloadImages nothing is drawn there, so the pixel is fully transparent; reloading
        // brings back the red.
        assertEquals(0, draw().getPixel(100, 100));
        view.loadImages(RuntimeEnvironment.getApplication());
        assertEquals(Color.RED, draw().getPixel(100, 100));
        view.setImageEntities(null);
        // With the entities set to null, hit-testing finds nothing.
        assertNull(view.getEntityAt(100, 100));
    }
}
