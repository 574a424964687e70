package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * A photo (or sticker) of the PhotoView, decoded from its Uri when loaded. Its size is known only
 * once loaded, so callers that centre it before loading pass the centre itself.
 */
public class ImageEntity extends MultiTouchEntity {
    public Uri mImageUri;
    public final Resources mResources;
    public Bitmap mBitmap;
    public boolean mSticker;
    /**
     * At 1 the picture's longer side fits the screen's shorter side; 0.5 makes it half that.
     */
    public double mInitScaleFactor = 1.0;

    public ImageEntity(Uri imageUri, Resources res) {
        mImageUri = imageUri;
        mResources = res;
    }

    public void setSticker(boolean sticker) {
        mSticker = sticker;
    }

    public void setInitScaleFactor(double initScaleFactor) {
        mInitScaleFactor = initScaleFactor;
    }

    public void load(Context context, float startMidX, float startMidY) {
        load(context, startMidX, startMidY, 0);
    }

    /**
     * Decodes the photo and puts its centre at (startMidX, startMidY), turned by angle radians.
     */
    public void load(Context context, float startMidX, float startMidY, float angle) {
        load(context);
        if (mBitmap == null) {
            return;
        }
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        float fit = Math.min(metrics.widthPixels, metrics.heightPixels) / (float) Math.max(mWidth, mHeight);
        setPos(startMidX, startMidY, (float) (fit * mInitScaleFactor), angle);
    }

    /**
     * Decodes the photo again after unload; its place stays.
     */
    @Override
    public void load(Context context) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            return;
        }
        try (InputStream in = context.getContentResolver().openInputStream(mImageUri)) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap = null;
        }
        if (mBitmap != null) {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        }
    }

    @Override
    public void unload() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Shows another photo in this one's place, at the same scale.
     */
    public void setImageUri(Context context, Uri imageUri) {
        mImageUri = imageUri;
        unload();
        load(context);
    }

    @Override
    public void draw(Canvas canvas, Paint framePaint, float borderSize) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // Drawn unscaled in a turned canvas, so the border and shadow keep their size in pixels.
        float halfWidth = mWidth * mScaleFactor / 2, halfHeight = mHeight * mScaleFactor / 2;
        canvas.save();
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate((float) Math.toDegrees(mAngle));
        if (framePaint != null) {
            canvas.drawRect(-halfWidth - borderSize, -halfHeight - borderSize, halfWidth + borderSize, halfHeight + borderSize, framePaint);
        }
        canvas.drawBitmap(mBitmap, null, new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight), null);
        canvas.restore();
    }
}
