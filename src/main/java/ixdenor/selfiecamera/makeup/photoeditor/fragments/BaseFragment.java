/*
 * Base fragment that sends activity results to overridable hooks by request code, keeps a title
 * shown on its host activity, and opens the multi-photo picker. onAttach stores the activity and
 * pushes the title; onCreate then reads mActivity to get the analytics instance, so that order is
 * required. Picker results arrive as lists of file paths under selectedImages and are turned into
 * file Uris before reaching the hooks. Subclasses override only the hooks they need, since every
 * hook here does nothing.
 */
package ixdenor.selfiecamera.makeup.photoeditor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.SelectPhotoActivity;

public class BaseFragment extends Fragment {
    /**
     * Upper limit passed to the photo picker as imageCount by pickMultipleImageFromGallery.
     */
    public static final int MAX_NEEDED_PHOTOS = 20;
    /**
     * Request codes are matched in onActivityResult, so each must stay distinct from the others,
     * including the text item codes, which are not handled in this class.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 998;
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 997;
    public static final String CAPTURE_TITLE = "capture.jpg";
    public static final int PICK_STICKER_REQUEST_CODE = 996;
    public static final int PICK_BACKGROUND_REQUEST_CODE = 995;

    /**
     * Title last given to setTitle; it stays null until one is set, and it is pushed to the
     * activity on attach and on every start.
     */
    public String mTitle = null;

    public static final int REQUEST_EDIT_TEXT_ITEM = 992;
    public static final int REQUEST_ADD_TEXT_ITEM = 1000;

    /**
     * Item kinds 0 to 2; these are not request codes and are not read in this class.
     */
    public static final int BACKGROUND_ITEM = 0;
    public static final int STICKER_ITEM = 1;
    public static final int NORMAL_IMAGE_ITEM = 2;
    public static final int PICK_MULTIPLE_IMAGE_REQUEST_CODE = 993;
    public static final int REQUEST_EDIT_IMAGE = 994;
    public static final int REQUEST_PHOTO_EDITOR_CODE = 999;


    /**
     * Set in onAttach; onCreate relies on it already holding the host activity.
     */
    public Activity mActivity;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True only while the fragment is attached to an activity, so a title is never pushed to a
     * missing host.
     */
    public boolean already() {
        return isAdded() && getActivity() != null;
    }

    public Uri getImageUri() {
        // Names capture.jpg inside a folder called DCIM within the public DCIM directory; the
        // camera result case reads the photo from this same location, so both must agree.
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DCIM", CAPTURE_TITLE));
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_EDITOR_CODE: {
                    Uri resultUri = data.getData();
                    resultFromPhotoEditor(resultUri);

                    break;
                }
                case REQUEST_EDIT_IMAGE: {
                    Log.e("TAG", "onActivityResult: ");
                    Uri resultUri = data.getData();
                    resultEditImage(resultUri);

                    break;
                }
                case CAPTURE_IMAGE_REQUEST_CODE:
                    // The result's data is not read here; the photo is taken from the fixed
                    // location that getImageUri gives.
                    Uri imageUri = getImageUri();
                    if (imageUri != null) {
                        startPhotoEditor(imageUri, true);
                    }
                    break;
                case PICK_IMAGE_REQUEST_CODE:
                    if (data != null && data.getData() != null) {
                        startPhotoEditor(data.getData(), false);
                    }
                    break;
                case PICK_MULTIPLE_IMAGE_REQUEST_CODE: {
                    // Each returned path becomes a file Uri in the same order; for example, two
                    // selected paths give a two-element array passed to resultPickMultipleImages.
                    ArrayList<String> images = data.getStringArrayListExtra("selectedImages");
                    Log.e("TAG", "onActivityResult: " + images);
                    if (images != null && images.size() > 0) {
                        Uri[] uris = new Uri[images.size()];
                        for (int i = 0; i < uris.length; i++)
                            uris[i] = Uri.fromFile(new File(images.get(i)));


                        resultPickMultipleImages(uris);
                    }
                    break;
                }

                case PICK_STICKER_REQUEST_CODE: {
                    ArrayList<String> images = data.getStringArrayListExtra("selectedImages");
                    if (images != null && images.size() > 0) {
                        Uri[] uris = new Uri[images.size()];
                        for (int i = 0; i < uris.length; i++)
                            uris[i] = Uri.fromFile(new File(images.get(i)));
                        resultStickers(uris);
                    }
                    break;
                }

                case PICK_BACKGROUND_REQUEST_CODE: {
                    ArrayList<String> images = data.getStringArrayListExtra("selectedImages");
                    // Only the first selected path is used as the background.
                    if (images != null && images.size() > 0)
                        resultBackground(Uri.fromFile(new File(images.get(0))));

                    break;

                }
            }
        }
    }

    /**
     * Each hook below does nothing here; subclasses override the ones they use.
     */
    public void resultPickMultipleImages(Uri[] uris) {
    }

    public void resultEditImage(Uri uri) {
    }

    private void startPhotoEditor(Uri uri, boolean isFromCamera) {
    }

    public void resultFromPhotoEditor(Uri uri) {
    }

    public void resultBackground(Uri uri) {
    }

    public void resultStickers(Uri[] uris) {
    }

    public void resultSticker(Uri uri) {
    }


    /**
     * The title is pushed as soon as the fragment is attached, because setTitle needs already() to
     * be true.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        setTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Uses mActivity, which onAttach has set before onCreate runs.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void setTitle() {
        // Applies the stored title again, even when it is null.
        setTitle(mTitle);
    }

    public void setTitle(int title) {
        // Resolves a string resource id; getString needs the fragment to be attached to a context.
        mTitle = getString(title);
        setTitle(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
        // The title is stored even while detached, and onAttach or onStart pushes it later.
        if (already()) {
            mActivity.setTitle(title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pushes this fragment's title again each time it starts, so the activity shows it after
        // coming back.
        setTitle();

    }

    public void pickMultipleImageFromGallery() {
        // Opens the in-app picker, capped at MAX_NEEDED_PHOTOS; its result comes back to
        // onActivityResult under PICK_MULTIPLE_IMAGE_REQUEST_CODE.
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        intent.putExtra("imageCount", MAX_NEEDED_PHOTOS);
        intent.putExtra("isMaxImageCount", true);
        startActivityForResult(intent, PICK_MULTIPLE_IMAGE_REQUEST_CODE);

    }

}
