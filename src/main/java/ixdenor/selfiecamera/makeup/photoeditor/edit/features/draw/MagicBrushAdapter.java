/*
 * Gives the brush row three magic-brush models, built once when the adapter is constructed. The
 * row shows each model's main icon, and a pick hands the whole model, with its picture list, to
 * BrushMagicListener. BrushDrawingView stamps those pictures along a stroke.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.DrawBitmapModel;

/**
 * The magic brushes. A tap selects one and hands it to the listener.
 */
public class MagicBrushAdapter extends BrushRowAdapter<DrawBitmapModel> {

    public BrushMagicListener brushMagicListener;

    public MagicBrushAdapter(Context context, BrushMagicListener brushMagicListener) {
        // lstDrawBitmapModel is static, so it can build the item list inside the super call,
        // before this.brushMagicListener is assigned.
        super(context, lstDrawBitmapModel(context), 0);
        this.brushMagicListener = brushMagicListener;
    }

    /**
     * Each model pairs the icon shown in the row with three pictures. The icon is also the first
     * picture, so dots use dots_1 as both icon and first frame. The context argument is not read
     * here.
     */
    public static List<DrawBitmapModel> lstDrawBitmapModel(Context context) {
        List<DrawBitmapModel> list = new ArrayList<>();
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_dots_1, Arrays.asList(R.drawable.beauty_magic_dots_1, R.drawable.beauty_magic_dots_2, R.drawable.beauty_magic_dots_3)));
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_squares_1, Arrays.asList(R.drawable.beauty_magic_squares_1, R.drawable.beauty_magic_squares_2, R.drawable.beauty_magic_squares_3)));
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_diamonds_1, Arrays.asList(R.drawable.beauty_magic_diamonds_1, R.drawable.beauty_magic_diamonds_2, R.drawable.beauty_magic_diamonds_3)));
        return list;
    }

    /**
     * Writes the inherited selectedIndex; the value is a position in the model list.
     */
    public void setSelectedColorIndex(int selectedColorIndex) {
        this.selectedIndex = selectedColorIndex;
    }

    @Override
    public void bindItem(ImageView imgBrush, DrawBitmapModel drawBitmapModel) {
        // Only mainIcon is shown in the row; the other pictures are used when drawing.
        imgBrush.setImageResource(drawBitmapModel.mainIcon);
    }

    @Override
    public void onItemPicked(DrawBitmapModel drawBitmapModel) {
        // Passes the model object itself, so the listener sees the same instance that the row
        // holds.
        brushMagicListener.onMagicChanged(drawBitmapModel);
    }
}
