/*
 * Lays out the text of AddTextProperties once, when it is built, as a StaticLayout. It uses the
 * chosen colour, size, asset font and alignment, and draws that layout inside a padded box. The
 * width is fixed at build time, so later changes to the properties do not resize the sticker.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;

/**
 * A sticker that draws the text of AddTextProperties: its colour, size, font and alignment. The
 * sticker's box is the text's lines plus the padding.
 */
public class TextSticker extends Sticker {
    private final AddTextProperties addTextProperties;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final StaticLayout staticLayout;
    private int alpha = 255;

    public TextSticker(Context context, AddTextProperties addTextProperties) {
        this.addTextProperties = addTextProperties;
        textPaint.setColor(addTextProperties.textColor);
        textPaint.setTextSize(addTextProperties.textSize);
        // The font is loaded from the app's assets under fonts/ only when a name is given;
        // otherwise the paint's default typeface stays.
        if (addTextProperties.fontName != null) {
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + addTextProperties.fontName));
        }
        String text = addTextProperties.text == null ? "" : addTextProperties.text;
        // The layout is made as wide as the longest line, so each line fits on one row and only
        // the given line breaks wrap.
        int width = 0;
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        // The width is kept at 1 or more, which covers empty text.
        staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, Math.max(width, 1))
                .setAlignment(addTextProperties.textAlign).build();
    }

    public AddTextProperties getAddTextProperties() {
        return addTextProperties;
    }

    /**
     * Changes the colour the text is drawn in; the properties keep the colour the user chose.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        // setColor also sets the alpha from the colour, so the sticker's alpha is applied again
        // afterward.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // The padding moves the text in from the box's left-top corner.
        canvas.translate(addTextProperties.padding, addTextProperties.padding);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // For example, a 100 px wide layout with a padding of 10 gives a box 120 px wide.
        return staticLayout.getWidth() + 2 * addTextProperties.padding;
    }

    @Override
    public int getHeight() {
        return staticLayout.getHeight() + 2 * addTextProperties.padding;
    }

    @Override
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
        return this;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }
}
