/*
 * Stand-in for CGE (android-gpuimage-plus), a native GL image-effect renderer that is not rebuilt
 * here: no native library is loaded and an effect config leaves the pixels as they are.
 * Only the members the app calls.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    /** Loads the images an effect config names (the app serves them from its assets). */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /** No effect here draws an image, so the callback is not kept (nor the activity it holds). */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }

    /** Returns a new bitmap with the effect applied: here an unchanged copy of bmp. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        if (bmp == null) {
            return null;
        }
        return bmp.copy(bmp.getConfig() != null ? bmp.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
