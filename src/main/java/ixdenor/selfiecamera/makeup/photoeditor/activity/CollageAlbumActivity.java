/*
 * Shows a photo picker for building collages, limited by a count and a collage type passed in
 * through static fields. startAllPhotosActivity stores both values and launches this screen.
 * onCreate binds the views and calls showGallery, which adds the gallery fragment only when
 * storage read permission is already held; otherwise it shows the empty-state text. Back presses
 * from the system or the exit icon go to the fragment when it exists, or else close the screen.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.CollageSelectImageFragment;
import ixdenor.selfiecamera.makeup.photoeditor.util.Common_Utils;
import ixdenor.selfiecamera.makeup.photoeditor.util.Utils_CollageHelper;

/**
 * CollageAlbumActivity used for fetching albums from phone.
 * Provide are opetions to select image for collage.
 */
public class CollageAlbumActivity extends AppCompatActivity {

    /**
     * Static so the launcher can set them before any instance exists. Every later instance reads
     * whatever values the most recent launch left here.
     */
    public static String forwardtype;
    public static int maxPic;
    public RecyclerView mRvUserProfile;
    public TextView mNoPhotoYet, tv_title;
    public ProgressBar mProgressBar;
    public ConstraintLayout saveControl;
    public ImageView exitEditMode;
    public CollageSelectImageFragment mGalleryFragment;

    /**
     * Open ALBUM
     *
     * @param activity     context
     * @param maxSelection max number of image that can select for collage
     * @param forwardType  store collage type
     */
    public static void startAllPhotosActivity(Activity activity, int maxSelection, String forwardType) {
        // Both values must be stored before the intent is sent, because showGallery in the new
        // instance reads them from these fields rather than from the intent.
        forwardtype = forwardType;
        maxPic = maxSelection;
        Intent activityForResult = new Intent(activity, CollageAlbumActivity.class);
        activity.startActivityForResult(activityForResult, 10);
        Common_Utils.isHomeActivityOpened = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back with request code 10 re-runs the permission check, so the
        // gallery can appear without recreating the screen.
        if (requestCode == 10) {
            showGallery();
        }
    }

    @Override
    public void onBackPressed() {
        openHomePage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_photos_activity);
        mRvUserProfile = findViewById(R.id.rvUserProfile);
        mNoPhotoYet = findViewById(R.id.noPhotoYet);
        mProgressBar = findViewById(R.id.progressBar);
        tv_title = findViewById(R.id.tv_title);
        saveControl = findViewById(R.id.saveControl);
        exitEditMode = findViewById(R.id.exitEditMode);
        // The exit icon goes through the same back handling as the system back key.
        exitEditMode.setOnClickListener(view -> onBackPressed());
        showGallery();
    }

    /**
     * singleMode and imgFrom go to the fragment's single mode; limitMax becomes its selection limit.
     */
    public void openCollage(boolean singleMode, int limitMax, String imgFrom) {
        saveControl.setVisibility(View.GONE);
        // The fragment reference is kept so that back presses can be routed to it in openHomePage.
        mGalleryFragment = Utils_CollageHelper.addGalleryFragment(this, R.id.gallery_fragment_container, true, null);
        mGalleryFragment.setCollageSingleMode(singleMode, imgFrom);
        mGalleryFragment.setLimitMax(limitMax);
    }


    public void openHomePage() {
        // Until a gallery fragment has been added, for example when permission was missing, back
        // simply closes the activity.
        if (mGalleryFragment != null) {
            mGalleryFragment.onBackPressed(null);
        } else {
            super.onBackPressed();
        }
    }

    public void showGallery() {
        // Permission is only checked here, never requested. Without it the screen shows the
        // no-photo text and hides the progress bar instead of loading the fragment.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCollage(true, maxPic, forwardtype);
        } else {
            mNoPhotoYet.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
