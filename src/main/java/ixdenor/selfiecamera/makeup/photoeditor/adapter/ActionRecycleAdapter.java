/*
 * Binds a list of ActionItem objects to RecyclerView rows, each showing the item's icon, its name
 * in the gotham font from assets, and a marker when the item is selected. Rows are inflated from
 * one fixed layout, and the view holder caches its three views so binding only sets content.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.model.ActionItem;

public class ActionRecycleAdapter extends RecyclerView.Adapter<ActionRecycleAdapter.ViewHolder> {

    public Context context;
    public int resource;
    public int textViewResourceId;
    /**
     * Held by reference, not copied; after changing the caller's list, the adapter must be
     * notified for rows to update.
     */
    public final List<ActionItem> actionItems;

    public ActionRecycleAdapter(Context context, int resource, int textViewResourceId, List<ActionItem> objects) {
        this.context = context;
        this.actionItems = objects;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public int getItemCount() {
        return this.actionItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_list_action_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ActionItem ai = actionItems.get(position);

        // Both branches are needed because holders are reused; INVISIBLE keeps the marker's space
        // so the row layout does not shift.
        if(ai.isSelected()){
            holder.selectedImageView.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectedImageView.setVisibility(View.INVISIBLE);
        }

        holder.roundImageView.setImageResource(ai.getResId());
        // An item with no resource name is shown with the fixed label BACK.
        if (ai.getResName() != null)
            holder.textView.setText(ai.getResName().getName());
        else
            holder.textView.setText("BACK");

        // The font is loaded from assets again on each bind.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/gotham.otf"));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView roundImageView;
        public TextView textView;
        public ImageView selectedImageView;

        public ViewHolder(View view) {
            super(view);
            roundImageView = view.findViewById(R.id.img_action_item);
            textView = view.findViewById(R.id.txt_action_name);
            selectedImageView = view.findViewById(R.id.img_select_state);
        }
    }
}
