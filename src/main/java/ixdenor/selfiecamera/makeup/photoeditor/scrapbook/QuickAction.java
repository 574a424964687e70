package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

/**
 * The type of PhotoCollageActivity's mPhotoQuickAction field, which nothing creates or calls.
 */
public class QuickAction {
}
