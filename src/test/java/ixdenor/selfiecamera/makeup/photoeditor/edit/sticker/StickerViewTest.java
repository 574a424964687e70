/*
 * Drives a sticker view with synthetic touches under Robolectric: adding, selecting, dragging,
 * two-finger zoom and rotation, the corner icons, and hidden or locked stickers. Setup builds a
 * 400x400 constrained view with four corner icons and a listener that records each callback name,
 * so every test can assert the exact order of callbacks. A shared clock field puts each touch at a
 * distinct time, so two taps in a row can count as a double tap.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.DeleteIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.EditTextIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.FlipHorizontallyEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.ZoomIconEvent;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Callback names in the order the listener received them; the beauty touch callbacks record
     * nothing.
     */
    private final List<String> calls = new ArrayList<>();
    private StickerView view;
    /**
     * Event clock shared by every touch; tap adds 50 ms after the down and 50 ms after the up, so
     * consecutive taps start 100 ms apart.
     */
    private long time;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // Per the corner positions the tests rely on, gravity 0 places an icon at left-top, 1 at
        // right-top and 3 at right-bottom; FLIP and EDIT share gravity 1, and a text sticker shows
        // EDIT there in place of FLIP.
        view.setIcons(Arrays.asList(icon(0, "REMOVE", new DeleteIconEvent()), icon(1, "FLIP", new FlipHorizontallyEvent()),
                icon(1, "EDIT", new EditTextIconEvent()), icon(3, "ZOOM", new ZoomIconEvent())));
        // Constrained mode keeps a dragged sticker's centre inside the view, which the clamp
        // assertion in addSelectAndDrag checks.
        view.setConstrained(true);
        view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker sticker) { calls.add("added"); }
            public void onStickerClicked(Sticker sticker) { calls.add("clicked"); }
            public void onStickerDeleted(Sticker sticker) { calls.add("deleted"); }
            public void onStickerDragFinished(Sticker sticker) { calls.add("dragFinished"); }
            public void onStickerTouchedDown(Sticker sticker) { calls.add("touchedDown"); }
            public void onStickerZoomFinished(Sticker sticker) { calls.add("zoomFinished"); }
            public void onStickerFlipped(Sticker sticker) { calls.add("flipped"); }
            public void onStickerDoubleTapped(Sticker sticker) { calls.add("doubleTapped"); }
            public void onStickerTouchOutside() { calls.add("outside"); }
            public void onTouchDownForBeauty(float x, float y) { }
            public void onTouchDragForBeauty(float x, float y) { }
            public void onTouchUpForBeauty(float x, float y) { }
        });
        time = SystemClock.uptimeMillis();
    }

    private static BitmapStickerIcon icon(int gravity, String name, StickerIconEvent event) {
        // A plain red drawable serves as the icon image; the event attached to it decides what a
        // touch on that corner does.
        BitmapStickerIcon icon = new BitmapStickerIcon(new ColorDrawable(Color.RED), gravity, name);
        icon.setIconEvent(event);
        return icon;
    }

    private DrawableSticker addImageSticker() {
        // A 100x100 bitmap, which the view centres at (200, 200), so its corners are at 150 and
        // 250 on both axes.
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        return sticker;
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same, so only the clock field separates one event from
        // the next.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        time += 50;
        touch(MotionEvent.ACTION_UP, x, y);
        time += 50;
    }

    @Test
    public void addSelectAndDrag() {
        DrawableSticker sticker = addImageSticker();
        assertEquals(new PointF(200, 200), sticker.getMappedCenterPoint());
        assertSame(sticker, view.getCurrentSticker());

        // (20, 20) lies outside the sticker, so the tap reports "outside" and clears the current
        // sticker.
        tap(20, 20);
        assertNull(view.getCurrentSticker());
        tap(200, 200);
        assertSame(sticker, view.getCurrentSticker());

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // A drag by (+60, +30) moves the centre from (200, 200) to (260, 230).
        touch(MotionEvent.ACTION_MOVE, 260, 230);
        touch(MotionEvent.ACTION_UP, 260, 230);
        assertEquals(new PointF(260, 230), sticker.getMappedCenterPoint());
        // Constrained: a drag past the edge keeps the centre on the view.
        touch(MotionEvent.ACTION_DOWN, 260, 230);
        // Dragging to x = 600 would push the centre off the view, so constrained mode stops it at
        // the right edge, x = 400.
        touch(MotionEvent.ACTION_MOVE, 600, 230);
        touch(MotionEvent.ACTION_UP, 600, 230);
        assertEquals(400, sticker.getMappedCenterPoint().x, 0.01);
        // A tap reports touchedDown then clicked, while a drag reports touchedDown then
        // dragFinished with no clicked.
        assertEquals(Arrays.asList("added", "outside", "touchedDown", "clicked", "touchedDown", "dragFinished", "touchedDown", "dragFinished"), calls);
    }

    @Test
    public void twoFingersZoomAndRotate() {
        DrawableSticker sticker = addImageSticker();
        // The fingers start 40 px apart on a horizontal line through (200, 200) and then move to
        // 80 px apart on a vertical line with the same midpoint.
        touch(MotionEvent.ACTION_DOWN, 180, 200);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = 180; a.y = 200; b.x = 220; b.y = 200;
        // The action packs the new pointer's index 1 into the pointer-index bits of
        // ACTION_POINTER_DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        a.x = 200; a.y = 160; b.x = 200; b.y = 240;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        // Twice the finger distance, a quarter turn: 200 px wide, standing on its side.
        float[] corners = sticker.getMappedBoundPoints();
        // Worked through: the left-top corner is (-50, -50) from the centre; doubling gives (-100,
        // -100), a quarter turn gives (100, -100), and adding the unmoved centre gives (300, 100).
        assertEquals(300, corners[0], 0.01);
        assertEquals(100, corners[1], 0.01);
        // Lifting the second finger ends the gesture, which reports zoomFinished.
        assertTrue(calls.contains("zoomFinished"));
    }

    @Test
    public void iconsFlipDeleteAndEdit() {
        DrawableSticker sticker = addImageSticker();
        // Corners: left-top (150,150) REMOVE, right-top (250,150) FLIP, right-bottom (250,250) ZOOM.
        tap(250, 150);
        // A flip mirrors the sticker in place, so its centre stays at (200, 200).
        assertTrue(sticker.isFlippedHorizontally());
        assertEquals(new PointF(200, 200), sticker.getMappedCenterPoint());

        // Dragging the zoom corner from 50√2 to 100√2 away from the centre doubles the scale, so
        // the width goes from 100 to 200.
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        float[] corners = sticker.getMappedBoundPoints();
        assertEquals(200, corners[2] - corners[0], 0.01);

        // After the zoom the left-top corner, where REMOVE sits, is at (100, 100), so this tap
        // deletes the sticker.
        tap(100, 100);
        assertTrue(view.getStickers().isEmpty());
        // Icon touches report only the icon's own callback, with no touchedDown or clicked.
        assertEquals(Arrays.asList("added", "flipped", "zoomFinished", "deleted"), calls);

        // A text sticker shows EDIT instead of FLIP; it and a double tap both ask for editing.
        AddTextProperties properties = new AddTextProperties();
        properties.text = "Hi";
        TextSticker text = new TextSticker(view.getContext(), properties);
        view.addSticker(text);
        // Clearing after addSticker drops the "added" entry, so the list below starts at the EDIT
        // tap.
        calls.clear();
        corners = text.getMappedBoundPoints();
        // corners[2] and corners[3] are the right-top corner, where EDIT sits; the tap reports
        // doubleTapped and does not flip.
        tap(corners[2], corners[3]);
        assertFalse(text.isFlippedHorizontally());
        PointF center = text.getMappedCenterPoint();
        // Two taps on the centre 100 ms apart each report touchedDown and clicked, and the second
        // one also reports doubleTapped.
        tap(center.x, center.y);
        tap(center.x, center.y);
        assertEquals(Arrays.asList("doubleTapped", "touchedDown", "clicked", "touchedDown", "clicked", "doubleTapped"), calls);
    }

    @Test
    public void hiddenAndLockedStickersIgnoreTouches() {
        DrawableSticker sticker = addImageSticker();
        // A hidden sticker is skipped by hit-testing, so the tap on it only reports "outside", yet
        // it is still remembered as the last handling sticker.
        sticker.setShow(false);
        view.setHandlingSticker(null);
        tap(200, 200);
        assertNull(view.getCurrentSticker());
        assertSame(sticker, view.getLastHandlingSticker());
        view.showLastHandlingSticker();
        // A locked view ignores the drag on the now shown sticker: its centre stays put and no
        // callback fires.
        view.setLocked(true);
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 260, 260);
        touch(MotionEvent.ACTION_UP, 260, 260);
        assertTrue(sticker.isShow());
        assertEquals(new PointF(200, 200), sticker.getMappedCenterPoint());
        assertEquals(Arrays.asList("added", "outside"), calls);
    }
}
