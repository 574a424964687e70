package ixdenor.selfiecamera.makeup.photoeditor.util;

import k.a.b.g.a.a;
import k.a.b.g.a.b;
import k.a.b.g.b.g_2;

/**
 * Sticker callbacks from g_2, plus showLine, refreshView and bringToFront.
 */
public interface ScrapStickerCallBack extends g_2 {

    void showLine();

    @Override
    void onImageDown(a sticker);

    @Override
    void stickerSelected(a sticker);

    void refreshView();

    void bringToFront(b sticker);

    @Override
    void editButtonClicked();

    @Override
    void noStickerSelected();

    @Override
    void onDoubleClicked();
}
