package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The brush colours. A tap selects a colour and hands its code to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    public static final List<String> colors = Arrays.asList("#FFFFFF", "#000000", "#F44336", "#E91E63",
            "#9C27B0", "#3F51B5", "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B",
            "#FF9800", "#795548", "#9E9E9E");

    public Context context;
    public BrushColorListener brushColorListener;
    public int selectedColorIndex = 0;

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        this.context = context;
        this.brushColorListener = brushColorListener;
    }

    public void setSelectedColorIndex(int selectedColorIndex) {
        this.selectedColorIndex = selectedColorIndex;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imgBrush.setImageDrawable(null);
        holder.imgBrush.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.viewSelected.setVisibility(position == selectedColorIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBrush;
        public View viewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBrush = itemView.findViewById(R.id.imgBrush);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            itemView.setOnClickListener(v -> {
                selectedColorIndex = getAdapterPosition();
                brushColorListener.onColorChanged(colors.get(selectedColorIndex));
                notifyDataSetChanged();
            });
        }
    }
}
