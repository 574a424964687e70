package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.colorpicker.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void borderAndShadowSlidersAndColourButtonReachTheListener() {
        Dialog dialog = DialogUtils.createBorderAndShadowOptionDialog(activity, new DialogUtils.OnBorderShadowOptionListener() {
            public void onBorderSizeChange(float value) { calls.add("border " + value); }
            public void onShadowSizeChange(float value) { calls.add("shadow " + value); }
            public void onColorBorderButtonClick() { calls.add("colour"); }
        }, false);
        dialog.show();
        ((SeekBar) dialog.findViewById(R.id.borderSizeBar)).setProgress(12);
        ((SeekBar) dialog.findViewById(R.id.shadowSizeBar)).setProgress(5);
        dialog.findViewById(R.id.borderColorButton).performClick();
        assertEquals("[border 12.0, shadow 5.0, colour]", calls.toString());
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void colourPickerHandsOnTheChosenColourOnlyOnOk() {
        ColorPickerDialog picker = new ColorPickerDialog(activity, Color.WHITE);
        picker.setOnColorChangedListener(color -> calls.add(Integer.toHexString(color)));
        picker.show();
        picker.mHueBar.setProgress(240);
        picker.mSaturationBar.setProgress(100);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("[ff0000ff]", calls.toString());
        assertFalse(picker.isShowing());

        picker.setOldColor(Color.RED);
        assertEquals(0, picker.mHueBar.getProgress());
        assertEquals(100, picker.mValueBar.getProgress());
        picker.show();
        picker.mValueBar.setProgress(50);
        picker.mOldColor.performClick();
        assertFalse(picker.isShowing());
        assertEquals(1, calls.size());
        picker.show();
        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(calls.get(1).startsWith("ff7f0000") || calls.get(1).startsWith("ff800000"));
    }
}
