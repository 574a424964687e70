/*
 * Sticker image view placed inside a RelativeLayout by margins taken from its location rectangle.
 * It implements LayoutBase only as far as placement needs: hit-testing always fails, edge moves
 * and neighbor links do nothing, and the name is dropped. The bitmap is loaded from assets lazily
 * and recycled by dispose.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DisplayUtils;

public class StickerImageLayout extends ImageView implements LayoutBase {

    public RectF locationRect;
    public String imagePathFile;
    public Bitmap mBitmap;
    public String name = null;

    public StickerImageLayout(Context context) {
        super(context);
    }

    public String getImagePathFile() {
        return imagePathFile;
    }

    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // Copies the rectangle, so later changes to the caller's RectF do not move this view.
        this.locationRect = new RectF(locationRect);
        createViewLocation();
    }

    private void createViewLocation() {
        // Width and height are cut down while margins are rounded, so left 10.6 gives a margin of
        // 11 and width 99.9 gives 99.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) locationRect.width(), (int) locationRect.height());
        params.leftMargin = (int) (locationRect.left + 0.5f);
        params.topMargin = (int) (locationRect.top + 0.5f);
        setLayoutParams(params);
    }

    public RectF getLocationRect() {
        return locationRect;
    }

    @Override
    public void getLocationRect(RectF re) {
        // A null target is ignored.
        if (re != null) {
            re.set(locationRect);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Always false, so this view never takes touches meant for collage cells.
        return false;
    }

    @Override
    public void changeTopMobile(float delta) {

    }

    @Override
    public void changeBottomMobile(float delta) {

    }

    @Override
    public void changeLeftMobile(float delta) {

    }

    @Override
    public void changeRightMobile(float delta) {

    }

    @Override
    public float centreDistance(LayoutBase layout) {
        return 0;
    }

    @Override
    public void addTopLayout(LayoutBase layout) {

    }

    @Override
    public void addBottomLayout(LayoutBase layout) {

    }

    @Override
    public void addLeftLayout(LayoutBase layout) {

    }

    @Override
    public void addRightLayout(LayoutBase layout) {

    }

    @Override
    public void setName(String name) {
    }

    /**
     * Always null; setName keeps nothing and the name field is never set.
     */
    @Override
    public String getName() {
        return null;
    }

    /**
     * Loads only when there is no live bitmap, so repeated calls reuse the one already shown;
     * imagePathFile must be set first.
     */
    public void loadImage() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = DisplayUtils.getImageFromAssetsFile(getResources(), imagePathFile);
            this.setImageBitmap(mBitmap);
        }
    }

    public void dispose() {
        // The view lets go of the bitmap before it is recycled, so it is never asked to draw a
        // recycled bitmap.
        setImageBitmap(null);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
