package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

/*
 * Một phương thức truyền qua mã gọi lại thường được sử dụng cho trình lắng nghe chạm của frameimage
 *
 */

public abstract class FrameTouch implements OnFrameTouchListener {

    /**
     * Starts false. The field is public, so callers can change it directly as well as through the
     * setter.
     */
    public boolean mImageFrameMoving = false;

    public boolean isImageFrameMoving() {
        return mImageFrameMoving;
    }

    public void setImageFrameMoving(boolean imageFrameMoving) {
        this.mImageFrameMoving = imageFrameMoving;
    }
}
