/*
 * Turns each GalleryAlbum into a list row and passes a tapped album to the listener given at
 * construction. Views are reused through convertView, and each reuse rebinds the text, the
 * thumbnail and the click handler.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * The album list: each row shows the album's first photo, its name and how many photos it holds;
 * a tap hands the album to the listener.
 */
public class GalleryAlbumAdapter extends ArrayAdapter<GalleryAlbum> {

    public interface OnGalleryAlbumClickListener {
        void onGalleryAlbumClick(GalleryAlbum album);
    }

    public final OnGalleryAlbumClickListener mListener;

    public GalleryAlbumAdapter(FragmentActivity activity, ArrayList<GalleryAlbum> albums, OnGalleryAlbumClickListener listener) {
        super(activity, R.layout.beauty_item_gallery_album, albums);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no row to recycle; a recycled row keeps its old views
        // and gets new contents below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.beauty_item_gallery_album, null);
        }
        final GalleryAlbum album = getItem(position);
        ((TextView) convertView.findViewById(R.id.albumName)).setText(album.getAlbumName() + " (" + album.getImageList().size() + ")");
        // The thumbnail is the first path, so each album is expected to hold at least one photo.
        // Glide loads it from the file path.
        PhotoUtils.loadImageWithGlide(getContext(), convertView.findViewById(R.id.imageView), album.getImageList().get(0));
        // The listener is set again on every bind so that a recycled row reports its current
        // album, not the one it showed before.
        convertView.setOnClickListener(v -> mListener.onGalleryAlbumClick(album));
        return convertView;
    }
}
