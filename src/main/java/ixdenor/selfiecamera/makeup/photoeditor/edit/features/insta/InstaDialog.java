/*
 * Builds a square picture from a photo and its blurred copy and previews it full screen. The
 * blurred copy fills the square, and the photo is scaled and centred on top. Each move of the size
 * bar rebuilds the whole square through getInstaBitmap and stores it in instaBitmap. Save hands
 * that last build to the listener, then closes the dialog.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The whole photo in a square, over its blurred copy that fills the square. The size bar sets how
 * much of the square's side the photo takes (half to all); save hands the square to the host.
 */
public class InstaDialog extends DialogFragment {

    public static final String TAG = "InstaDialog";

    public interface InstaSaveListener {
        void instaSavedBitmap(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public InstaSaveListener instaSaveListener;
    public Bitmap instaBitmap;
    public ImageView ivPreview;

    /**
     * The bitmaps and listener are kept only in these fields, assigned before show; nothing puts
     * them in the fragment's arguments.
     */
    public static InstaDialog show(AppCompatActivity appCompatActivity, InstaSaveListener instaSaveListener, Bitmap bitmap, Bitmap blurBitmap) {
        InstaDialog instaDialog = new InstaDialog();
        instaDialog.bitmap = bitmap;
        instaDialog.blurBitmap = blurBitmap;
        instaDialog.instaSaveListener = instaSaveListener;
        instaDialog.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return instaDialog;
    }

    /**
     * The square's side is the photo's longer side. For an 800x600 photo with photoScale 0.75, the
     * side is 800, and the photo is drawn at 600x450 offset by (100, 175).
     */
    public static Bitmap getInstaBitmap(Bitmap bitmap, Bitmap blurBitmap, float photoScale) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int side = Math.max(width, height);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        // The scale uses the blurred copy's shorter side, so both of its sides reach at least the
        // square's side and no edge is left empty. For an 800x600 blur the scale is 800/600 ≈
        // 1.333, giving about 1067x800, shifted by about -133 on x so that it is cropped evenly.
        float cover = side / (float) Math.min(blurBitmap.getWidth(), blurBitmap.getHeight());
        matrix.setScale(cover, cover);
        matrix.postTranslate((side - blurBitmap.getWidth() * cover) / 2, (side - blurBitmap.getHeight() * cover) / 2);
        canvas.drawBitmap(blurBitmap, matrix, paint);
        // setScale replaces the whole matrix, which drops the blur's translation before the
        // photo's own centring is added.
        matrix.setScale(photoScale, photoScale);
        matrix.postTranslate((side - width * photoScale) / 2, (side - height * photoScale) / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_insta_dialog, container, false);
        ivPreview = view.findViewById(R.id.ivPreview);
        SeekBar photoSize = view.findViewById(R.id.photoSize);
        photoSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress p gives a scale of (50 + p) / 100, so 0 gives 0.5 and 50 gives 1.0.
                // Each change allocates a fresh full-size bitmap.
                instaBitmap = getInstaBitmap(bitmap, blurBitmap, (50 + progress) / 100f);
                ivPreview.setImageBitmap(instaBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Builds the first preview from the bar's starting position, so instaBitmap is already set
        // if save is tapped before the bar moves.
        instaBitmap = getInstaBitmap(bitmap, blurBitmap, (50 + photoSize.getProgress()) / 100f);
        ivPreview.setImageBitmap(instaBitmap);
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Sends the last bitmap built, which is the one on screen, then closes the dialog.
            instaSaveListener.instaSavedBitmap(instaBitmap);
            dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
