/*
 * Callback contract for the scrap sticker screen: StickerListener's events, restated here with the
 * same signatures, plus hooks a host implements to redraw, show guides and reorder stickers.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import app.photo.editor.sticker.model.Sticker;
import app.photo.editor.sticker.view.StickerListener;

/**
 * Sticker callbacks from StickerListener, plus showLine, refreshView and bringToFront.
 */
public interface ScrapStickerCallBack extends StickerListener {

    void showLine();

    @Override
    void onImageDown(Sticker sticker);

    @Override
    void stickerSelected(Sticker sticker);

    void refreshView();

    void bringToFront(Sticker sticker);

    @Override
    void editButtonClicked();

    @Override
    void noStickerSelected();

    @Override
    void onDoubleClicked();
}
