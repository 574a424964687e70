package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

/**
 * Told the path of a collage once it is saved.
 */
public interface OnShareImageListener {
    void onShareImage(String imagePath);
}
