/*
 * Full-screen crop dialog. show stores the bitmap and the callback; onCreateView places a CropView
 * over that bitmap and a ratio list whose first entry, the free ratio, starts selected. Picking a
 * ratio resets the frame to the largest centred frame of that ratio. Save passes the cropped
 * bitmap to finishCrop and closes; Cancel only closes. CropView keeps two rectangles in view
 * pixels, the fitted image and the frame inside it, and maps the frame back to bitmap pixels only
 * when the crop is taken.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.steelkiwi.cropiwa.AspectRatio;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.adapter.AspectRatioPreviewAdapter;

/**
 * Shows the bitmap with a crop frame the user moves and resizes by its corners, and the ratio list
 * (free or a fixed ratio). Save hands the part of the bitmap inside the frame to the host.
 */
public class CropDialogFragment extends DialogFragment implements AspectRatioPreviewAdapter.OnNewSelectedListener {

    public static final String TAG = "CropDialogFragment";

    public interface OnCropPhoto {
        void finishCrop(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public OnCropPhoto onCropPhoto;
    public CropView cropView;

    public static CropDialogFragment show(AppCompatActivity appCompatActivity, OnCropPhoto onCropPhoto, Bitmap bitmap) {
        CropDialogFragment cropDialogFragment = new CropDialogFragment();
        // The bitmap must be set here, before the view is created, because CropView reads it on
        // its first size change and draw.
        cropDialogFragment.bitmap = bitmap;
        cropDialogFragment.onCropPhoto = onCropPhoto;
        cropDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return cropDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_crop_dialog, container, false);
        cropView = new CropView(getContext());
        cropView.bitmap = bitmap;
        ((FrameLayout) view.findViewById(R.id.cropContainer)).addView(cropView);
        // Passing false builds the list with Free (a null ratio) at index 0, so selecting 0
        // matches CropView's starting null aspectRatio.
        AspectRatioPreviewAdapter adapter = new AspectRatioPreviewAdapter(false);
        adapter.setLastSelectedView(0);
        adapter.setListener(this);
        RecyclerView rvRatio = view.findViewById(R.id.rvRatio);
        rvRatio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvRatio.setAdapter(adapter);
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // The crop is taken from the frame as it stands when Save is tapped.
            onCropPhoto.finishCrop(cropView.getCroppedBitmap());
            dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {
        cropView.setAspectRatio(aspectRatio);
    }

    /**
     * The bitmap fitted in the view, and the crop frame over it. A touch inside the frame moves
     * it, a touch at a corner resizes it against the opposite corner; the frame stays on the image
     * and keeps the ratio when one is set.
     */
    public static class CropView extends View {
        public Bitmap bitmap;
        public AspectRatio aspectRatio;
        public RectF imageRect = new RectF();
        public RectF cropRect = new RectF();
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float touchRadius;
        private final float minSize;
        // 0 nothing, 1 moving, 2 resizing
        private int dragMode;
        /**
         * lastX and lastY hold the previous touch point. anchorX and anchorY are the frame corner
         * that stays fixed during a resize. dirX and dirY are -1, 0 or 1, for the edge being
         * dragged.
         */
        private float lastX, lastY, anchorX, anchorY, dirX, dirY;

        public CropView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // The touch slop around the frame edges and the smallest frame side while resizing,
            // both scaled from dp to pixels.
            touchRadius = 24 * density;
            minSize = 32 * density;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fits and centres the bitmap with one scale for both axes, the smaller one. For
            // example, a 1000x800 view and a 2000x1000 bitmap give scale min(0.5, 0.8) = 0.5, so
            // the image is 1000x500 at (0, 150, 1000, 650).
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
            imageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            // Recomputes the frame for the new image rectangle, so any size change resets the
            // frame to the centred default of the current ratio.
            setAspectRatio(aspectRatio);
        }

        /** The largest frame of the ratio (null: the whole image), centred on the image. */
        public void setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            float w = imageRect.width(), h = imageRect.height();
            if (aspectRatio != null) {
                // Taking the ratio as width over height, the frame gets the tallest height that
                // fits both the image height and the image width. In a 1000x500 image, 1:1 gives
                // 500x500 and 9:16 gives about 281x500.
                h = Math.min(h, w / aspectRatio.getRatio());
                w = h * aspectRatio.getRatio();
            }
            cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // Four bands shade the image outside the frame. Full-width strips go above and below
            // it, then side strips only between its top and bottom, so no area is darkened twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The left and top edges are tested first, so in a frame narrower than two
                    // touch radii, a touch near both edges picks left or top.
                    dirX = Math.abs(x - cropRect.left) < touchRadius ? -1 : Math.abs(x - cropRect.right) < touchRadius ? 1 : 0;
                    dirY = Math.abs(y - cropRect.top) < touchRadius ? -1 : Math.abs(y - cropRect.bottom) < touchRadius ? 1 : 0;
                    // Only a corner, near both a vertical and a horizontal edge, starts a resize.
                    // The anchor is the opposite corner.
                    if (dirX != 0 && dirY != 0) {
                        dragMode = 2;
                        anchorX = dirX < 0 ? cropRect.right : cropRect.left;
                        anchorY = dirY < 0 ? cropRect.bottom : cropRect.top;
                    } else if (cropRect.contains(x, y)) {
                        dragMode = 1;
                    } else {
                        // Returning false for a touch outside the frame declines the gesture, so
                        // the view gets no further events from it.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragMode == 1) {
                        // Clamps the move so the frame stays inside the image. A frame 10 px from
                        // the image's left edge, dragged 30 px left, moves only 10.
                        float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                        float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                        cropRect.offset(dx, dy);
                    } else if (dragMode == 2) {
                        resize(x, y);
                    }
                    invalidate();
                    break;
                default:
                    // Up, cancel and any other action, including a second finger going down, end
                    // the drag.
                    dragMode = 0;
                    break;
            }
            // Stored on every handled event, including down, so each move is measured from the
            // previous point.
            lastX = x;
            lastY = y;
            return true;
        }

        private void resize(float x, float y) {
            // The room is the distance from the anchor to the image edge on the dragged side.
            float roomW = dirX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
            float roomH = dirY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
            // Takes the finger's distance from the anchor on the dragged side, raises it to
            // minSize, then caps it by the room, so the room wins when it is smaller. A finger
            // past the anchor gives a negative distance, and so gets minSize.
            float w = Math.min(Math.max(dirX * (x - anchorX), minSize), roomW);
            float h = Math.min(Math.max(dirY * (y - anchorY), minSize), roomH);
            if (aspectRatio != null) {
                // With a ratio, the height follows the width, and the finger's vertical movement
                // is ignored. Anchor (100, 100), finger (400, 250), room 600x400 and 1:1 give w
                // 300 and h min(300, 400) = 300, so the frame is (100, 100, 400, 400).
                h = Math.min(w / aspectRatio.getRatio(), roomH);
                w = h * aspectRatio.getRatio();
            }
            // The frame grows away from the anchor: right or down for direction 1, left or up for
            // -1.
            float left = dirX > 0 ? anchorX : anchorX - w;
            float top = dirY > 0 ? anchorY : anchorY - h;
            cropRect.set(left, top, left + w, top + h);
        }

        /** The part of the bitmap under the frame, in the bitmap's own pixels. */
        public Bitmap getCroppedBitmap() {
            if (imageRect.isEmpty()) {
                // imageRect is empty before the first layout, when there is no frame to map, so
                // the whole bitmap is returned.
                return bitmap;
            }
            // Bitmap pixels per view pixel; the width alone suffices because the fit used one
            // scale for both axes. In the 2000x1000 example the scale is 2, so a frame (250, 150,
            // 750, 650) becomes left 500, top 0, 1000x1000.
            float scale = bitmap.getWidth() / imageRect.width();
            int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
            int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
            // Clamped to the bitmap's bounds and to at least 1 pixel, since createBitmap rejects a
            // zero size.
            int width = Math.max(1, Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - left));
            int height = Math.max(1, Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - top));
            if (aspectRatio != null) {
                // Rounding can leave the pixel size slightly off the ratio, so the longer side is
                // trimmed to match.
                width = Math.min(width, Math.round(height * aspectRatio.getRatio()));
                height = Math.min(height, Math.round(width / aspectRatio.getRatio()));
            }
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
