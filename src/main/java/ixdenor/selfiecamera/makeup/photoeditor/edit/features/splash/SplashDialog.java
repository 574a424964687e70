/*
 * Two brush effects share one view, and the view's base and reveal bitmaps decide which effect it
 * is. SplashView shows a mutable copy of the base and paints the reveal into that copy along each
 * touch, using a bitmap shader in image coordinates. bindBrushDialog wires the layout's container,
 * size bar and buttons for this dialog and for MosaicDialog. Save reads the painted copy and then
 * dismisses.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Splash: the black-and-white copy is shown and brushing brings the colour of the source back.
 * Blur: the blurred copy is shown and brushing brings the sharp source back. Save hands the
 * merged bitmap to the host.
 */
public class SplashDialog extends DialogFragment {

    public static final String TAG = "SplashDialog";

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public Bitmap blackAndWhiteBitmap;
    public boolean isSplash;
    public SplashDialogListener splashDialogListener;
    public SplashView splashView;

    /**
     * isSplash picks which prepared bitmap becomes the base in onCreateView; both must be set,
     * along with the listener, before the dialog is created.
     */
    public static SplashDialog show(AppCompatActivity appCompatActivity, Bitmap bitmap, Bitmap blurBitmap, Bitmap blackAndWhiteBitmap, SplashDialogListener splashDialogListener, boolean isSplash) {
        SplashDialog splashDialog = new SplashDialog();
        splashDialog.bitmap = bitmap;
        splashDialog.blurBitmap = blurBitmap;
        splashDialog.blackAndWhiteBitmap = blackAndWhiteBitmap;
        splashDialog.splashDialogListener = splashDialogListener;
        splashDialog.isSplash = isSplash;
        splashDialog.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return splashDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_brush_dialog, container, false);
        // In splash mode the base is the black-and-white copy; otherwise it is the blurred copy.
        // In both modes the reveal is the original bitmap.
        splashView = new SplashView(getContext(), isSplash ? blackAndWhiteBitmap : blurBitmap, bitmap);
        return bindBrushDialog(view, splashView, this, v -> splashDialogListener.onSaveSplash(splashView.bitmap));
    }

    /**
     * Puts the brush view in the dialog's layout and joins the size bar, cancel and save (which
     * runs onSave, then closes). Mosaic uses it too.
     */
    public static View bindBrushDialog(View view, SplashView splashView, DialogFragment dialog, View.OnClickListener onSave) {
        ((FrameLayout) view.findViewById(R.id.brushContainer)).addView(splashView);
        ((SeekBar) view.findViewById(R.id.brushSize)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush width in screen pixels is (progress + 10) × density. Progress 20 at
                // density 3 gives 90 pixels, the same as the view's starting 30 × density.
                splashView.brushSize = (progress + 10) * splashView.getResources().getDisplayMetrics().density;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // onSave runs before dismiss, so it reads the view's bitmap while the dialog is still
        // showing.
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            onSave.onClick(v);
            dialog.dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        return view;
    }

    /**
     * Shows a copy of the base bitmap fitted in the view; each brush stroke paints the reveal
     * bitmap into that copy, along the finger, in brushSize (screen pixels) wide.
     */
    public static class SplashView extends View {
        /**
         * This is the editable copy of the base; every stroke writes into it, and save reads it.
         */
        public Bitmap bitmap;
        /**
         * The width is in screen pixels; onTouchEvent converts it to image pixels on each event.
         */
        public float brushSize;
        private final Canvas bitmapCanvas;
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();
        private float lastX, lastY;

        public SplashView(Context context, Bitmap base, Bitmap reveal) {
            super(context);
            // Copying gives a mutable ARGB_8888 bitmap that the Canvas can draw on, and it leaves
            // the caller's base untouched.
            bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
            bitmapCanvas = new Canvas(bitmap);
            brushSize = 30 * context.getResources().getDisplayMetrics().density;
            // The shader is in bitmap coordinates, and strokes are drawn in those same
            // coordinates. A stroke at pixel (x, y) therefore shows the reveal's pixel (x, y).
            // CLAMP repeats the reveal's edge pixels if the reveal is smaller than the base.
            Shader shader = new BitmapShader(reveal, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            strokePaint.setShader(shader);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            dotPaint.setShader(shader);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The bitmap is fitted whole and centred. A 2000x1000 bitmap in a 1000x1500 view gets
            // scale 0.5 and is drawn 1000x500 at offset (0, 500). The inverse matrix maps touches
            // back to bitmap pixels.
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            matrix.invert(inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch points are converted into bitmap pixels, so strokes land on the image no
            // matter how the view scales it.
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            // mapRadius converts the screen width into bitmap pixels. At display scale 0.5, a
            // 90-pixel brush becomes 180 bitmap pixels.
            float width = inverse.mapRadius(brushSize);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A dot is drawn on touch-down so that a tap with no movement still paints
                    // something.
                    bitmapCanvas.drawCircle(point[0], point[1], width / 2, dotPaint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the new piece of the stroke: what is painted stays in the bitmap.
                    strokePaint.setStrokeWidth(width);
                    // The stroke width is set on every move because brushSize can change between
                    // strokes.
                    bitmapCanvas.drawLine(lastX, lastY, point[0], point[1], strokePaint);
                    break;
                default:
                    break;
            }
            // The last point is kept for every action, so each move draws from the point before
            // it.
            lastX = point[0];
            lastY = point[1];
            invalidate();
            // Returning true keeps the move and up events of the gesture coming to this view.
            return true;
        }
    }
}
