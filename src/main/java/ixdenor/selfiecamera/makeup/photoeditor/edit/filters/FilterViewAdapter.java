/*
 * Binds a list of preview bitmaps and a list of filter entries, matched by position, into a
 * horizontal row. Each holder's click listener records the position, sends that entry's config
 * string to FilterListener and rebinds every row, so only the tapped item shows the selected
 * marker.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * A row of filter previews, one per config. A tap selects the preview and hands its config to the
 * listener.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    public List<Bitmap> bitmaps;
    public FilterListener mFilterListener;
    public Context context;
    public List<FilterUtils.FilterBean> filterBeanList;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    public int selectedFilterIndex = 0;

    public FilterViewAdapter(List<Bitmap> bitmaps, FilterListener filterListener, Context context, List<FilterUtils.FilterBean> filterBeanList) {
        this.bitmaps = bitmaps;
        this.mFilterListener = filterListener;
        this.context = context;
        this.filterBeanList = filterBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imgFilterView.setImageBitmap(bitmaps.get(position));
        holder.txtFilterName.setText(filterBeanList.get(position).name);
        // INVISIBLE keeps the marker's space, so the rows do not change size when the selection
        // moves.
        holder.viewSelectedFilter.setVisibility(position == selectedFilterIndex ? View.VISIBLE : View.INVISIBLE);
    }

    /** The previews list is shared with the host, which may empty it. */
    @Override
    public int getItemCount() {
        // The count comes from the bitmaps, not the configs, so filterBeanList must have at least
        // as many entries as there are bitmaps.
        return bitmaps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgFilterView;
        public TextView txtFilterName;
        public View viewSelectedFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFilterView = itemView.findViewById(R.id.imgFilterView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            viewSelectedFilter = itemView.findViewById(R.id.viewSelectedFilter);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, so it reflects the list as it is then
                // rather than at bind time.
                selectedFilterIndex = getAdapterPosition();
                // The listener receives the config string, not the display name.
                mFilterListener.onFilterSelected(filterBeanList.get(selectedFilterIndex).config);
                // Rebinds every row so the old marker is hidden and the new one is shown.
                notifyDataSetChanged();
            });
        }
    }
}
