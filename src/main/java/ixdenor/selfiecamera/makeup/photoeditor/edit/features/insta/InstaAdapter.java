package ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta;

import android.content.Context;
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
 * The background list: colours, then (withDrawables) the background pictures. Every item is a
 * resource id the host can set as a view background. A tap selects it and hands it to the listener.
 */
public class InstaAdapter extends RecyclerView.Adapter<InstaAdapter.ViewHolder> {

    public interface BackgroundInstaListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /** One background: a colour or a drawable resource id. */
    public static class SquareView {
        public int drawableId;

        public SquareView(int drawableId) {
            this.drawableId = drawableId;
        }
    }

    public Context context;
    public BackgroundInstaListener backgroundInstaListener;
    public List<SquareView> squareViewList = new ArrayList<>();
    public int selectedSquareIndex = -1;

    public InstaAdapter(Context context, BackgroundInstaListener backgroundInstaListener, boolean withDrawables) {
        this.context = context;
        this.backgroundInstaListener = backgroundInstaListener;
        squareViewList.add(new SquareView(R.color.insta_bg_white));
        squareViewList.add(new SquareView(R.color.insta_bg_black));
        squareViewList.add(new SquareView(R.color.insta_bg_red));
        squareViewList.add(new SquareView(R.color.insta_bg_pink));
        squareViewList.add(new SquareView(R.color.insta_bg_purple));
        squareViewList.add(new SquareView(R.color.insta_bg_blue));
        squareViewList.add(new SquareView(R.color.insta_bg_green));
        squareViewList.add(new SquareView(R.color.insta_bg_yellow));
        squareViewList.add(new SquareView(R.color.insta_bg_orange));
        if (withDrawables) {
            squareViewList.add(new SquareView(R.drawable.beauty_insta_bg_1));
            squareViewList.add(new SquareView(R.drawable.beauty_insta_bg_2));
            squareViewList.add(new SquareView(R.drawable.beauty_insta_bg_3));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imgBrush.setBackgroundResource(squareViewList.get(position).drawableId);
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
                backgroundInstaListener.onBackgroundSelected(squareViewList.get(selectedSquareIndex));
                notifyDataSetChanged();
            });
        }
    }
}
