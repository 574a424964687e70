/*
 * Drives the editor's dialogs (text, crop, splash, blur, mosaic, insta frame, colour splash and
 * the insta background picker) inside a Robolectric activity. Each test opens a dialog through its
 * static show method and idles the main looper so the view exists. It then works the controls with
 * clicks, seek bars or synthetic touches, and saves. Saving must dismiss the dialog and pass a
 * bitmap or text properties to the callback, and the tests compare known pixels of that result
 * with the source. Native graphics mode is needed so bitmap pixels are really drawn and read back.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.TextEditorDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.CropDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta.InstaAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta.InstaDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.mosaic.MosaicDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.splash.SplashDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorDialogsTest {

    /** An editor stand-in for colour splash, which hands its result to the host activity. */
    public static class SplashHost extends AppCompatActivity implements SplashDialog.SplashDialogListener {
        /**
         * Stays null until the colour-splash dialog's save hands its result to this activity.
         */
        public Bitmap saved;

        @Override
        public void onSaveSplash(Bitmap bitmap) {
            saved = bitmap;
        }
    }

    /**
     * One plain activity per test hosts every dialog that reports through a callback instead of
     * through its host.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Shared result slot written by each dialog callback; a test reads it only after its own save.
     */
    private final Bitmap[] result = {null};

    /**
     * Columns with x below width/2 get the left colour and the rest keep the right colour; with
     * width 204, columns 0 to 101 are left and 102 to 203 are right.
     */
    private static Bitmap halves(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        return bitmap;
    }

    /** Red and blue stripes two pixels wide. */
    private static Bitmap stripes() {
        // x/2 % 2 gives columns 0 and 1 red, 2 and 3 blue, and so on, so neighbouring columns
        // often differ and any mixing shows.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, x / 2 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        // A down time of 0 is accepted because the views under test read only the action and
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void clickSave(DialogFragment dialog) {
        dialog.getView().findViewById(R.id.btnSave).performClick();
        // The dismissal is posted, so the looper has to run before the dialog counts as removed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void textDoneHandsBackTheTypedPropertiesAndEmptyTextGoesBack() {
        List<AddTextProperties> done = new ArrayList<>();
        int[] backs = {0};
        TextEditorDialogFragment.TextEditor editor = new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(AddTextProperties addTextProperties) {
                done.add(addTextProperties);
            }

            @Override
            public void onBackButton() {
                backs[0]++;
            }
        };
        // show adds the fragment but its view is only created once the looper runs.
        TextEditorDialogFragment dialog = TextEditorDialogFragment.show(activity);
        dialog.setOnTextEditorListener(editor);
        ShadowLooper.idleMainLooper();
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.add_text_edit_text)).setText("Hello");
        ((RecyclerView) view.findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(2).itemView.performClick();
        ((LinearLayout) view.findViewById(R.id.fontList)).getChildAt(3).performClick();
        // One click on the align button moves the text to ALIGN_OPPOSITE.
        view.findViewById(R.id.textAlign).performClick();
        ((SeekBar) view.findViewById(R.id.textSize)).setProgress(80);
        // Expected below: the third colour is #F44336, the fourth font is 8.ttf, and seek progress
        // 80 is read back as text size 100.
        clickSave(dialog);

        AddTextProperties properties = done.get(0);
        assertEquals("Hello", properties.text);
        assertEquals(Color.parseColor("#F44336"), properties.textColor);
        assertEquals("8.ttf", properties.fontName);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, properties.textAlign);
        assertEquals(100, properties.textSize);

        // A fresh dialog with no text typed: saving then calls onBackButton instead of onDone, so
        // done keeps one entry and backs becomes 1.
        dialog = TextEditorDialogFragment.show(activity);
        dialog.setOnTextEditorListener(editor);
        ShadowLooper.idleMainLooper();
        clickSave(dialog);
        assertEquals(1, done.size());
        assertEquals(1, backs[0]);
    }

    @Test
    public void cropAtARatioHandsBackThatShapeOfTheChosenArea() {
        // A 204x102 photo whose left half is red and right half blue.
        CropDialogFragment dialog = CropDialogFragment.show(activity, bitmap -> result[0] = bitmap, halves(204, 102, Color.RED, Color.BLUE));
        ShadowLooper.idleMainLooper();
        RecyclerView rvRatio = dialog.getView().findViewById(R.id.rvRatio);
        CropDialogFragment.CropView cropView = dialog.cropView;
        // 4:5 as tall as the photo: 81.6 pixels wide rounds up, the height is not rounded past the photo.
        rvRatio.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The 4:5 crop keeps the photo's full height of 102 rather than rounding up past it.
        assertEquals(102, cropView.getCroppedBitmap().getHeight());
        ShadowLooper.idleMainLooper();
        // Position 1 gives a square frame, which on this photo is at most 102 pixels on a side.
        rvRatio.findViewHolderForAdapterPosition(1).itemView.performClick();
        float x = cropView.cropRect.centerX(), y = cropView.cropRect.centerY();
        // The square frame is dragged as far right as it goes.
        touch(cropView, MotionEvent.ACTION_DOWN, x, y);
        // Moving 1000 pixels right overshoots, so the frame stops at the photo's right edge.
        touch(cropView, MotionEvent.ACTION_MOVE, x + 1000, y);
        touch(cropView, MotionEvent.ACTION_UP, x + 1000, y);
        clickSave(dialog);

        // The square ends flush right over columns 102 to 203, which are all blue, so both corners
        // read blue.
        assertEquals(102, result[0].getWidth());
        assertEquals(102, result[0].getHeight());
        assertEquals(Color.BLUE, result[0].getPixel(0, 0));
        assertEquals(Color.BLUE, result[0].getPixel(101, 101));
    }

    /** Brushes a short stroke at the middle of the dialog's brush view, then saves. */
    private void brushMiddleAndSave(DialogFragment dialog, View brushView) {
        // The view only has a size once the looper has run the layout pass.
        ShadowLooper.idleMainLooper();
        float x = brushView.getWidth() / 2f, y = brushView.getHeight() / 2f;
        touch(brushView, MotionEvent.ACTION_DOWN, x, y);
        // The stroke runs 5 pixels right, so pixels at the centre and one to its right are both
        // brushed.
        touch(brushView, MotionEvent.ACTION_MOVE, x + 5, y);
        touch(brushView, MotionEvent.ACTION_UP, x + 5, y);
        clickSave(dialog);
    }

    @Test
    public void splashAndBlurBringTheSourceBackOnlyWhereBrushed() {
        Bitmap source = stripes();
        Bitmap blackAndWhite = FilterUtils.getBlackAndWhiteImageFromBitmap(source);
        Bitmap blur = FilterUtils.getBlurImageFromBitmap(source, 3f);
        SplashDialog.SplashDialogListener listener = bitmap -> result[0] = bitmap;

        // The final true asks for colour splash: brushed areas show the source and the rest stays
        // black and white.
        SplashDialog splash = SplashDialog.show(activity, source, null, blackAndWhite, listener, true);
        ShadowLooper.idleMainLooper();
        brushMiddleAndSave(splash, splash.splashView);
        // The brushed centre (50,50) shows the source, while the corner (2,2), far from the
        // stroke, keeps the black-and-white value.
        assertEquals(source.getPixel(50, 50), result[0].getPixel(50, 50));
        assertEquals(blackAndWhite.getPixel(2, 2), result[0].getPixel(2, 2));

        // With false and a blurred copy, the same brushing brings the sharp source back over the
        // blur.
        SplashDialog blurDialog = SplashDialog.show(activity, source, blur, null, listener, false);
        ShadowLooper.idleMainLooper();
        brushMiddleAndSave(blurDialog, blurDialog.splashView);
        assertEquals(source.getPixel(51, 50), result[0].getPixel(51, 50));
        assertEquals(blur.getPixel(2, 2), result[0].getPixel(2, 2));
        // Guards the corner check: if blur left (2,2) unchanged, that check could not tell blur
        // from source.
        assertNotEquals(source.getPixel(2, 2), blur.getPixel(2, 2));
    }

    @Test
    public void mosaicChangesOnlyTheBrushedArea() {
        Bitmap source = stripes();
        // A copy of the source is passed, so the original stripes stay available to compare
        // against.
        MosaicDialog dialog = MosaicDialog.show(activity, FilterUtils.cloneBitmap(source), FilterUtils.getBlurImageFromBitmap(source, 8f), bitmap -> result[0] = bitmap);
        ShadowLooper.idleMainLooper();
        brushMiddleAndSave(dialog, dialog.splashView);

        // Inside the stroke the pixel no longer matches the stripe colour, and its neighbour one
        // column right holds the same value.
        assertNotEquals(source.getPixel(50, 50), result[0].getPixel(50, 50));
        assertEquals(result[0].getPixel(50, 50), result[0].getPixel(51, 50));
        // The corners, well away from the stroke, keep the source pixels.
        assertEquals(source.getPixel(2, 2), result[0].getPixel(2, 2));
        assertEquals(source.getPixel(97, 97), result[0].getPixel(97, 97));
    }

    @Test
    public void instaHandsBackTheWholePhotoInASquareOverTheBlurredCopy() {
        // A solid-blue blurred copy makes every uncovered pixel of the result easy to spot.
        Bitmap blurred = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        blurred.eraseColor(Color.BLUE);
        InstaDialog dialog = InstaDialog.show(activity, bitmap -> result[0] = bitmap, halves(200, 100, Color.RED, Color.GREEN), blurred);
        ShadowLooper.idleMainLooper();
        ((SeekBar) dialog.getView().findViewById(R.id.photoSize)).setProgress(50);
        clickSave(dialog);

        assertEquals(200, result[0].getWidth());
        assertEquals(200, result[0].getHeight());
        // (100,40) lies above the photo and (100,160) below it, so both show blue; (1,60) falls in
        // the red half and (198,140) in the green half.
        assertEquals(Color.BLUE, result[0].getPixel(100, 40));
        assertEquals(Color.RED, result[0].getPixel(1, 60));
        assertEquals(Color.GREEN, result[0].getPixel(198, 140));
        assertEquals(Color.BLUE, result[0].getPixel(100, 160));
    }

    @Test
    public void colorSplashKeepsTheTappedHueAndReachesTheEditor() {
        // This dialog reports to its host activity, so the host must implement the splash
        // listener.
        SplashHost host = Robolectric.buildActivity(SplashHost.class).setup().get();
        Bitmap source = halves(200, 100, Color.RED, Color.BLUE);
        ColorSplashDialog dialog = ColorSplashDialog.show(host, source);
        ShadowLooper.idleMainLooper();
        float[] point = {50, 50};
        // The image matrix maps bitmap pixel (50,50), in the red half, to the view coordinates the
        // touches need.
        dialog.ivPreview.getImageMatrix().mapPoints(point);
        touch(dialog.ivPreview, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(dialog.ivPreview, MotionEvent.ACTION_UP, point[0], point[1]);
        // Tapping only picks the hue; nothing reaches the host until save.
        assertNull(host.saved);
        clickSave(dialog);

        assertEquals(Color.RED, host.saved.getPixel(50, 50));
        // The blue half becomes gray, with the value the black-and-white filter gives for that
        // pixel, so any channel of it serves as the gray level.
        int gray = Color.blue(FilterUtils.getBlackAndWhiteImageFromBitmap(source).getPixel(150, 50));
        assertEquals(Color.rgb(gray, gray, gray), host.saved.getPixel(150, 50));
    }

    @Test
    public void aPickedBackgroundIsAResourceTheHostCanSet() {
        InstaAdapter.SquareView[] picked = {null};
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new InstaAdapter(activity, squareView -> picked[0] = squareView, true));
        // Adding the list to the activity lets the looper lay it out, so position 9 has a view
        // holder to click.
        activity.setContentView(rv);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(9).itemView.performClick();

        View view = new View(activity);
        // The picked square carries a resource id; setting it as a background and getting a
        // GradientDrawable shows the host can apply it directly.
        view.setBackgroundResource(picked[0].drawableId);
        assertTrue(view.getBackground() instanceof GradientDrawable);
    }
}
