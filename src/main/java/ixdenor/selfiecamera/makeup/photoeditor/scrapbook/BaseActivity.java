/*
 * Base Activity that routes the results of picker, camera and editor screens to overridable hook
 * methods. When the result is OK, onActivityResult switches on the request code and turns returned
 * file paths or data URIs into Uri values. Any other result is read as photo ids and orientations
 * from the extras, and CollageUtils scales each one into a Uri. Results reach subclasses only
 * through the empty result methods, so each request code must stay distinct. The class also keeps
 * a title string in mTitle and fetches a FirebaseAnalytics instance on creation.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.util.CollageUtils;

/*
 * A base class for all Activities
 */
public class BaseActivity extends AppCompatActivity {
    public String mTitle = null;

    public FirebaseAnalytics mFirebaseAnalytics;

    public Activity mActivity;

    /**
     * Request codes 992 to 1000 are all distinct, which lets onActivityResult choose a branch by
     * the code alone; a new code must not reuse one of them.
     */
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 997;
    public static final int PICK_STICKER_REQUEST_CODE = 996;
    public static final int PICK_BACKGROUND_REQUEST_CODE = 995;
    public static final int REQUEST_EDIT_IMAGE = 994;
    public static final int PICK_MULTIPLE_IMAGE_REQUEST_CODE = 993;
    public static final int REQUEST_EDIT_TEXT_ITEM = 992;

    /**
     * Item-kind codes with the same values as the matching ones in Constant.
     */
    public static final int BACKGROUND_ITEM = 0;
    public static final int STICKER_ITEM = 1;
    public static final int NORMAL_IMAGE_ITEM = 2;

    /**
     * Intent extra key under which pickers return an ArrayList of file path strings;
     * onActivityResult reads it for background and sticker picks.
     */
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    public static final String EXTRA_IS_MAX_IMAGE_COUNT = "isMaxImageCount";
    public static final String EXTRA_IMAGE_COUNT = "imageCount";
    public static final int MAX_NEEDED_PHOTOS = 20;

    public static final int REQUEST_ADD_TEXT_ITEM = 1000;

    //PICK IMAGE
    public static final int PICK_IMAGE_REQUEST_CODE = 998;
    //PHOTO EDITOR CODE
    public static final int REQUEST_PHOTO_EDITOR_CODE = 999;
    //CAPTURE IMAGE
    public static final String CAPTURE_TITLE = "capture.jpg";

    /**
     * Returns the same file URI, DCIM/capture.jpg under external storage, on every call, so the
     * capture branch finds the photo without reading any data from the result Intent.
     */
    public Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM", CAPTURE_TITLE));
    }

    private void startPhotoEditor(Uri imageUri, boolean img_from_camera) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_BACKGROUND_REQUEST_CODE:
                    // Only the first selected path becomes the background; an empty or missing
                    // list delivers nothing.
                    ArrayList<String> pathList = data.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
                    if (pathList != null && pathList.size() > 0) {
                        imageUri = Uri.fromFile(new File(pathList.get(0)));
                        resultBackground(imageUri);
                    }
                    break;
                case PICK_STICKER_REQUEST_CODE:
                    pathList = data.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
                    if (pathList != null && pathList.size() > 0) {
                        // Paths map to file URIs one for one, keeping the picker's order.
                        Uri[] uris = new Uri[pathList.size()];
                        for (int i = 0; i < uris.length; i++) {
                            uris[i] = Uri.fromFile(new File(pathList.get(i)));
                        }
                        resultStickers(uris);
                    }
                    break;
                case REQUEST_EDIT_IMAGE:
                    Uri imgUri = data.getData();
                    resultEditImage(imgUri);
                    break;
                case CAPTURE_IMAGE_REQUEST_CODE:
                    Uri imageCaptureUri = getImageUri();
                    if (imageCaptureUri != null) {
                        startPhotoEditor(imageCaptureUri, true);
                    }
                    break;
                case PICK_IMAGE_REQUEST_CODE:
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        startPhotoEditor(uri, false);
                    }
                    break;
                case REQUEST_PHOTO_EDITOR_CODE:
                    Uri outputUri = data.getData();
                    resultFromPhotoEditor(outputUri);
                    break;
            }
        } else {
            // Every result that is not OK lands here; photo_id_list and photo_orientation_list are
            // parallel arrays read with the same index i. Any exception, such as missing extras,
            // is caught and leaves uriList empty, so resultPickMultipleImages is not called.
            List<Uri> uriList = new ArrayList<>();
            try {
                int targetSize = CollageUtils.maxSizeForDimension(this, 1, 1500.0f);
                long[] idList;
                int[] orientationList;
                idList = data.getExtras().getLongArray("photo_id_list");
                orientationList = data.getExtras().getIntArray("photo_orientation_list");
                for (int i = 0; i < idList.length; i++) {
                    Uri uri = CollageUtils.getScaledUriFromId(this, idList[i], orientationList[i], targetSize, false);
                    uriList.add(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uriList.size() > 0) {
                Uri[] uris = new Uri[uriList.size()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = uriList.get(i);
                }
                resultPickMultipleImages(uris);
            }
        }
    }


    /**
     * Empty hooks; each one does nothing unless a subclass overrides it.
     */
    public void resultBackground(Uri uri) {
    }

    public void resultSticker(Uri uri) {
    }

    public void resultStickers(Uri[] resultSticker) {
    }

    public void resultEditImage(Uri uri) {
    }

    public void resultPickMultipleImages(Uri[] uris) {
    }

    public void resultFromPhotoEditor(Uri uri) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the stored mTitle each time the Activity starts.
        setTitle();
    }

    /**
     * Because mTitle is a String, Java picks the setTitle(String) overload below rather than
     * Activity.setTitle(CharSequence).
     */
    public void setTitle() {
        setTitle(mTitle);
    }

    /**
     * Only records the title in mTitle.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Resolves the string resource, stores it in mTitle, then passes it to the String overload.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle = getString(titleId);
        setTitle(mTitle);
    }


}
