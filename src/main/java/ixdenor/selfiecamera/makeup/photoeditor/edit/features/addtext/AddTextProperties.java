package ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext;

import android.graphics.Color;
import android.text.Layout;

/**
 * What the text editor hands back for one text sticker, and what TextSticker draws.
 */
public class AddTextProperties {
    public String text = "";
    public int textColor = Color.WHITE;
    /**
     * In pixels.
     */
    public int textSize = 60;
    /**
     * A file name of FontUtils.getListFonts() (under assets/fonts/), or null for the default font.
     */
    public String fontName;
    public Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    /**
     * In pixels, around the text.
     */
    public int padding = 12;
}
