/*
 * Extends the sticker listener contract with a refresh callback for implementers.
 */
package app.sticker.gesture;

import app.photo.editor.sticker.view.StickerListener;

public interface StickerAction extends StickerListener {
    void refresh();
}
