package ixdenor.selfiecamera.makeup.photoeditor.interfaces;

import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.MultiTouchEntity;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.PhotoView;

/**
 * Double taps on a PhotoView: on one of its pictures, or on the background where no picture is.
 */
public interface OnDoubleClickListener {
    void onPhotoViewDoubleClick(PhotoView photoView, MultiTouchEntity entity);

    void onBackgroundDoubleClick();
}
