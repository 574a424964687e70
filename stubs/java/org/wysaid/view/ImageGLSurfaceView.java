/*
 * Stand-in for CGE's ImageGLSurfaceView (see CGENativeLibrary): a plain view instead of a GL
 * surface. It keeps the image it is given and draws it fitted into the view; the filter config and
 * intensity are kept, and the result bitmap comes from CGENativeLibrary, so the pixels stay as they
 * are. Every callback is answered at once, on the calling thread.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends View {

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    protected Bitmap mImage;
    protected String mFilterConfig = "";
    protected float mFilterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bmp) {
        mImage = bmp;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config == null ? "" : config;
        invalidate();
    }

    public void setFilterIntensity(float intensity) {
        mFilterIntensity = intensity;
        invalidate();
    }

    /** The image with the current filter, handed to the callback at once (null without an image). */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(CGENativeLibrary.filterImage_MultipleEffects(mImage, mFilterConfig, mFilterIntensity));
    }

    /**
     * The image fitted and centred in the view. Before the view has a size it is the image's own
     * size, so its aspect ratio is right either way.
     */
    public TextureRenderer.Viewport getRenderViewport() {
        if (mImage == null) {
            return new TextureRenderer.Viewport(0, 0, getWidth(), getHeight());
        }
        int w = mImage.getWidth(), h = mImage.getHeight();
        if (getWidth() == 0 || getHeight() == 0) {
            return new TextureRenderer.Viewport(0, 0, w, h);
        }
        float scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
        int width = Math.round(w * scale), height = Math.round(h * scale);
        return new TextureRenderer.Viewport((getWidth() - width) / 2, (getHeight() - height) / 2, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage != null && !mImage.isRecycled()) {
            TextureRenderer.Viewport v = getRenderViewport();
            canvas.drawBitmap(mImage, null, new Rect(v.x, v.y, v.x + v.width, v.y + v.height), null);
        }
    }
}
