package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The collage background lists: plain colours, gradients (drawable resources), or the pieces'
 * photos (the host blurs the one picked). A tap selects an item and hands it to the listener.
 */
public class PuzzleBackgroundAdapter extends RecyclerView.Adapter<PuzzleBackgroundAdapter.ViewHolder> {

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

    public Context context;
    public BackgroundChangeListener backgroundChangeListener;
    public List<SquareView> squareViewList = new ArrayList<>();
    public int selectedSquareIndex = -1;

    /**
     * The colour list.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener) {
        this.context = context;
        this.backgroundChangeListener = backgroundChangeListener;
        String[] colors = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3", "#4CAF50", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};
        for (String color : colors) {
            squareViewList.add(new SquareView(Color.parseColor(color), color, true));
        }
    }

    /**
     * The gradient list.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener, boolean isGradient) {
        this.context = context;
        this.backgroundChangeListener = backgroundChangeListener;
        squareViewList.add(new SquareView(R.drawable.beauty_puzzle_gradient_1, "Gradient 1", false));
        squareViewList.add(new SquareView(R.drawable.beauty_puzzle_gradient_2, "Gradient 2", false));
        squareViewList.add(new SquareView(R.drawable.beauty_puzzle_gradient_3, "Gradient 3", false));
    }

    /**
     * The photo list, one item for each drawable.
     */
    public PuzzleBackgroundAdapter(Context context, BackgroundChangeListener backgroundChangeListener, List<Drawable> drawables) {
        this.context = context;
        this.backgroundChangeListener = backgroundChangeListener;
        for (Drawable drawable : drawables) {
            SquareView squareView = new SquareView(0, "", false);
            squareView.isBitmap = true;
            squareView.drawable = drawable;
            squareViewList.add(squareView);
        }
    }

    /**
     * The index of the selected item, -1 for none.
     */
    public void setSelectedSquareIndex(int selectedSquareIndex) {
        this.selectedSquareIndex = selectedSquareIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SquareView squareView = squareViewList.get(position);
        holder.imgBrush.setImageDrawable(squareView.drawable);
        if (squareView.isColor) {
            holder.imgBrush.setBackgroundColor(squareView.drawableId);
        } else if (squareView.drawable == null) {
            holder.imgBrush.setBackgroundResource(squareView.drawableId);
        } else {
            holder.imgBrush.setBackground(null);
        }
        holder.viewSelected.setVisibility(position == selectedSquareIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return squareViewList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBrush;
        public View viewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBrush = itemView.findViewById(R.id.imgBrush);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            itemView.setOnClickListener(v -> {
                selectedSquareIndex = getAdapterPosition();
                notifyDataSetChanged();
                backgroundChangeListener.onBackgroundSelected(squareViewList.get(selectedSquareIndex));
            });
        }
    }
}
