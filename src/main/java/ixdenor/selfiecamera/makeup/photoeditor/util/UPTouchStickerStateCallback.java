/*
 * Extends StickerListener with callbacks for releasing, pressing and selecting a sticker, for when
 * no sticker is selected, for double clicks and for the edit button.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import app.photo.editor.sticker.model.Sticker;
import app.photo.editor.sticker.view.StickerListener;

public interface UPTouchStickerStateCallback extends StickerListener {
     void onStickerUpTouch(Sticker mCurrentSticker);

     void editButtonClicked();

     void noStickerSelected();

     void onDoubleClicked();

     void onImageDown(Sticker mCurrentSticker);

     void stickerSelected(Sticker mCurrentSticker);
}
