/*
 * Checks the filter dialog for a single photo piece: it lists one preview per effect config, and
 * tapping a preview then the save icon gives the callback a new bitmap the size of the piece and
 * dismisses the dialog. The previews are built from a small scaled copy, while the saved result is
 * built from the full piece.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterDialogFragmentTest {

    @Test
    public void pickingAPreviewAndSavingHandsBackTheFilteredBitmap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bitmap piece = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        piece.eraseColor(Color.GREEN);
        // Previews come from a 10x10 copy, and the saved bitmap must still be the full 60 pixels
        // wide, so the filter is applied to the piece itself.
        List<Bitmap> previews = FilterUtils.getLstBitmapWithFilter(Bitmap.createScaledBitmap(piece, 10, 10, false));
        Bitmap[] saved = {null};
        FilterDialogFragment dialog = FilterDialogFragment.show(activity, bitmap -> saved[0] = bitmap, piece, previews);
        ShadowLooper.idleMainLooper();

        RecyclerView rv = dialog.getView().findViewById(R.id.rvFilterView);
        // One row per effect config, so previews and configs line up by position.
        assertEquals(FilterUtils.EFFECT_CONFIGS.length, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getView().findViewById(R.id.imgSaveFilter).performClick();
        ShadowLooper.idleMainLooper();

        // A new bitmap comes back; the piece passed in is not returned as is.
        assertNotSame(piece, saved[0]);
        assertEquals(60, saved[0].getWidth());
        // On a solid green piece the effect at position 1 still leaves the centre green.
        assertEquals(Color.GREEN, saved[0].getPixel(30, 20));
        assertFalse(dialog.isAdded());
    }
}
