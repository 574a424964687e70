package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

/**
 * What an OnPhotoEditorListener event is about.
 */
public enum ViewType {
    BRUSH_DRAWING
}
