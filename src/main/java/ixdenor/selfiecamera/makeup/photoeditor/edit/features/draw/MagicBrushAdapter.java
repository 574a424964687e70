package ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.DrawBitmapModel;

/**
 * The magic brushes. A tap selects one and hands it to the listener.
 */
public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.ViewHolder> {

    public Context context;
    public BrushMagicListener brushMagicListener;
    public List<DrawBitmapModel> drawBitmapModels;
    public int selectedColorIndex = 0;

    public MagicBrushAdapter(Context context, BrushMagicListener brushMagicListener) {
        this.context = context;
        this.brushMagicListener = brushMagicListener;
        this.drawBitmapModels = lstDrawBitmapModel(context);
    }

    public static List<DrawBitmapModel> lstDrawBitmapModel(Context context) {
        List<DrawBitmapModel> list = new ArrayList<>();
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_dots_1, Arrays.asList(R.drawable.beauty_magic_dots_1, R.drawable.beauty_magic_dots_2, R.drawable.beauty_magic_dots_3)));
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_squares_1, Arrays.asList(R.drawable.beauty_magic_squares_1, R.drawable.beauty_magic_squares_2, R.drawable.beauty_magic_squares_3)));
        list.add(new DrawBitmapModel(R.drawable.beauty_magic_diamonds_1, Arrays.asList(R.drawable.beauty_magic_diamonds_1, R.drawable.beauty_magic_diamonds_2, R.drawable.beauty_magic_diamonds_3)));
        return list;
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
        holder.imgBrush.setImageResource(drawBitmapModels.get(position).mainIcon);
        holder.viewSelected.setVisibility(position == selectedColorIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return drawBitmapModels.size();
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
                brushMagicListener.onMagicChanged(drawBitmapModels.get(selectedColorIndex));
                notifyDataSetChanged();
            });
        }
    }
}
