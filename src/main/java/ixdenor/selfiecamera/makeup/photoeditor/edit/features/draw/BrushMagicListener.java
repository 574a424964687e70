/*
 * Declares one callback, onMagicChanged, which hands a DrawBitmapModel to its implementer.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.DrawBitmapModel;

public interface BrushMagicListener {
    void onMagicChanged(DrawBitmapModel drawBitmapModel);
}
