/*
 * Checks DisplayUtils.createFilter across every FilterUtil filter type. Also checks that
 * applyFilter still delivers a bitmap, and recycles a two-input filter's overlay, when Robolectric
 * has no GL to render with.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import app.filter.FilterType;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import lib.media.core.filter.gpu.mirror.MirrorFilter;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsFilterTest {

    /** Every type the camera reaches gets its own group; only Original leaves the picture as is. */
    @Test
    public void createFilterBuildsAGroupForEachReachableType() {
        Context context = RuntimeEnvironment.getApplication();
        for (FilterUtil.FilterTypes name : FilterUtil.FilterTypes.values()) {
            FilterType type = FilterUtil.getFilterType(name);
            // The cast fails the test if a type's filter is not a group.
            GPUImageFilterGroup group = (GPUImageFilterGroup) DisplayUtils.createFilter(context, type);
            // Identity means exactly one filter whose class is GPUImageFilter itself, not a
            // subclass such as MirrorFilter.
            boolean identity = group.getFilters().size() == 1 && group.getFilters().get(0).getClass() == GPUImageFilter.class;
            // The type's name is the assertion message, so a failure names the offending type;
            // identity must hold for Original and for no other type.
            assertEquals(name.name(), type == FilterType.Original, identity);
        }
        assertTrue(((GPUImageFilterGroup) DisplayUtils.createFilter(context, FilterType.Mirror2)).getFilters().get(0) instanceof MirrorFilter);
        assertFalse(((GPUImageFilterGroup) DisplayUtils.createFilter(context, FilterType.VIGNETTE_NORMAL)).getFilters().get(0).getClass() == GPUImageFilter.class);
    }

    /** Without GL the offscreen render ends with the input bitmap, after the inputs are recycled. */
    @Test
    public void applyFilterEndsWithTheInputWhenGlGivesNothing() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap overlay = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A pass-through two-input filter carrying a 4x4 overlay, appended to the Sky group so the
        // group holds a second bitmap input.
        GPUImageTwoInputFilter blend = new GPUImageTwoInputFilter(GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
        blend.setBitmap(overlay);
        GPUImageFilterGroup group = (GPUImageFilterGroup) DisplayUtils.createFilter(RuntimeEnvironment.getApplication(), FilterType.Sky);
        group.addFilter(blend);
        AtomicReference<Bitmap> result = new AtomicReference<>();
        DisplayUtils.applyFilter(photo, group, result::set);
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // a result posted there can reach the callback.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result.get());
        assertTrue(overlay.isRecycled());
    }
}
