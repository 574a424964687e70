/*
 * Lists downloaded media by file path, showing a Glide thumbnail for each path and a play icon for
 * paths containing ".mp4". Tapping a row opens the video or image viewer. The share button sends
 * the file as a FileProvider content URI, and the delete button asks for confirmation before
 * removing the file and the entry. The listeners capture the bind-time position, so every change
 * to strings needs a full rebind, which showDeleteDialog does with notifyDataSetChanged.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.ViewImageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.ImageViewerActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.VIdeoViewerActivity;

public class Insta_Download_Adapter extends RecyclerView.Adapter<Insta_Download_Adapter.ViewHolder> {

    public Context context;
    public ArrayList<String> strings;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View view;

    public Insta_Download_Adapter(Context context, ArrayList<String> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.wpcard_item_whatsapp_saved_pictures, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(strings.get(position)).into(holder.imginsta);
        // A substring test: "/d/clip.mp4" shows the play icon, while "/d/pic.jpg" hides it with
        // GONE so it takes no space.
        if (strings.get(position).contains(".mp4")) {
            holder.play.setVisibility(View.VISIBLE);
        } else {
            holder.play.setVisibility(View.GONE);
        }
        // The same ".mp4" test chooses VIdeoViewerActivity with the "video" extra or
        // ImageViewerActivity with the "image" extra; both get type and atype "0". If starting the
        // activity throws, a toast matching the media kind is shown instead.
        holder.itemView.setOnClickListener(v -> {
            try {
                if (strings.get(position).contains(".mp4")) {
                    Intent intent = new Intent(context, VIdeoViewerActivity.class);
                    intent.putExtra("video", strings.get(position));
                    intent.putExtra("type", "0");
                    intent.putExtra("atype", "0");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("image", strings.get(position));
                    intent.putExtra("type", "0");
                    intent.putExtra("atype", "0");
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                if (strings.get(position).contains(".mp4")) {
                    Toast.makeText(context, "This video can't play", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "This image can't open", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }
        });

        holder.share.setOnClickListener( v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The type follows the file's extension: video/mp4 or image/png.
            intent.setType(ViewImageActivity.getMimeType(strings.get(position)));
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException when no provider with matching paths covers the file.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(strings.get(position))));
            context.startActivity(Intent.createChooser(intent, "Share Video!"));
        });


        holder.delete.setOnClickListener(v -> showDeleteDialog(position, v));

    }


    /**
     * On confirm, the file is deleted if present and the media scanner rescans its path. The entry
     * is removed from strings even when the file was already gone. notifyDataSetChanged then
     * rebinds every row so the listeners pick up shifted positions: deleting position 1 of three
     * paths moves the old position 2 to 1, and its buttons now use 1. The Snackbar is anchored to
     * the tapped button.
     */
    public void showDeleteDialog(int position , View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.collage_lib_delete_message);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            File file = new File(strings.get(position));
            if (file.exists()) {
                file.delete();
                callBroadCast(String.valueOf(file));
            }
            strings.remove(position);
            notifyDataSetChanged();
            Snackbar.make(v, context.getString(R.string.photo_delete), Snackbar.LENGTH_SHORT).show();

        });
        // The negative button does nothing further; the dialog simply closes.
        builder.setNegativeButton(R.string.no, (dialog, which) -> {

        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Asks the media scanner to process the path so media listings reflect the deleted file; the
     * completion callback does nothing.
     */
    public void callBroadCast(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, (path1, uri) -> {

        });
    }


    @Override
    public int getItemCount() {

        return strings.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imginsta;
        public ImageButton share, delete;
        public ImageView play;

        public ViewHolder(View v) {
            super(v);
            imginsta = v.findViewById(R.id.imageView);
            delete = v.findViewById(R.id.img_btn_delete);
            share = v.findViewById(R.id.img_btn_share);
            play = v.findViewById(R.id.iv_play);

        }
    }
}
