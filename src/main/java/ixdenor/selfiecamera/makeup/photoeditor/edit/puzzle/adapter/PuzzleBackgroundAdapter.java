package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.BrushRowAdapter;

/**
 * The collage background lists: plain colours, gradients (drawable resources), or the pieces'
 * photos (the host blurs the one picked). A tap selects an item and hands it to the listener.
 */
public class PuzzleBackgroundAdapter extends BrushRowAdapter<PuzzleBackgroundAdapter.SquareView> {

    public interface BackgroundChangeListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /**
     * One background. With isColor, drawableId is a colour value; else it is a drawable
     * resource, unless drawable is set (a photo, isBitmap).
     */
    public static class SquareView {
        public int drawableId;
        public String name;
        public boolean isColor;
        public boolean isBitmap;
        public Drawable drawable;

        public SquareView(int drawableId, String name, boolean isColor) {
            this.drawableId = drawableId;
            this.name = name;
            this.isColor = isColor;
        }
    }

    public BackgroundChangeListener backgroundChangeListener;

    /**
     * The colour list.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener) {
        super(context, new ArrayList<>(), -1);
        this.backgroundChangeListener = backgroundChangeListener;
        String[] colors = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3", "#4CAF50", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};
        for (String color : colors) {
            items.add(new SquareView(Color.parseColor(color), color, true));
        }
    }

    /**
     * The gradient list.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener, boolean isGradient) {
        super(context, new ArrayList<>(), -1);
        this.backgroundChangeListener = backgroundChangeListener;
        items.add(new SquareView(R.drawable.beauty_puzzle_gradient_1, "Gradient 1", false));
        items.add(new SquareView(R.drawable.beauty_puzzle_gradient_2, "Gradient 2", false));
        items.add(new SquareView(R.drawable.beauty_puzzle_gradient_3, "Gradient 3", false));
    }

    /**
     * The photo list, one item for each drawable.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener, List<Drawable> drawables) {
        super(context, new ArrayList<>(), -1);
        this.backgroundChangeListener = backgroundChangeListener;
        for (Drawable drawable : drawables) {
            SquareView squareView = new SquareView(0, "", false);
            squareView.isBitmap = true;
            squareView.drawable = drawable;
            items.add(squareView);
        }
    }

    /**
     * The index of the selected item, -1 for none.
     */
    public void setSelectedSquareIndex(int selectedSquareIndex) {
        this.selectedIndex = selectedSquareIndex;
    }

    @Override
    public void bindItem(ImageView imgBrush, SquareView squareView) {
        imgBrush.setImageDrawable(squareView.drawable);
        if (squareView.isColor) {
            imgBrush.setBackgroundColor(squareView.drawableId);
        } else if (squareView.drawable == null) {
            imgBrush.setBackgroundResource(squareView.drawableId);
        } else {
            imgBrush.setBackground(null);
        }
    }

    @Override
    public void onItemPicked(SquareView squareView) {
        backgroundChangeListener.onBackgroundSelected(squareView);
    }
}
