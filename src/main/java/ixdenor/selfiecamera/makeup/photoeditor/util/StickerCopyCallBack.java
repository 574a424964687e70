/*
 * Sticker touch-state callback that adds a copy action; the other methods restate inherited ones
 * with the same signatures.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import app.photo.editor.sticker.model.Sticker;

public interface StickerCopyCallBack extends UPTouchStickerStateCallback {

    void copySticker();

    @Override
    void editButtonClicked();

    @Override
    void noStickerSelected();

    @Override
    void onDoubleClicked();

    @Override
    void onImageDown(Sticker sticker);

    @Override
    void stickerSelected(Sticker sticker);
}
