package ixdenor.selfiecamera.makeup.photoeditor.edit.tools;

/**
 * The tools of the photo editor, the collage editor and a collage piece.
 */
public enum ToolType {
    NONE,
    TEXT,
    STICKER,
    FILTER,
    ADJUST,
    DRAWING,
    OVERLAY,
    CROP,
    SPLASH,
    BLUR,
    MOSAIC,
    INSTA,
    COLOR_SPLASH,
    PIECE,
    CHANGE_LAYOUT,
    CHANGE_BORDER,
    CHANGE_RADIUS,
    CHANGE_BACKGROUND,
    FLIP_VERTICAL,
    FLIP_HORIZONTAL,
    CHANGE_PIECE,
    ROTATE
}
