/*
 * Builds the ratio list and highlights the entry at lastSelectedView. A tap moves the highlight
 * there and passes that entry, null for Free, to the listener if one is set.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.steelkiwi.cropiwa.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The aspect ratio list. The crop list starts with "Free" (a null ratio); the collage list
 * (isCollage) has fixed ratios only. A tap selects a ratio and hands it to the listener.
 */
public class AspectRatioPreviewAdapter extends RecyclerView.Adapter<AspectRatioPreviewAdapter.ViewHolder> {

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio aspectRatio);
    }

    public List<AspectRatio> ratios = new ArrayList<>();
    public OnNewSelectedListener listener;
    public int lastSelectedView = -1;

    public AspectRatioPreviewAdapter(boolean isCollage) {
        if (!isCollage) {
            // The null entry is the free ratio, shown as "Free" and placed first so that it has
            // index 0.
            ratios.add(null);
        }
        // Nine fixed width:height ratios: square, then portrait, then landscape. The crop list has
        // 10 entries and the collage list 9.
        int[][] pairs = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {3, 2}, {16, 9}};
        for (int[] pair : pairs) {
            ratios.add(new AspectRatio(pair[0], pair[1]));
        }
    }

    public void setListener(OnNewSelectedListener listener) {
        this.listener = listener;
    }

    /** The index of the selected ratio, -1 for none. */
    public void setLastSelectedView(int lastSelectedView) {
        this.lastSelectedView = lastSelectedView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_aspect_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        holder.tvRatio.setText(ratio == null ? "Free" : ratio.getWidth() + ":" + ratio.getHeight());
        // Only the row at lastSelectedView is highlighted; the default -1 highlights none.
        holder.tvRatio.setBackgroundColor(position == lastSelectedView ? Color.parseColor("#E91E63") : Color.parseColor("#424242"));
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRatio;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRatio = itemView.findViewById(R.id.tvRatio);
            itemView.setOnClickListener(v -> {
                lastSelectedView = getAdapterPosition();
                // Rebinding all rows clears the previous highlight and marks the tapped one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onNewAspectRatioSelected(ratios.get(lastSelectedView));
                }
            });
        }
    }
}
