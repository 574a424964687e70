/*
 * Checks that every picker list passes the tapped item's value to the callback it was built with.
 * The tool rows must cover each ToolType their screens handle, once each; the filter, colour and
 * magic-brush pickers must hand back the entry at the tapped position. The adjust picker also owns
 * a filter-config string that changes when the selected adjustment's slider moves.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.adjust.AdjustAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.ColorAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.MagicBrushAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterViewAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditor;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditorView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.EditingToolsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.PieceToolsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;

/** Each picker hands the tapped item's value to its listener. */
@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersTest {

    /** Lays the adapter out in a tall list and taps the item at position. */
    static void tap(RecyclerView.Adapter<?> adapter, int position) {
        // A bare RecyclerView with no parent is enough; measuring and laying it out by hand
        // creates the view holders.
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // The 20000-pixel height makes every row bind at once, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void toolRowsHandOnEveryToolTheirHostsHandle() {
        List<ToolType> picked = new ArrayList<>();
        // The callback only records what it is given, so the list ends up holding one entry per
        // tap, in row order.
        EditingToolsAdapter editor = new EditingToolsAdapter(picked::add);
        for (int i = 0; i < editor.getItemCount(); i++) {
            tap(editor, i);
        }
        // Comparing as an EnumSet shows which tools appear, and the size check after it shows none
        // appears twice: 12 taps with 12 distinct values.
        assertEquals(EnumSet.of(ToolType.TEXT, ToolType.STICKER, ToolType.FILTER, ToolType.OVERLAY, ToolType.ADJUST, ToolType.DRAWING,
                ToolType.CROP, ToolType.SPLASH, ToolType.BLUR, ToolType.MOSAIC, ToolType.INSTA, ToolType.COLOR_SPLASH), EnumSet.copyOf(picked));
        assertEquals(12, picked.size());

        picked.clear();
        // The extra true flag switches the adapter to the collage row, which adds the layout,
        // border, radius and background tools.
        EditingToolsAdapter collage = new EditingToolsAdapter(picked::add, true);
        for (int i = 0; i < collage.getItemCount(); i++) {
            tap(collage, i);
        }
        assertEquals(EnumSet.of(ToolType.CHANGE_LAYOUT, ToolType.CHANGE_BORDER, ToolType.CHANGE_RADIUS, ToolType.CHANGE_BACKGROUND,
                ToolType.TEXT, ToolType.STICKER, ToolType.FILTER), EnumSet.copyOf(picked));

        picked.clear();
        PieceToolsAdapter piece = new PieceToolsAdapter(picked::add);
        for (int i = 0; i < piece.getItemCount(); i++) {
            tap(piece, i);
        }
        assertEquals(EnumSet.of(ToolType.FLIP_VERTICAL, ToolType.FLIP_HORIZONTAL, ToolType.CHANGE_PIECE, ToolType.ROTATE,
                ToolType.FILTER, ToolType.CROP), EnumSet.copyOf(picked));
    }

    @Test
    public void filterColorAndMagicPickersHandOnTheTappedValue() {
        // One-element arrays let the lambdas store a result, since captured locals must be
        // effectively final.
        String[] config = {null};
        // One thumbnail per overlay config keeps the thumbnail list and the config list the same
        // length.
        List<Bitmap> thumbs = Collections.nCopies(FilterUtils.OVERLAY_CONFIG.length, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        tap(new FilterViewAdapter(thumbs, name -> config[0] = name, RuntimeEnvironment.getApplication(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)), 2);
        // The callback gets the config string of the tapped entry, not its display name.
        assertEquals(FilterUtils.OVERLAY_CONFIG[2].config, config[0]);

        String[] color = {null};
        tap(new ColorAdapter(RuntimeEnvironment.getApplication(), code -> color[0] = code), 2);
        assertEquals(ColorAdapter.colors.get(2), color[0]);

        int[] magic = {0};
        // Position 1 holds the first magic-brush model, whose main icon is the first squares
        // drawable.
        tap(new MagicBrushAdapter(RuntimeEnvironment.getApplication(), model -> magic[0] = model.mainIcon), 1);
        assertEquals(R.drawable.beauty_magic_squares_1, magic[0]);
    }

    @Test
    public void adjustPickerSelectsAnAdjustmentWhoseSliderSetsItsValueInTheConfig() {
        List<AdjustAdapter.AdjustModel> picked = new ArrayList<>();
        AdjustAdapter adjust = new AdjustAdapter(RuntimeEnvironment.getApplication(), picked::add);
        // Before any tap, the config lists each adjustment at its neutral value, for example
        // contrast and saturation at 1.00.
        assertEquals("@adjust brightness 0.00 @adjust contrast 1.00 @adjust saturation 1.00 @adjust exposure 0.00 "
                + "@adjust whitebalance 0.00 1 @adjust sharpen 0.00", adjust.getFilterConfig());
        // Position 2 is Saturation, which starts with its slider at the midpoint, 0.5.
        tap(adjust, 2);
        assertEquals("Saturation", picked.get(0).name);
        assertEquals(0.5f, picked.get(0).sliderIntensity, 0.001f);
        assertEquals(picked.get(0), adjust.getCurrentAdjustModel());

        // setIntensity needs a PhotoEditor to apply the change to, so a minimal one is built over
        // an empty view.
        PhotoEditor editor = new PhotoEditor.Builder(RuntimeEnvironment.getApplication(), new PhotoEditorView(RuntimeEnvironment.getApplication())).build();
        adjust.getCurrentAdjustModel().setIntensity(editor, 1.0f, true);
        // Moving the slider from 0.5 to 1.0 takes saturation from 1.00 to 2.00 in the config
        // string, while the leading brightness entry stays unchanged.
        assertTrue(adjust.getFilterConfig().contains("@adjust saturation 2.00"));
        assertTrue(adjust.getFilterConfig().startsWith("@adjust brightness 0.00"));
    }
}
