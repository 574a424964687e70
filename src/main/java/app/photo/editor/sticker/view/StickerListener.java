package app.photo.editor.sticker.view;

import app.photo.editor.sticker.model.Sticker;

/**
 * What a sticker canvas reports about touches on its stickers.
 */
public interface StickerListener {
    void onImageDown(Sticker sticker);

    void stickerSelected(Sticker sticker);

    void editButtonClicked();

    void noStickerSelected();

    void onDoubleClicked();
}
