package ixdenor.selfiecamera.makeup.photoeditor.util;

import k.a.b.g.a.a;

/**
 * Touch sticker callbacks, plus copySticker.
 */
public interface StickerCopyCallBack extends UPTouchStickerStateCallback {

    void copySticker();

    @Override
    void editButtonClicked();

    @Override
    void noStickerSelected();

    @Override
    void onDoubleClicked();

    @Override
    void onImageDown(a sticker);

    @Override
    void stickerSelected(a sticker);
}
