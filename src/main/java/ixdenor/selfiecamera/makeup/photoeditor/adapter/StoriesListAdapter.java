/*
 * Shows a list of story items, each with a thumbnail, a play icon for videos and a download
 * button. Binding loads the first image candidate with Glide; media type 2 counts as video
 * everywhere, and any other value counts as an image. Tapping a row opens a viewer activity with
 * the media URL. Tapping the download icon starts a DownloadFileAsync task with a URL and a file
 * path. The task shows a modal dialog on the UI thread, copies the HTTP body to the file on a
 * background thread while publishing percentages, and then shows a toast and dismisses the dialog.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.OnItemClick;
import ixdenor.selfiecamera.makeup.photoeditor.model.ItemModel;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.ImageViewerActivity;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.ViewerActivity.VIdeoViewerActivity;

public class StoriesListAdapter extends RecyclerView.Adapter<StoriesListAdapter.ViewHolder> {
    /**
     * The caller's list is held as given, not copied, so the caller's changes appear only after
     * the adapter is notified of them.
     */
    public final ArrayList<ItemModel> storyItemModelList;
    public final Context context;
    public final int DOWNLOAD_NOTIFICATION_ID = 150;

    public boolean isDownloading;
    public OnItemClick onItemClick;

    public StoriesListAdapter(Context context, OnItemClick onItemClick, ArrayList<ItemModel> storyItemModelList) {
        this.context = context;
        this.storyItemModelList = storyItemModelList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data exists.
        return this.storyItemModelList == null ? 0 : this.storyItemModelList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final ItemModel storyItemModel = storyItemModelList.get(i);
        try {
            // The play icon is set in both branches because recycled rows may still carry the
            // previous item's visibility.
            if (storyItemModel.getMedia_type() == 2) {
                holder.iv_play.setVisibility(View.VISIBLE);
            } else {
                holder.iv_play.setVisibility(View.GONE);
            }
            // Videos also take their thumbnail from the first image candidate. A missing candidate
            // throws here, and the catch only logs it, so one bad item does not stop the bind.
            Glide.with(context).load(storyItemModel.getImage_versions2().getCandidates().get(0).getUrl()).into(holder.pcw);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        holder.itemView.setOnClickListener(v -> {
            try {
                Intent intent;
                String str;
                String url;
                // The media type picks both the viewer activity and the extra key, so "video"
                // always goes with VIdeoViewerActivity and "image" with ImageViewerActivity.
                if (storyItemModel.getMedia_type() == 2) {
                    intent = new Intent(context, VIdeoViewerActivity.class);
                    str = "video";
                    url = storyItemModel.getVideo_versions().get(0).getUrl();
                } else {
                    intent = new Intent(context, ImageViewerActivity.class);
                    str = "image";
                    url = storyItemModel.getImage_versions2().getCandidates().get(0).getUrl();
                }
                intent.putExtra(str, url);
                intent.putExtra("type", "0");
                intent.putExtra("atype", "0");
                context.startActivity(intent);
            } catch (Exception e) {
                if (storyItemModel.getMedia_type() == 2) {
                    Toast.makeText(context, "This video can't play", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "This image can't open", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }
        });
        holder.tv_download.setOnClickListener(v -> {
            // For example, a video item with id "123" is saved to DCIM/Beauty
            // Camera/insta/story_123.mp4. Downloading the same item again overwrites that file.
            String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Beauty Camera/insta/";
            try {
                if (storyItemModel.getMedia_type() == 2) {
                    // The execute arguments must be in the order URL, then path, because
                    // doInBackground reads them as sUrl[0] and sUrl[1].
                    new DownloadFileAsync().execute(storyItemModel.getVideo_versions().get(0).getUrl(), (str + "story_") + storyItemModel.getId() + ".mp4");
                } else {
                    new DownloadFileAsync().execute(storyItemModel.getImage_versions2().getCandidates().get(0).getUrl(), (str + "story_") + storyItemModel.getId() + ".png");
                }
            } catch (Exception e) {
                // An item with no video or image candidate has nothing to download.
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder receives the same click callback that the adapter was given.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.beauty_insta_post_items, viewGroup, false), onItemClick);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView tv_download, iv_play;
        public ImageView pcw;
        public TextView tvPercentage;
        public ProgressBar progressBar;

        public OnItemClick onItemClick;

        public ViewHolder(View view, OnItemClick onItemClick) {
            super(view);
            tv_download = view.findViewById(R.id.tv_download);
            pcw = view.findViewById(R.id.pcw);
            iv_play = view.findViewById(R.id.iv_play);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            progressBar = view.findViewById(R.id.progressBar);
            this.onItemClick = onItemClick;
        }
    }

    public String contentTitle, statusText;


    /**
     * The parameters are the source URL and the destination file path, in that order. The result
     * is the path when the whole file was written, else null. A dialog that can't be cancelled
     * blocks the screen until onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileAsync extends AsyncTask<String, Integer, String> {
        /**
         * The dialog is created on the UI thread in onPreExecute and used later by
         * onProgressUpdate and onPostExecute.
         */
        public ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog needs a context that can show a window, such as an Activity, so the
            // adapter's context must be one.
            this.dialog = new ProgressDialog(StoriesListAdapter.this.context);
            this.dialog.setMessage("Downloading....");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            OutputStream outputStream = null;
            try {
                urlConnection = (HttpURLConnection) new URL(sUrl[0]).openConnection();
                urlConnection.connect();
                // Only HTTP 200 counts as success. Any other code goes to the else branch, which
                // closes the streams and ends by returning null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the server sends no length. In that case
                    // the file is still copied, but no progress is published.
                    int fileLength = urlConnection.getContentLength();
                    inputStream = urlConnection.getInputStream();
                    // The insta folder is made on the first download.
                    new File(sUrl[1]).getParentFile().mkdirs();
                    // Passing false truncates any existing file instead of appending to it.
                    outputStream = new FileOutputStream(sUrl[1], false);
                    byte[] data = new byte[4096];
                    long total = 0;
                    // Reads until the stream returns -1 and checks for cancellation between
                    // 4096-byte chunks, so a cancel takes effect within one chunk.
                    while (true) {
                        int count = inputStream.read(data);
                        if (count == -1) {
                            break;
                        } else if (isCancelled()) {
                            inputStream.close();
                            try {
                                outputStream.close();
                                inputStream.close();
                            } catch (IOException e) {
                            }
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                            // After a cancel, AsyncTask calls onCancelled instead of
                            // onPostExecute, so no toast is shown for this null.
                            return null;
                        } else {
                            total += count;
                            if (fileLength > 0) {
                                // The multiplication is done in long so that large files cannot
                                // overflow. For example, 2048 bytes read of 8192 gives 25.
                                publishProgress((int) ((total * 100) / fileLength));
                            }
                            outputStream.write(data, 0, count);
                        }
                    }
                    try {
                        outputStream.close();
                        inputStream.close();
                    } catch (IOException e2) {
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    // The returned path is the success signal that onPostExecute checks against
                    // null.
                    return sUrl[1];
                } else {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e3) {
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception e4) {
                Log.e("TAG", "doInBackground: " + e4.getMessage());
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e5) {
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Throwable th2) {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e6) {
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                throw th2;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // The value is the 0 to 100 percentage computed in doInBackground.
            this.dialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String str) {
            // Runs for every finish that was not cancelled. The result is null when no file was
            // written.
            Toast.makeText(StoriesListAdapter.this.context, str != null ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();
            // Checks that the dialog exists and is still showing before dismissing it.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
