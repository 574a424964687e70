package ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A magic brush: the picture shown in the picker and the pictures stamped in turn along a stroke.
 */
public class DrawBitmapModel {
    public int mainIcon;
    public List<Integer> lstIconWhenDrawing;
    public List<Bitmap> lstBitmaps;

    public DrawBitmapModel(int mainIcon, List<Integer> lstIconWhenDrawing) {
        this.mainIcon = mainIcon;
        this.lstIconWhenDrawing = lstIconWhenDrawing;
    }

    /** The index-th stamp, counting round the list; the pictures are decoded on first use. */
    public Bitmap getBitmapByIndex(Context context, int index) {
        if (lstBitmaps == null) {
            lstBitmaps = new ArrayList<>();
            for (int id : lstIconWhenDrawing) {
                lstBitmaps.add(BitmapFactory.decodeResource(context.getResources(), id));
            }
        }
        return lstBitmaps.get(index % lstBitmaps.size());
    }
}
