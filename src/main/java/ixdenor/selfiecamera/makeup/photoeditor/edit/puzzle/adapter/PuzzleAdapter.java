/*
 * Lists collage layouts in a RecyclerView, each shown as a small preview drawn at bind time from
 * the layout's areas. selectedIndex is shared by the binder and the click handler and decides
 * which preview gets the highlight colour. A click stores the row's position, rebinds every row
 * and hands that layout and its position to onItemClickListener.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.Area;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayout;

/**
 * The layout list of the collage editor: a small drawing of each layout's areas. A tap selects
 * the layout and hands it to the listener.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int position);
    }

    /**
     * Preview side in pixels: each row's areas are drawn on a 96 by 96 bitmap.
     */
    private static final int PREVIEW_SIZE = 96;

    public List<PuzzleLayout> layoutData = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedIndex = -1;

    /**
     * The layouts to offer; the previews are drawn from them, so bitmaps are not used.
     */
    public void refreshData(List<PuzzleLayout> layoutData, List<Bitmap> bitmapData) {
        // The list is held as given, and every row is rebound.
        this.layoutData = layoutData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The index of the selected layout, -1 for none.
     */
    public void setSelectedIndex(int selectedIndex) {
        // No rows are rebound here; the caller must notify the adapter for the highlight to move.
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_puzzle_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new bitmap is drawn on every bind.
        Bitmap preview = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(position == selectedIndex ? Color.parseColor("#E91E63") : Color.parseColor("#9E9E9E"));
        RectF bounds = new RectF(0, 0, PREVIEW_SIZE, PREVIEW_SIZE);
        for (Area area : layoutData.get(position).areas) {
            // 3 px of padding and corner radian keep the areas apart on the small preview.
            canvas.drawPath(area.getPath(bounds, 3, 3), paint);
        }
        holder.imgLayout.setImageBitmap(preview);
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imgLayout = itemView.findViewById(R.id.imgLayout);
            itemView.setOnClickListener(v -> {
                // All rows are rebound, so the old selection loses its highlight and the new one
                // gets it.
                selectedIndex = getAdapterPosition();
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(layoutData.get(selectedIndex), selectedIndex);
                }
            });
        }
    }
}
