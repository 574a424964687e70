/*
 * Gives the shared brush row a fixed list of fifteen hex colour codes. Through the two hooks it
 * overrides, it paints each cell with its colour and forwards a picked code unchanged to
 * BrushColorListener.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

/**
 * The brush colours. A tap selects a colour and hands its code to the listener.
 */
public class ColorAdapter extends BrushRowAdapter<String> {

    /**
     * Each code must be one that Color.parseColor accepts, because bindItem parses it on every
     * bind. Arrays.asList gives a fixed-size list, so nothing can add to it or remove from it.
     */
    public static final List<String> colors = Arrays.asList("#FFFFFF", "#000000", "#F44336", "#E91E63",
            "#9C27B0", "#3F51B5", "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B",
            "#FF9800", "#795548", "#9E9E9E");

    public BrushColorListener brushColorListener;

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        super(context, colors, 0);
        this.brushColorListener = brushColorListener;
    }

    /**
     * Writes the selectedIndex inherited from the base row; the value is a position in colors.
     */
    public void setSelectedColorIndex(int selectedColorIndex) {
        this.selectedIndex = selectedColorIndex;
    }

    @Override
    public void bindItem(ImageView imgBrush, String color) {
        // Clears any drawable already on the view so nothing covers the background colour set
        // next.
        imgBrush.setImageDrawable(null);
        imgBrush.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onItemPicked(String color) {
        brushColorListener.onColorChanged(color);
    }
}
