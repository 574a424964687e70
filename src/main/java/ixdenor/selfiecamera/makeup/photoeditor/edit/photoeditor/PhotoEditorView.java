package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.wysaid.view.ImageGLSurfaceView;

import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;

/**
 * The photo being edited, with stickers over it. From the bottom: the plain image (still seen
 * when the filter view is hidden, as for compare), the CGE view that shows the image with the
 * filter, overlay or adjust config, and the brush layer; stickers are drawn on top. Without an
 * exact height it takes the height that keeps the image's aspect ratio.
 */
public class PhotoEditorView extends StickerView {

    public Bitmap currentBitmap;
    public ImageView imageView;
    public ImageGLSurfaceView imageGLSurfaceView;
    public BrushDrawingView brushDrawingView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageGLSurfaceView = new ImageGLSurfaceView(context, null);
        addView(imageGLSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        brushDrawingView = new BrushDrawingView(context);
        addView(brushDrawingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageSource(Bitmap bitmap) {
        currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        imageGLSurfaceView.setImageBitmap(bitmap);
        requestLayout();
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return imageGLSurfaceView;
    }

    /** A CGE config; "" shows the image as it is. */
    public void setFilterEffect(String config) {
        imageGLSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        imageGLSurfaceView.setFilterIntensity(intensity);
    }

    /** The image with the current config, at the image's size. */
    public void saveGLSurfaceViewAsBitmap(final OnSaveBitmap onSaveBitmap) {
        imageGLSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap bmp) {
                onSaveBitmap.onBitmapReady(bmp);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentBitmap != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * currentBitmap.getHeight() / currentBitmap.getWidth();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
