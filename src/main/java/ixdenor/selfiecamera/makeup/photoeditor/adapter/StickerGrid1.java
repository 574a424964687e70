/*
 * Shows a grid of thumbnails, one per ModelStatus, loading each full path with Glide and showing a
 * default placeholder while the image loads. The list starts empty and is replaced as a whole by
 * setOnlineData.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;

public class StickerGrid1 extends RecyclerView.Adapter<StickerGrid1.MyVholder> {

    public final LayoutInflater inflater;
    public ArrayList<ModelStatus> gridlist = new ArrayList<>();
    public Context context;

    public StickerGrid1(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyVholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyVholder(inflater.inflate(R.layout.beauty_item_snap, parent, false));
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must call
     * notifyDataSetChanged before the shown rows change.
     */
    public void setOnlineData(ArrayList<ModelStatus> list) {
        this.gridlist = list;
    }

    /**
     * pos must be a valid index into data; the placeholder drawable shows until Glide delivers the
     * image.
     */
    public void fillImage1(ArrayList<ModelStatus> data, ImageView image, int pos) {
        Glide.with(context).load(data.get(pos).getFull_path()).placeholder(R.drawable.piclist_icon_default).into(image);
    }

    @Override
    public void onBindViewHolder(MyVholder holder, int position) {
        fillImage1(gridlist, holder.image, position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return gridlist.size();
    }

    public static class MyVholder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyVholder( View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.thumbnail_image);
        }
    }
}
