package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.interfaces.OnDoubleClickListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {
    private PhotoView view;
    private final List<Object> doubleClicks = new ArrayList<>();

    @Before
    public void setUp() {
        view = new PhotoView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setOnDoubleClickListener(new OnDoubleClickListener() {
            public void onPhotoViewDoubleClick(PhotoView photoView, MultiTouchEntity entity) { doubleClicks.add(entity); }
            public void onBackgroundDoubleClick() { doubleClicks.add("background"); }
        });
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
        assertEquals(0, entity.getWidth());
        entity.load(RuntimeEnvironment.getApplication(), x, y);
        entity.setPos(x, y, 1, 0);
        return entity;
    }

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
    public void oneFingerDragsTheTouchedPhotoToTheTop() throws Exception {
        ImageEntity bottom = photo(Color.RED, 200, 200), top = photo(Color.GREEN, 260, 200);
        view.addImageEntity(bottom);
        view.addImageEntity(top);
        touch(MotionEvent.ACTION_DOWN, 0, 180, 200);
        touch(MotionEvent.ACTION_MOVE, 10, 130, 250);
        touch(MotionEvent.ACTION_UP, 20, 130, 250);
        assertEquals(150, bottom.getCenterX(), 0.01);
        assertEquals(250, bottom.getCenterY(), 0.01);
        assertEquals(260, top.getCenterX(), 0.01);
        assertSame(bottom, view.mImageEntities.get(1));
        assertEquals(Color.RED, draw().getPixel(160, 250));

        touch(MotionEvent.ACTION_DOWN, 30, 380, 20);
        touch(MotionEvent.ACTION_MOVE, 40, 300, 100);
        assertEquals(150, bottom.getCenterX(), 0.01);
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
        assertTrue(entity.containsPoint(210 + 95, 200));
        // The finger left behind drags on from where it is.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 210, 160, 210, 240);
        touch(MotionEvent.ACTION_MOVE, 30, 220, 160);
        assertEquals(220, entity.getCenterX(), 0.01);
    }

    @Test
    public void doubleTapReachesTheListener() throws Exception {
        ImageEntity entity = photo(Color.RED, 200, 200);
        view.addImageEntity(entity);
        for (float x : new float[]{200, 20}) {
            touch(MotionEvent.ACTION_DOWN, 0, x, 200);
            touch(MotionEvent.ACTION_UP, 50, x, 200);
            touch(MotionEvent.ACTION_DOWN, 150, x, 200);
            touch(MotionEvent.ACTION_UP, 200, x, 200);
        }
        assertEquals(2, doubleClicks.size());
        assertSame(entity, doubleClicks.get(0));
        assertEquals("background", doubleClicks.get(1));
    }

    @Test
    public void borderColourAndShadowAreDrawnAroundEveryPhoto() throws Exception {
        view.addImageEntity(photo(Color.RED, 100, 100));
        view.addImageEntity(photo(Color.GREEN, 300, 300));
        Bitmap plain = draw();
        assertEquals(0, plain.getPixel(45, 100));
        assertEquals(0, plain.getPixel(245, 300));

        view.setBorderSize(10);
        view.setBorderColor(Color.BLUE);
        Bitmap bordered = draw();
        assertEquals(Color.BLUE, bordered.getPixel(45, 100));
        assertEquals(Color.BLUE, bordered.getPixel(245, 300));
        assertEquals(Color.RED, bordered.getPixel(100, 100));
        assertEquals(0, bordered.getPixel(370, 370));

        view.setDrawShadow(true);
        view.setShadowSize(20);
        Bitmap shadowed = draw();
        assertTrue(Color.alpha(shadowed.getPixel(370, 370)) > 0);
        assertEquals(0, Color.red(shadowed.getPixel(370, 370)));

        view.unloadImages();
        assertEquals(0, draw().getPixel(100, 100));
        view.loadImages(RuntimeEnvironment.getApplication());
        assertEquals(Color.RED, draw().getPixel(100, 100));
        view.setImageEntities(null);
        assertNull(view.getEntityAt(100, 100));
    }
}
