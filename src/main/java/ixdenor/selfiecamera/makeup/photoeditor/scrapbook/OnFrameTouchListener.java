package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

/**
 * Touch listener type of a frame image (see FrameTouch); no caller calls a member of it.
 */
public interface OnFrameTouchListener {
}
