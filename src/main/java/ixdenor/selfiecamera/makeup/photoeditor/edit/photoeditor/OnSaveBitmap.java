package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import android.graphics.Bitmap;

/** Receives a bitmap made from the photo editor. */
public interface OnSaveBitmap {
    void onBitmapReady(Bitmap saveBitmap);
}
