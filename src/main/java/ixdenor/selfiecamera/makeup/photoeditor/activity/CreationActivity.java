/*
 * Lists the app's saved photos from a folder under the public DCIM directory as a two-column grid,
 * newest first. loadData sorts the files on the calling thread, then filters and wraps them in a
 * background task. The adapter is attached on completion, or an empty-state message is shown.
 * Pull-to-refresh calls loadData again, which starts a new scan into a new list. The refresh
 * spinner is stopped as soon as that scan has been started.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.CreationsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;

/**
 * Activity for Creations
 */

public class CreationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced with a new list on every load. Earlier adapters keep the list they were given.
     */
    public ArrayList<ModelStatus> data;
    public RecyclerView rv;
    public TextView textView;
    public Animation shake1;
    public ImageView ic_ads;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_creation);
        init();
    }

    private void init() {

        shake1 = AnimationUtils.loadAnimation(this, R.anim.shake1);

        ic_ads = findViewById(R.id.ic_ads);
        ic_ads.startAnimation(shake1);
        ImageView imageView = findViewById(R.id.exitEditMode);
        imageView.setOnClickListener(view -> {
            finish();

        });
        rv = findViewById(R.id.rv_photos);
        mSwipeRefreshLayout = findViewById(R.id.contentView);
        mSwipeRefreshLayout.setOnRefreshListener(CreationActivity.this);
        textView = findViewById(R.id.textView);
        rv.setHasFixedSize(true);
        loadData();

    }


    public void loadData() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();


        // The folder is named "Beauty Camera" inside DCIM. If it does not exist, no task runs and
        // the empty message is set at once.
        File imagePath = new File(path + "/Beauty Camera");
        data = new ArrayList<>();
        // Each scan fills and shows its own list, so a scan still running at a refresh cannot
        // add into the new one.
        final ArrayList<ModelStatus> scanned = data;
        if (imagePath.exists()) {
            final File[] files = imagePath.listFiles();

            try {
                // Sorts by last-modified time in descending order. For example, files stamped 200
                // and 100 come out as 200 then 100. If listFiles returned null, the exception is
                // caught and logged here, and the background loop's own catch then leaves the list
                // empty.
                Arrays.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            final String finalPath = imagePath.getPath();
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    try {
                        for (int file_pos = 0; file_pos < files.length; file_pos++) {
                            // The match is case-sensitive, so only lowercase .png and .jpg names
                            // are kept. For example, "a.JPG" is skipped.
                            if ((files[file_pos].getName().endsWith(".png")) ||(files[file_pos].getName().endsWith(".jpg"))){
                                String imgPath = finalPath + "/" + files[file_pos].getName();
                                // The title drops the last four characters, which is the
                                // extension. For example, "selfie_7.jpg" becomes "selfie_7". The
                                // third argument is always 0 here.
                                ModelStatus modelStatus = new ModelStatus(imgPath, files[file_pos].getName().substring(0, files[file_pos].getName().length() - 4), 0);
                                scanned.add(modelStatus);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // An empty result, including one from a failed listing, shows the same message
                    // as a missing folder.
                    if (scanned.size() == 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("No photos available \nCreate some photos & come back again");
                    } else {
                        // a refresh that finds photos takes down the earlier empty message
                        textView.setVisibility(View.GONE);
                        CreationsAdapter adapter1 = new CreationsAdapter(CreationActivity.this, scanned);
                        rv.setAdapter(adapter1);

                        // A new two-column layout manager is set on each load that finds photos.
                        GridLayoutManager layoutManager = new GridLayoutManager(CreationActivity.this, 2);
                        rv.setLayoutManager(layoutManager);

                    }

                }
            }.execute();

        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("No photos available \nCreate some photos & come back again");
        }


        // This runs right after the task is started, not when it finishes. The refresh spinner
        // therefore stops before the scan is done, and the grid may update a moment later.
        refreshItems();

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Only stops the swipe spinner. It does not touch the list or the adapter.
     */
    public void onItemsLoadComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void refreshItems() {
        onItemsLoadComplete();
    }
}
