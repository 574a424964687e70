/*
 * Shows a colour as three sliders, hue in degrees and saturation and brightness in percent, and
 * rebuilds the new colour from all three whenever any bar moves. The constructor wires the bars
 * and buttons, then setOldColor seeds both swatches and the bars. OK passes mColor to the listener
 * if one is set, and both buttons dismiss.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Picks a colour by hue, saturation and brightness, showing the old colour beside the new one.
 * OK hands the new colour to the listener; tapping the old colour closes with no change.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public OnColorChangedListener mListener;
    public final View mOldColor, mNewColor;
    public final SeekBar mHueBar, mSaturationBar, mValueBar;
    public int mColor;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beauty_dialog_color_picker);
        mOldColor = findViewById(R.id.old_color);
        mNewColor = findViewById(R.id.new_color);
        mHueBar = findViewById(R.id.hueBar);
        mSaturationBar = findViewById(R.id.saturationBar);
        mValueBar = findViewById(R.id.valueBar);
        mHueBar.setOnSeekBarChangeListener(this);
        mSaturationBar.setOnSeekBarChangeListener(this);
        mValueBar.setOnSeekBarChangeListener(this);
        // Closes without calling the listener, so the caller's colour stays as it was.
        mOldColor.setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onColorChanged(mColor);
            }
            dismiss();
        });
        // Runs after the bar listeners are attached, so the setProgress calls inside it already
        // reach onProgressChanged.
        setOldColor(initialColor);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * The colour shown as old, which the sliders also start from.
     */
    public void setOldColor(int color) {
        mOldColor.setBackgroundColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, pure red gives hsv (0, 1, 1), so the bars go to 0, 100 and 100. Each
        // setProgress that changes a bar fires onProgressChanged.
        mHueBar.setProgress(Math.round(hsv[0]));
        mSaturationBar.setProgress(Math.round(hsv[1] * 100));
        mValueBar.setProgress(Math.round(hsv[2] * 100));
        // Set after the bars because their callbacks rebuilt mColor from rounded values; this puts
        // back the exact colour passed in.
        mColor = color;
        mNewColor.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads all three bars rather than only the one that moved, and ignores fromUser, so
        // changes made in code also update the new swatch.
        mColor = Color.HSVToColor(new float[]{mHueBar.getProgress(), mSaturationBar.getProgress() / 100f, mValueBar.getProgress() / 100f});
        mNewColor.setBackgroundColor(mColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
