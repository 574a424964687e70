/*
 * Counts picks in mSelectedImages as the album fragments call selectImage, and shows the running
 * count on the Done button. Done and the limit both go through done(), which is the only place the
 * result is set.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 * Picks photos from the albums (GalleryAlbumFragment, then an album's GalleryAlbumImageFragment):
 * at most the extra imageCount. Done, or reaching that count, returns RESULT_OK with the paths in
 * selectedImages.
 */
public class SelectPhotoActivity extends AppCompatActivity {
    public final ArrayList<String> mSelectedImages = new ArrayList<>();
    public int mImageCount;
    public Button mDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_select_photo);
        // Defaults to one photo when the caller gives no count, so the first pick then finishes at
        // once.
        mImageCount = getIntent().getIntExtra(BaseActivity.EXTRA_IMAGE_COUNT, 1);
        mDoneButton = findViewById(R.id.btn_done);
        mDoneButton.setOnClickListener(v -> done());
        // Adds the first fragment only on a fresh start, because after recreation the fragment
        // manager restores its own fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new GalleryAlbumFragment()).commit();
        }
    }

    public void selectImage(String path) {
        mSelectedImages.add(path);
        mDoneButton.setText("Done (" + mSelectedImages.size() + ")");
        // Example: with imageCount 3, the third tap returns all three paths without waiting for
        // Done.
        if (mSelectedImages.size() >= mImageCount) {
            done();
        }
    }

    public void done() {
        // With nothing picked, no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (!mSelectedImages.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(BaseActivity.EXTRA_SELECTED_IMAGES, mSelectedImages));
        }
        finish();
    }
}
