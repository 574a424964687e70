package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

public interface BrushColorListener {
    /** colorCode is a "#RRGGBB" string. */
    void onColorChanged(String colorCode);
}
