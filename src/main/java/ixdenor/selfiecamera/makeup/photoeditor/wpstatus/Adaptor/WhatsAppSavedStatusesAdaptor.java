package ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAViewImageActivity;

/**
 * Grid of the statuses saved into WhatsAppStatusesDir, with share and delete on each row; a tap
 * opens the viewer on this list (WAViewImageActivity reads the static arrayList when SAVED). The
 * share (shareVia) and the share/delete count (sharePerAds) are the picture grid's.
 */
public class WhatsAppSavedStatusesAdaptor extends WhatsAppPictureAdaptor {

    public static ArrayList<ModelStatus> arrayList;

    public WhatsAppSavedStatusesAdaptor(Context context, ArrayList<ModelStatus> arrayList2) {
        super(context, arrayList2);
        arrayList = arrayList2;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SavedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wpcard_item_whatsapp_saved_pictures, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int i) {
        String path = arrayList.get(i).getFull_path();
        Glide.with(this.acontext).load(path).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(holder.imageView);
        holder.iv_play.setVisibility(path.endsWith(".mp4") ? View.VISIBLE : View.GONE);
    }

    /** Asks first; the row goes only when the file is deleted. */
    public void deleteFile(String path, int position) {
        new AlertDialog.Builder(acontext, R.style.Widget_Discard_DialogTheme)
                .setMessage(R.string.dialog_delete_status)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    if (new File(path).delete()) {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        Toast.makeText(acontext, "Status Deleted", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /** The picture row's views, with delete in place of save. */
    public class SavedViewHolder extends MyViewHolder {
        public ImageButton img_btn_delete;

        public SavedViewHolder(View view) {
            super(view);
            this.img_btn_delete = view.findViewById(R.id.img_btn_delete);
            // the row's index is read at tap time, so it follows earlier deletes
            view.setOnClickListener(v -> {
                Intent intent = new Intent(acontext, WAViewImageActivity.class);
                intent.putExtra("video", arrayList.get(getAdapterPosition()).getFull_path());
                intent.putExtra("type", arrayList.get(getAdapterPosition()).getType() + "");
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("SAVED", true);
                acontext.startActivity(intent);
            });
            img_btn_share.setOnClickListener(v -> {
                String path = arrayList.get(getAdapterPosition()).getFull_path();
                shareVia(WAViewImageActivity.getMimeType(path), path);
                sharePerAds();
            });
            img_btn_delete.setOnClickListener(v -> {
                deleteFile(arrayList.get(getAdapterPosition()).getFull_path(), getAdapterPosition());
                sharePerAds();
            });
        }
    }
}
