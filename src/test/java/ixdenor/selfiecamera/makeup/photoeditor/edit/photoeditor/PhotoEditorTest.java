/*
 * Checks PhotoEditor drawing and sticker saving over a PhotoEditorView that shows a 200x100 gray
 * photo at 400x200. Strokes are sent as touch events in view coordinates, so view positions are
 * halved to find photo pixels. The brush layer is flattened onto the current photo to read
 * results. The tests cover painting, undo and redo, erasing, the magic brush, clearing and turning
 * drawing off, then compositing a sticker into a saved bitmap without changing the photo.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.MagicBrushAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.DrawableSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * Each test gets a fresh view and editor from setUp, so brush history and stickers never carry
     * over between tests.
     */
    Context context = RuntimeEnvironment.getApplication();
    PhotoEditorView view;
    PhotoEditor editor;

    /** A 200x100 gray photo shown at twice its size, as the editor lays it out. */
    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        view = new PhotoEditorView(context);
        view.setImageSource(photo);
        // Forcing the width to 400 scales the photo by 2; AT_MOST lets the height settle at 200 to
        // keep the aspect ratio.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The editor must be built after layout, since it works against the view's measured size.
        editor = new PhotoEditor.Builder(context, view).setPinchTextScalable(true).build();
    }

    void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        // Touches run along view y from x 40 to 360, which is photo x 20 to 180 at photo y equal
        // to half of y.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 60; x <= 360; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 360, y, 0));
    }

    int flattened(int x, int y) {
        // The brush layer is drawn over the current photo, and the pixel is read in photo
        // coordinates.
        return editor.getBrushDrawingView().getDrawBitmap(view.getCurrentBitmap()).getPixel(x, y);
    }

    @Test
    public void brushStrokesFlattenOntoThePhotoAndUndoRedoAndEraseThem() {
        // Confirms the factor of 2 every coordinate below depends on: 100 rows of photo shown as
        // 200.
        assertEquals(200, view.getMeasuredHeight());
        editor.setBrushMode(1);
        editor.setBrushDrawingMode(true);
        editor.setBrushSize(20);
        editor.setBrushColor(Color.RED);
        // View y 100 is photo row 50, so (100,50) lies on the stroke, while row 10 is 40 rows
        // away, outside a size-20 brush.
        stroke(100);
        assertEquals(Color.RED, flattened(100, 50));
        assertEquals(Color.GRAY, flattened(100, 10));

        editor.undoBrush();
        assertEquals(Color.GRAY, flattened(100, 50));
        editor.redoBrush();
        assertEquals(Color.RED, flattened(100, 50));

        // A 40-wide eraser along the same line removes the red stroke, leaving the photo's gray.
        editor.brushEraser();
        editor.setBrushEraserSize(40);
        stroke(100);
        assertEquals(Color.GRAY, flattened(100, 50));

        editor.setBrushMode(3);
        editor.setBrushMagic(MagicBrushAdapter.lstDrawBitmapModel(context).get(0));
        editor.setBrushSize(30);
        // View y 40 is photo row 20, so photo pixel (20,20) is where this magic stroke begins.
        stroke(40);
        assertEquals(Color.rgb(229, 57, 53), flattened(20, 20));

        editor.clearBrushAllViews();
        assertEquals(Color.GRAY, flattened(20, 20));
        // With drawing switched off the touches paint nothing, so the photo stays gray.
        editor.setBrushDrawingMode(false);
        stroke(100);
        assertEquals(Color.GRAY, flattened(100, 50));
    }

    @Test
    public void saveStickerAsBitmapPutsTheStickersOnThePhoto() {
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        view.addSticker(new DrawableSticker(new BitmapDrawable(context.getResources(), blue)));
        Bitmap[] saved = {null};
        // The callback runs before this call returns, since the result is read on the next line.
        editor.saveStickerAsBitmap(bitmap -> saved[0] = bitmap);
        // The sticker sits in the middle of the view, 20x20 pixels of the photo.
        assertEquals(Color.BLUE, saved[0].getPixel(100, 50));
        // A 20x20 photo square centred on (100,50) spans about 90 to 110 by 40 to 60, so (91,41)
        // is inside it and (85,50) outside.
        assertEquals(Color.BLUE, saved[0].getPixel(91, 41));
        assertEquals(Color.GRAY, saved[0].getPixel(85, 50));
        // The sticker is drawn onto a new bitmap; the view's current photo keeps its gray.
        assertEquals(Color.GRAY, view.getCurrentBitmap().getPixel(100, 50));
    }
}
