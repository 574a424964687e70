package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.Sticker;

/**
 * Edits the photo in a PhotoEditorView: brush drawing on its brush layer, the filter and adjust
 * configs of its CGE view, and flattening its stickers onto the photo.
 */
public class PhotoEditor {

    public PhotoEditorView parentView;
    public BrushDrawingView brushDrawingView;

    private PhotoEditor(Builder builder) {
        this.parentView = builder.parentView;
        this.brushDrawingView = builder.parentView.brushDrawingView;
    }

    /** The listener hears of the brush strokes. */
    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        brushDrawingView.onPhotoEditorListener = onPhotoEditorListener;
    }

    /** While on, touches on the photo draw; otherwise they go to the stickers. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    /** 1 colour, 2 blurred colour, 3 magic brush. */
    public void setBrushMode(int brushMode) {
        brushDrawingView.setBrushMode(brushMode);
    }

    public void setBrushSize(float size) {
        brushDrawingView.brushSize = size;
    }

    public void setBrushEraserSize(float size) {
        brushDrawingView.eraserSize = size;
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public void setBrushColor(int color) {
        brushDrawingView.brushColor = color;
    }

    public void setBrushMagic(DrawBitmapModel drawBitmapModel) {
        brushDrawingView.drawBitmapModel = drawBitmapModel;
    }

    public boolean undoBrush() {
        return brushDrawingView.undo();
    }

    public boolean redoBrush() {
        return brushDrawingView.redo();
    }

    public void clearBrushAllViews() {
        brushDrawingView.clearAll();
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    /** A CGE filter or overlay config; "" clears it. */
    public void setFilterEffect(String config) {
        parentView.setFilterEffect(config);
    }

    public void setAdjustFilter(String config) {
        parentView.setFilterEffect(config);
    }

    /** A copy of the photo with the shown stickers drawn where they lie over it on screen. */
    public void saveStickerAsBitmap(OnSaveBitmap onSaveBitmap) {
        Bitmap base = parentView.getCurrentBitmap();
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (parentView.getWidth() > 0 && parentView.getHeight() > 0) {
            Canvas canvas = new Canvas(result);
            canvas.concat(BrushDrawingView.getViewToImageMatrix(base, parentView.getWidth(), parentView.getHeight()));
            for (Sticker sticker : parentView.getStickers()) {
                if (sticker.isShow()) {
                    sticker.draw(canvas);
                }
            }
        }
        onSaveBitmap.onBitmapReady(result);
    }

    public static class Builder {
        public PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.parentView = photoEditorView;
        }

        /** Text stickers zoom with two fingers on the StickerView either way. */
        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
