package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * A picker list of beauty_row_brush rows, shared by the brush, background and collage pickers:
 * each row shows its item in imgBrush, and viewSelected only at the selected index (-1 for none).
 * A tap selects the row and hands its item to onItemPicked. Subclasses bind the item and pick the listener.
 */
public abstract class BrushRowAdapter<T> extends RecyclerView.Adapter<BrushRowAdapter<T>.ViewHolder> {

    public Context context;
    public List<T> items;
    public int selectedIndex;

    public BrushRowAdapter(Context context, List<T> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /** Shows item in the row's image. */
    public abstract void bindItem(ImageView imgBrush, T item);

    /** Hands the tapped item to the adapter's listener. */
    public abstract void onItemPicked(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder.imgBrush, items.get(position));
        holder.viewSelected.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBrush;
        public View viewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBrush = itemView.findViewById(R.id.imgBrush);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            itemView.setOnClickListener(v -> {
                selectedIndex = getAdapterPosition();
                onItemPicked(items.get(selectedIndex));
                notifyDataSetChanged();
            });
        }
    }
}
