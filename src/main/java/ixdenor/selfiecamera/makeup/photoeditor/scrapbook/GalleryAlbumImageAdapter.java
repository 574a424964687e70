/*
 * Shows one image per row from a list of path strings. Rows are reused through a ViewHolder stored
 * as the view's tag, and each path is loaded into its ImageView with
 * PhotoUtils.loadImageWithGlide. A single flag switches all rows between fit-center scaling and
 * the layout's center-crop.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;

public class GalleryAlbumImageAdapter extends ArrayAdapter<String> {
    public final LayoutInflater mInflater;
    /**
     * False means center-crop. It is changed through setImageFitCenter, which also refreshes the
     * list.
     */
    public boolean mImageFitCenter = false;

    public GalleryAlbumImageAdapter(Context context, List<String> datas) {
        super(context, R.layout.beauty_item_gallery_photo, datas);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; a recycled view already carries
        // its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.beauty_item_gallery_photo, parent, false);
            holder.imageView = convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so recycled rows follow setImageFitCenter too; CENTER_CROP is the
        // row layout's own scale type.
        holder.imageView.setScaleType(mImageFitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

        PhotoUtils.loadImageWithGlide(getContext(), holder.imageView, getItem(position));
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;

        private ViewHolder() {}
    }

    /**
     * notifyDataSetChanged makes the visible rows bind again, so the new scale type shows right
     * away.
     */
    public void setImageFitCenter(boolean imageFitCenter) {
        mImageFitCenter = imageFitCenter;
        notifyDataSetChanged();
    }
}
