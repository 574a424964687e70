/*
 * Runs the shared brush dialog with a mosaic as the paint. getMosaicBitmap turns the blurred copy
 * into square blocks. SplashView starts from a copy of the sharp bitmap and paints those blocks in
 * wherever the finger goes. Save passes the painted copy to MosaicDialogListener; the bitmaps
 * given to show are not changed.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.mosaic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.splash.SplashDialog;

/**
 * Shows the bitmap; brushing turns the brushed areas into mosaic blocks, made from the blurred
 * copy. Save hands the result to the host.
 */
public class MosaicDialog extends DialogFragment {

    public static final String TAG = "MosaicDialog";

    public interface MosaicDialogListener {
        void onSaveMosaic(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public MosaicDialogListener mosaicDialogListener;
    public SplashDialog.SplashView splashView;

    /**
     * The fields must be set before show, because onCreateView reads them when the dialog is
     * built.
     */
    public static MosaicDialog show(AppCompatActivity appCompatActivity, Bitmap bitmap, Bitmap blurBitmap, MosaicDialogListener mosaicDialogListener) {
        MosaicDialog mosaicDialog = new MosaicDialog();
        mosaicDialog.bitmap = bitmap;
        mosaicDialog.blurBitmap = blurBitmap;
        mosaicDialog.mosaicDialogListener = mosaicDialogListener;
        mosaicDialog.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return mosaicDialog;
    }

    /** The blurred copy in square blocks about a fortieth of the longer side wide. */
    public static Bitmap getMosaicBitmap(Bitmap blurBitmap) {
        int width = blurBitmap.getWidth(), height = blurBitmap.getHeight();
        // The block is one fortieth of the longer side, at least 2 pixels. For 1200x900 the block
        // is 30, so the image shrinks to 40x30 with filtering. Scaling back up without filtering
        // turns each small pixel into a hard-edged 30x30 square.
        int block = Math.max(2, Math.max(width, height) / 40);
        // Math.max(1, …) stops a very thin image from asking for a zero-width or zero-height
        // bitmap.
        Bitmap small = Bitmap.createScaledBitmap(blurBitmap, Math.max(1, width / block), Math.max(1, height / block), true);
        return Bitmap.createScaledBitmap(small, width, height, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the whole screen; the default dialog size would wrap the
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_brush_dialog, container, false);
        // The sharp bitmap is the base the view copies and shows; the mosaic is the reveal that
        // the brush paints in. The mosaic keeps the blur's width and height, so its pixels line up
        // with the base only if the blur matches the bitmap in size.
        splashView = new SplashDialog.SplashView(getContext(), bitmap, getMosaicBitmap(blurBitmap));
        // Reads splashView.bitmap when save is tapped, so it gets the strokes made up to that
        // moment.
        return SplashDialog.bindBrushDialog(view, splashView, this, v -> mosaicDialogListener.onSaveMosaic(splashView.bitmap));
    }
}
