/*
 * Feeds a GridView with cells that are either folders, showing a name and a count, or photos,
 * showing a selected-count badge. Thumbnails load off the main thread: each bind puts a
 * placeholder AsyncDrawable in the cell that weakly holds the BitmapWorkerTask loading it. A later
 * bind of a reused cell can then find that task, and keep it if it is for the same position or
 * cancel it otherwise. A finished task sets its bitmap only if its cell still shows that task's
 * drawable.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.util.Utils_GridViewItem;

public class CollageAlbumPhotoAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Used as given; getItemId returns the position, which also serves as the key that
     * cancelPotentialWork matches.
     */
    public List<Utils_GridViewItem> mItems;
    public Bitmap placeHolder;
    public GridView gridView;
    public Context context;

    public CollageAlbumPhotoAdapter(Context context, List<Utils_GridViewItem> mItems, GridView gridView) {
        this.mItems = mItems;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        // Decoded once and shared by every placeholder drawable this adapter creates.
        this.placeHolder = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_placeholder);
        this.context = context;

    }

    public int getCount() {
        return this.mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell keeps its ViewHolder as its tag, so the view lookups run only on first
        // inflation.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textPath = convertView.findViewById(R.id.textView_path);
            viewHolder.textCount = convertView.findViewById(R.id.textViewCount);
            viewHolder.imageView = convertView.findViewById(R.id.imageView);
            viewHolder.textContainer = convertView.findViewById(R.id.grid_item_text_container);
            viewHolder.selectedCount = convertView.findViewById(R.id.textViewSelectedItemCount);
            viewHolder.textViewSelectedItemCount1 = convertView.findViewById(R.id.textViewSelectedItemCount1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String folderName = this.mItems.get(position).getFolderName();
        // A non-empty folder name marks a folder cell, and a null or empty one marks a photo cell;
        // each branch resets the other branch's views because a reused cell may have shown the
        // other kind.
        if (folderName != null && folderName.length() != 0) {
            if (viewHolder.textContainer.getVisibility() == View.GONE) {
                viewHolder.textContainer.setVisibility(View.VISIBLE);
            }

            viewHolder.textPath.setText(this.mItems.get(position).getFolderName());
            viewHolder.textCount.setText(this.mItems.get(position).mCount);
            if (viewHolder.selectedCount.getVisibility() == View.VISIBLE) {
                viewHolder.selectedCount.setVisibility(View.INVISIBLE);
                viewHolder.textViewSelectedItemCount1.setVisibility(View.INVISIBLE);
            }
        } else {
            if (viewHolder.textContainer.getVisibility() == View.VISIBLE) {
                viewHolder.textContainer.setVisibility(View.GONE);
            }

            // A count of 0 or less hides the badge; a count of 3 shows "3" with both badge views
            // visible.
            if (this.mItems.get(position).mSelectedItemCount > 0) {
                viewHolder.selectedCount.setText(String.valueOf(this.mItems.get(position).mSelectedItemCount));
                if (viewHolder.selectedCount.getVisibility() == View.INVISIBLE) {
                    viewHolder.selectedCount.setVisibility(View.VISIBLE);
                    viewHolder.textViewSelectedItemCount1.setVisibility(View.VISIBLE);
                }
            } else if (viewHolder.selectedCount.getVisibility() == View.VISIBLE) {
                viewHolder.selectedCount.setVisibility(View.INVISIBLE);
                viewHolder.textViewSelectedItemCount1.setVisibility(View.INVISIBLE);
            }
        }

        // Called on every bind, including a rebind of the same position, so the repeat check lives
        // in cancelPotentialWork.
        this.loadBitmap(position, viewHolder.imageView, mItems.get(position));
        return convertView;
    }

    public void loadBitmap(long resId, ImageView imageView, Utils_GridViewItem item) {
        // False only when the cell already runs a task for this same position; that task goes on
        // and no new one starts.
        if (cancelPotentialWork(resId, imageView)) {
            CollageAlbumPhotoAdapter.BitmapWorkerTask task = new CollageAlbumPhotoAdapter.BitmapWorkerTask(imageView, item);
            CollageAlbumPhotoAdapter.AsyncDrawable asyncDrawable = new CollageAlbumPhotoAdapter.AsyncDrawable(this.context.getResources(), this.placeHolder, task);
            // The placeholder shows until the task delivers, and it carries the task so later
            // binds can find it.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(resId);
        }

    }

    public static boolean cancelPotentialWork(long data, ImageView imageView) {
        CollageAlbumPhotoAdapter.BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            long bitmapData = bitmapWorkerTask.data;
            // data stays 0 until doInBackground stores the position, so a task that has not
            // started never counts as a match, and neither does position 0, which always cancels
            // and restarts. For example, a cell loading position 5 keeps its task when rebound to
            // 5, and a rebind to 12 cancels it.
            if (bitmapData != 0L && bitmapData == data) {
                return false;
            }

            bitmapWorkerTask.cancel(true);
        }

        return true;
    }

    public static CollageAlbumPhotoAdapter.BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof CollageAlbumPhotoAdapter.AsyncDrawable) {
                CollageAlbumPhotoAdapter.AsyncDrawable asyncDrawable = (CollageAlbumPhotoAdapter.AsyncDrawable)drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    public static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak so the drawable does not keep a finished or cancelled task alive.
         */
        public final WeakReference<CollageAlbumPhotoAdapter.BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, CollageAlbumPhotoAdapter.BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            this.bitmapWorkerTaskReference = new WeakReference<CollageAlbumPhotoAdapter.BitmapWorkerTask>(bitmapWorkerTask);
        }

        public CollageAlbumPhotoAdapter.BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    public class BitmapWorkerTask extends AsyncTask<Long, Void, Bitmap> {
        /**
         * Weak so a pending task does not keep a discarded cell alive; a cleared reference makes
         * getBitmapWorkerTask return null, and the bitmap is dropped.
         */
        public final WeakReference<ImageView> imageViewReference;
        public final Utils_GridViewItem item;
        public long data = 0L;

        private BitmapWorkerTask(ImageView imageView, Utils_GridViewItem item) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.item = item;
        }

        protected Bitmap doInBackground(Long... params) {
            this.data = params[0];
            // getImage runs on the background thread; a null result is skipped in onPostExecute.
            return this.item.getImage();
        }

        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task's result is discarded.
            if (this.isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                ImageView imageView = this.imageViewReference.get();
                CollageAlbumPhotoAdapter.BitmapWorkerTask bitmapWorkerTask = CollageAlbumPhotoAdapter.getBitmapWorkerTask(imageView);
                // If the cell was rebound, its drawable belongs to a newer task, so this older
                // bitmap is not set.
                if (this == bitmapWorkerTask) {
                    imageView.setImageBitmap(bitmap);
                }
            }

        }
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView selectedCount;
        public View textContainer;
        public TextView textCount;
        public TextView textPath;
        public LinearLayout textViewSelectedItemCount1;
    }
}
