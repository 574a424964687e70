/*
 * Checks a colour picker dialog's hue, saturation and value bars, its old-colour swatch and its OK
 * button, with a listener that records each delivered colour as hex; only OK delivers a colour,
 * and both OK and the swatch close the dialog.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void colourPickerHandsOnTheChosenColourOnlyOnOk() {
        ColorPickerDialog picker = new ColorPickerDialog(activity, Color.WHITE);
        picker.setOnColorChangedListener(color -> calls.add(Integer.toHexString(color)));
        picker.show();
        // Starting from white, hue 240 with full saturation gives opaque pure blue, ff0000ff.
        picker.mHueBar.setProgress(240);
        picker.mSaturationBar.setProgress(100);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("[ff0000ff]", calls.toString());
        assertFalse(picker.isShowing());

        // Setting red as the old colour moves the bars to hue 0 and value 100.
        picker.setOldColor(Color.RED);
        assertEquals(0, picker.mHueBar.getProgress());
        assertEquals(100, picker.mValueBar.getProgress());
        picker.show();
        picker.mValueBar.setProgress(50);
        // Clicking the old-colour swatch closes the dialog without calling the listener.
        picker.mOldColor.performClick();
        assertFalse(picker.isShowing());
        assertEquals(1, calls.size());
        picker.show();
        picker.findViewById(R.id.btn_ok).performClick();
        // Value 50 is half of 255, which rounds to either 7f or 80, so either red is accepted.
        assertTrue(calls.get(1).startsWith("ff7f0000") || calls.get(1).startsWith("ff800000"));
    }
}
