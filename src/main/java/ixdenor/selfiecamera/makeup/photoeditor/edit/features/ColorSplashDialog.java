package ixdenor.selfiecamera.makeup.photoeditor.edit.features;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.splash.SplashDialog;

/**
 * Colour splash: the photo is shown in black and white; a tap picks the colour under the finger,
 * and every pixel of a near hue keeps its colour. Save hands the result to the host.
 */
public class ColorSplashDialog extends DialogFragment {

    public static final String TAG = "ColorSplashDialog";
    /** How far a hue may be from the picked one, in degrees, to keep its colour. */
    private static final float HUE_RANGE = 25f;

    public Bitmap bitmap;
    public Bitmap colorSplashBitmap;
    public SplashDialog.SplashDialogListener splashDialogListener;
    public ImageView ivPreview;

    public static ColorSplashDialog show(AppCompatActivity appCompatActivity, Bitmap bitmap) {
        ColorSplashDialog colorSplashDialog = new ColorSplashDialog();
        colorSplashDialog.bitmap = bitmap;
        // The editor gives no listener: the result goes back to it as a splash result, which it
        // takes the same way.
        if (appCompatActivity instanceof SplashDialog.SplashDialogListener) {
            colorSplashDialog.splashDialogListener = (SplashDialog.SplashDialogListener) appCompatActivity;
        }
        colorSplashDialog.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return colorSplashDialog;
    }

    /** Pixels within HUE_RANGE of the colour's hue (and not grey themselves) keep their colour. */
    public static Bitmap getColorSplashBitmap(Bitmap bitmap, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float hue = hsv[0];
        boolean keepAny = hsv[1] >= 0.15f;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            Color.colorToHSV(p, hsv);
            float distance = Math.abs(hsv[0] - hue);
            if (keepAny && hsv[1] >= 0.15f && Math.min(distance, 360 - distance) <= HUE_RANGE) {
                continue;
            }
            int gray = (Color.red(p) * 77 + Color.green(p) * 150 + Color.blue(p) * 29) >> 8;
            pixels[i] = Color.argb(Color.alpha(p), gray, gray, gray);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_color_splash_dialog, container, false);
        ivPreview = view.findViewById(R.id.ivPreview);
        colorSplashBitmap = getColorSplashBitmap(bitmap, Color.GRAY);
        ivPreview.setImageBitmap(colorSplashBitmap);
        ivPreview.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float[] point = {event.getX() - ivPreview.getPaddingLeft(), event.getY() - ivPreview.getPaddingTop()};
                Matrix inverse = new Matrix();
                ivPreview.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                int x = (int) point[0], y = (int) point[1];
                if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                    colorSplashBitmap = getColorSplashBitmap(bitmap, bitmap.getPixel(x, y));
                    ivPreview.setImageBitmap(colorSplashBitmap);
                }
            }
            return true;
        });
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            if (splashDialogListener != null) {
                splashDialogListener.onSaveSplash(colorSplashBitmap);
            }
            dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
