/*
 * Shows one photo in a GL-backed editor view, offers a horizontal strip of filter thumbnails with
 * an intensity bar, and saves the filtered result. onCreate wires the views and starts an
 * interstitial load, registers the CGE asset loader, then calls init, which decodes the first
 * photo id from the intent, sets it as the editor's source, fits the view and builds the
 * thumbnails off the main thread. Picking a thumbnail comes back through onFilterSelected. Saving
 * runs through a non-cancelable dialog into SaveFilterAsBitmap and then SaveBitmapAsFile, which
 * opens the share screen and shows an interstitial if one has loaded. currentMode decides what the
 * back key does, and showLoading blocks touches while each background task runs.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterViewAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.OnPhotoEditorListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditor;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditorView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.ViewType;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.FileUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SharePreferenceUtil;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SystemUtil;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.listener.OnDoneActionsClickListener;
import ixdenor.selfiecamera.makeup.photoeditor.util.CollageUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.Config;
import ixdenor.selfiecamera.makeup.photoeditor.util.UriToUrl;

/**
 * The suppression covers the non-static AsyncTask inner classes below, each of which reaches the
 * activity's views and fields from its callbacks.
 */
@SuppressLint("StaticFieldLeak")
public class EditImageFilterActivity extends BaseActivity implements View.OnClickListener, FilterListener {

    public static final String TAG = "EditImageFilterActivity";
    /**
     * Built in init around mPhotoEditorView; filter effects are applied through it by name.
     */
    public PhotoEditor mPhotoEditor;
    public PhotoEditorView mPhotoEditorView;
    public ConstraintLayout saveControl;
    public RelativeLayout loadingView;
    public ConstraintLayout filterLayout;
    public SeekBar filterIntensity;
    public RecyclerView mRvFilters;
    public OnDoneActionsClickListener mDoneActionsClickListener;
    public RelativeLayout wrapPhotoView;
    public ImageView compareFilter;
    public Bitmap srcBitmap;

    public            boolean       IsFree     = false;
    /**
     * Set when the interstitial loads and cleared as soon as it is shown or fails to load, so each
     * loaded ad can be shown at most once.
     */
    public            InterstitialAd mInterstitialAd;
    /**
     * Held in a field so the button lambdas can check and dismiss the same dialog instance.
     */
    public AlertDialog dialog;
    /**
     * Filled by refreshAd when the native ad arrives and destroyed in onDestroy. finalExitDialog
     * puts it into its layout if it is there.
     */
    public NativeAd nativeAd;

    /**
     * Controls back handling: NONE asks before discarding, null makes back do nothing, and any
     * other tool falls through to the default back. OVERLAY also changes the strength of a picked
     * filter.
     */
    public ToolType currentMode = ToolType.NONE;
    /**
     * Filled on a background thread by LoadFilterBitmap and handed to the filter adapter on the
     * main thread once it is complete.
     */
    public ArrayList lstBitmapWithFilter = new ArrayList();

    /**
     * Builds the save-or-exit dialog with a native ad inside. Save dismisses it and starts
     * SaveFilterAsBitmap. Exit dismisses it and unlocks the editor view that the exitSave button
     * locked before opening it.
     */
    private void finalExitDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.beauty_savedialog, null);
        Button savebtnn = inflate.findViewById(R.id.saveBtn);
        Button cancelbtn = inflate.findViewById(R.id.exitbtnnn);

        LinearLayout adContainer = inflate.findViewById(R.id.native_ad_container);

        // If no native ad has loaded yet, nativeAd is null and population throws; the empty catch
        // leaves the container as the layout defines it, and the dialog still opens.
        try {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.beauty_native_ad_container_big, null);
            populateUnifiedNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        } catch (Exception e) {
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        // The dialog can close only through its two buttons, so the editor view's lock is released
        // only by an explicit choice.
        builder.setCancelable(false);
        dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        savebtnn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            new SaveFilterAsBitmap().execute();
        });
        cancelbtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            mPhotoEditorView.setLocked(false);
        });
    }

    /**
     * Turns a file path into a content URI through this app's FileProvider authority (package name
     * plus ".provider"), then decodes it as ARGB_8888. If opening fails, the stack trace is
     * printed and decoding still runs with the stream left null.
     */
    private Bitmap getBitmap(String fileName) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        final ContentResolver resolver = getContentResolver();
        InputStream is = null;
        try {
            Uri inputUri = androidx.core.content.FileProvider.getUriForFile(EditImageFilterActivity.this, getApplicationInfo().packageName + ".provider", new File(fileName));
            is = resolver.openInputStream(inputUri);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Registered with the CGE native library in onCreate. When a filter needs an extra image by
     * name, loadImage reads that name from the app's assets and returns null on an IOException.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bmp = null;
            try (InputStream in = getAssets().open(name)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            bmp.recycle();
        }
    };
    /**
     * Hides the filtered GL surface while the button is held, so the view beneath shows through,
     * and restores it on release or cancel. Returning true on ACTION_DOWN keeps the rest of the
     * gesture coming to this listener, which is what lets ACTION_UP arrive.
     */
    public View.OnTouchListener onCompareTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPhotoEditorView.getGLSurfaceView().setAlpha(1);
                return false;

            case MotionEvent.ACTION_DOWN:
                mPhotoEditorView.getGLSurfaceView().setAlpha(0);
                return true;
        }
        // Moves and any other actions are consumed as well, so the surface stays hidden until UP
        // or CANCEL arrives.
        return true;
    };

    public List<String> lstPaths;
    public boolean adloaded = false;

    /**
     * Sets up the filter strip and the editor, then loads the photo. It must run after initViews
     * because it uses mRvFilters, filterLayout and wrapPhotoView.
     */
    private void init() {
        mRvFilters.setLayoutManager(new LinearLayoutManager(EditImageFilterActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Item size changes do not resize the RecyclerView itself, so it can skip a full relayout
        // when the adapter updates.
        mRvFilters.setHasFixedSize(true);

        PhotoEditor.Builder photoEditorBuilder = new PhotoEditor.Builder(EditImageFilterActivity.this, mPhotoEditorView)
                .setPinchTextScalable(true);

        mPhotoEditor = photoEditorBuilder.build();
        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {
            }
        });

        toggleDrawBottomToolbar(false);
        // The panel starts transparent. slideDown is posted so it runs after the root layout's
        // first pass, and the panel becomes opaque 1000 ms later.
        filterLayout.setAlpha(0f);
        findViewById(R.id.activitylayout).post(() -> slideDown(filterLayout));
        Handler handler = new Handler();
        handler.postDelayed(() -> filterLayout.setAlpha(1f), 1000);

        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);

        // Purchased users get a 5 dp top margin on the photo wrapper. The existing layout params
        // object is changed in place.
        if (SharePreferenceUtil.isPurchased(getApplicationContext())) {
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams();
            param.topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);
        }

        if (getIntent().getExtras() != null) {
            try {
                // The size cap passed to the scaled decode; the photo is decoded down to it to
                // limit memory.
                int maxSize = CollageUtils.maxSizeForDimension(EditImageFilterActivity.this, 1, 1500.0F);
                // Only the first id and the first orientation are used. A missing or empty array
                // throws here, and the generic catch shows the error toast.
                final long[] imageIds = getIntent().getExtras().getLongArray("photo_id_list");
                int[] orientationList = getIntent().getExtras().getIntArray("photo_orientation_list");
                final Bitmap bitmap = CollageUtils.getScaledBitmapFromId(EditImageFilterActivity.this, imageIds[0], orientationList[0], maxSize, false);

                mPhotoEditorView.setImageSource(bitmap);
                // Order matters: the source must be set before LoadFilterBitmap runs, because that
                // task builds the thumbnails from getCurrentBitmap.
                updateLayout();
                new LoadFilterBitmap().execute();
            } catch (OutOfMemoryError om) {
                Toast.makeText(EditImageFilterActivity.this, "This Image is Too Large, Choose Another Image", Toast.LENGTH_SHORT).show();
                om.printStackTrace();
            } catch (Exception ex) {
                Toast.makeText(EditImageFilterActivity.this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void toggleDrawBottomToolbar(boolean isShow) {
    }

    /**
     * Looks up the views and attaches their listeners. The loading overlay is shown at once;
     * updateLayout hides it 300 ms after an image is set. The interstitial load also starts here,
     * so it has time to arrive before a save.
     */
    private void initViews() {
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mRvFilters = findViewById(R.id.rvFilterView);
        filterLayout = findViewById(R.id.filterLayout);
        filterIntensity = findViewById(R.id.filterIntensity);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        Button exitSave = findViewById(R.id.exitSave);
        saveControl = findViewById(R.id.saveControl);

        loadadsAdmob();

        exitSave.setOnClickListener(v -> {
            mPhotoEditorView.setLocked(true);
            finalExitDialog();
        });

        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        // Kept hidden until LoadFilterBitmap has filled the thumbnail strip, so comparing is
        // offered only once filters exist.
        compareFilter.setVisibility(View.GONE);

        final View exitEdit = findViewById(R.id.exitEditMode);
        exitEdit.setOnClickListener(v -> onBackPressed());

        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar's progress to a 0–1 intensity. A progress of 70 gives 0.7, and the
                // 100 set after each filter pick gives 1.0.
                mPhotoEditorView.setFilterIntensity(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Order: initViews binds the views, the asset callback is registered before init loads the
     * photo and builds thumbnails, then the native ad request starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_edit_image_filter);
        initViews();
        try {
            CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Below API 26 the window is told not to resize or pan when the soft keyboard opens, so
        // the photo layout stays put.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        init();
        refreshAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad's resources; it may still be null if it never loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {
        if (isGranted) {
            new SaveBitmapAsFile().execute();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of an image pick made with request code 123. Any result other than OK
        // closes the activity.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     InputStream exifIn = getContentResolver().openInputStream(data.getData())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The longer side is capped at 1280 px. For 4000x3000, d = 3.125, so the
                    // bitmap is scaled to 1280x960. If d ≤ 1, the size is kept.
                    float dw = bitmap.getWidth() / 1280f;
                    float dh = bitmap.getHeight() / 1280f;
                    float d = Math.max(dw, dh);
                    if (d > 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / d), (int) (bitmap.getHeight() / d), false);
                    }
                    // decodeStream has read the stream to its end, so the EXIF is read from a second one.
                    Bitmap rotateBitmap = SystemUtil.rotateBitmap(bitmap, new ExifInterface(exifIn).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    // rotateBitmap may return the same instance when no rotation is needed. The
                    // old bitmap is recycled only when a new one was made, so the shown bitmap is
                    // never recycled.
                    if (rotateBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = rotateBitmap;
                    }
                    mPhotoEditorView.setImageSource(bitmap);
                    updateLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    DisplayUtils.showToast(this, "Error: Can not open image");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Discard sets currentMode to null before finishing, so any back press still delivered makes
     * onBackPressed do nothing more.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditImageFilterActivity.this);
        builder.setMessage(R.string.dialog_discard_title)
                .setPositiveButton(R.string.discard, (dialog, which) -> {
                    currentMode = null;
                    finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // The shared cached bitmap is freed before the mode check, so it is released even if the
        // discard dialog is then cancelled.
        if (DisplayUtils.cachedBitmap != null && !DisplayUtils.cachedBitmap.isRecycled()) {
            DisplayUtils.cachedBitmap.recycle();
            DisplayUtils.cachedBitmap = null;
        }
        // A null mode means a discard is already under way. NONE asks for confirmation, and any
        // other tool uses the default back.
        if (currentMode != null) {
            try {
                if (currentMode == ToolType.NONE) {
                    showDiscardDialog();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Close and save on the filter panel do the same thing: hide the compare button, show the
        // save controls and go back to NONE mode.
        switch (v.getId()) {
            case R.id.imgCloseFilter:
            case R.id.imgSaveFilter: {
                compareFilter.setVisibility(View.GONE);
                slideDownSaveView();
                currentMode = ToolType.NONE;
            }
            break;
        }
    }

    @Override
    public void onFilterSelected(String filterName) {
        mPhotoEditor.setFilterEffect(filterName);
        // If the bar was elsewhere, this fires onProgressChanged and sets the intensity to 1.0. If
        // it was already at 100, no callback runs.
        filterIntensity.setProgress(100);
        if (currentMode == ToolType.OVERLAY) {
            // strongly effect with overlay
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        }
    }

    public void onToolSelected(ToolType toolType) {
        // Clears the selected sticker so the new tool does not act on a sticker picked under the
        // old one.
        currentMode = toolType;
        mPhotoEditorView.setHandlingSticker(null);
    }

    public void updateLayout() {
        // The 300 ms delay gives the GL view time to work out its render viewport, whose size
        // drives the fit below.
        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                int maxHeight = wrapPhotoView.getHeight();
                int width = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                float height = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                // Fits the image to the screen width if it is short enough; otherwise it fills the
                // wrapper's height. With a 1080 px screen, a 1000x1500 viewport and a 1400 px
                // wrapper, 1080*1500/1000 = 1620 > 1400, so the width becomes 1400*1000/1500 ≈
                // 933.
                if ((int) (screenWidth * height / width) <= maxHeight) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (maxHeight * width / height), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(params);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if measuring failed, so the loading overlay and touch block set by earlier
            // calls are always lifted.
            showLoading(false);
        }, 300);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the overlay shows. Every true
     * call must be matched by a false call, or the screen stays untouchable.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void slideDown(View view) {
    }

    public void slideUp(View view) {
    }

    public void slideDownSaveView() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideUpSaveView() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void setDoneActionsClickListener(OnDoneActionsClickListener listener) {
        mDoneActionsClickListener = listener;
    }


    /**
     * Writes the current editor bitmap to storage off the main thread, then opens the share screen
     * with the saved path.
     */
    public class SaveBitmapAsFile extends AsyncTask<Void, String, String> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public String doInBackground(Void... paths) {
            // Writes the current bitmap, then asks the media scanner to index the file; the scan
            // callbacks do nothing. A null return leads to the error toast in onPostExecute.
            // saveImage answers "" when the write failed.
            final String saved = FileUtils.saveImage(EditImageFilterActivity.this, mPhotoEditorView.getCurrentBitmap());
            if (saved.isEmpty()) {
                return null;
            }
            final File file = new File(saved);
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // scanFile only queues the scan, so the path is returned without waiting for
                // indexing to finish.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String path) {
            showLoading(false);
            if (path == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                final Intent intent = new Intent(EditImageFilterActivity.this, SaveAndShareActivity.class);
                intent.putExtra("path", path);
                // The share screen starts first and the interstitial is shown over it. The
                // isAdShow flag is raised here, and the ad's callbacks lower it again on dismiss
                // or failure.
                startActivity(intent);

                if (mInterstitialAd != null) {
                    mInterstitialAd.show(EditImageFilterActivity.this);
                    BeautyApp.appOpenManager.isAdShow = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a bitmap from a file path in the background. It tries the media store decode with a
     * 1280 px cap and EXIF rotation, and falls back to Config's sized decode if anything throws.
     */
    public class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {
        public OnLoadBitmapFromUri() {
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... strings) {

            Uri uri = Uri.fromFile(new File(strings[0]));
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float dw = bitmap.getWidth() / 1280f;
                float dh = bitmap.getHeight() / 1280f;
                float d = Math.max(dw, dh);

                if (d > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / d), (int) (bitmap.getHeight() / d), false);
                }
                int orientation;
                // EXIF is read through its own stream, closed by try-with-resources, because
                // getBitmap opened and used a separate one.
                try (InputStream exifStream = getContentResolver().openInputStream(uri)) {
                    orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                Bitmap rotateBitmap = SystemUtil.rotateBitmap(bitmap, orientation);
                if (rotateBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = rotateBitmap;
                }
                return bitmap;
            } catch (Exception ex) {
                try {
                    Bitmap bitmap = null;
                    if (uri != null) {
                        // The fallback decodes with the 1200 and 1500 bounds passed to Config
                        // instead of the 1280 cap, and applies no EXIF rotation.
                        bitmap = Config.decodeBitmapFromURI(EditImageFilterActivity.this, uri, 1200, 1500);
                    } else {
                        bitmap = Config.decodeBitmapFromFile(EditImageFilterActivity.this, String.valueOf(uri), 1200, 1500);
                    }
                    if (uri != null) {
                        UriToUrl.get(EditImageFilterActivity.this, uri);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Bitmap bitmap) {
            // The bitmap may be null if both decode paths failed. updateLayout then hides the
            // loading overlay that onPreExecute showed.
            mPhotoEditorView.setImageSource(bitmap);
            updateLayout();
            slideUpSaveView();
        }
    }

    /**
     * Bakes the filter shown on the GL surface into a plain bitmap, then hands it on to
     * SaveBitmapAsFile.
     */
    public class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... arr) {
            // A one-element array lets the lambda write the result that this thread reads. The
            // capture callback arrives on another thread, so this thread polls every 100 ms and
            // continues only once a non-null bitmap is delivered.
            final Bitmap[] bitmap = {null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(bmp -> bitmap[0] = bmp);
            while (bitmap[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bitmap[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // The captured image already carries the filter. It becomes the new source and the
            // filter is cleared with "", so the image is shown as captured and SaveBitmapAsFile
            // writes it through getCurrentBitmap.
            mPhotoEditorView.setImageSource(bitmap);
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
            new SaveBitmapAsFile().execute();
        }
    }

    /**
     * Builds the filter thumbnails: a 100x100 center-cropped thumbnail of the current photo is
     * passed to FilterUtils, and the filtered results fill lstBitmapWithFilter.
     */
    public class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Void doInBackground(Void... arr) {
            if (mPhotoEditorView.getCurrentBitmap() != null) {
                // Clearing first keeps a second run from appending duplicates. With no current
                // bitmap, the list is left as it was.
                lstBitmapWithFilter.clear();
                lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground has finished, so the adapter gets a
            // fully built list alongside the effect configs it maps positions to.
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, EditImageFilterActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * Requests an interstitial. The callbacks keep BeautyApp.appOpenManager.isAdShow in step with
     * whether a full-screen ad is up, and clear mInterstitialAd once it has shown or failed to
     * load, so it is not shown twice.
     */
    public void loadadsAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(EditImageFilterActivity.this, getResources().getString(R.string.editodoneinterstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BeautyApp.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                BeautyApp.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                                BeautyApp.appOpenManager.isAdShow = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow = false;
                    }
                });
    }


    /**
     * Requests a native ad. The loaded ad is stored in nativeAd, where finalExitDialog later
     * places it into a freshly inflated view. adloaded turns true when the loader reports success.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeads));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.beauty_native_ad_container_big, null);
                populateUnifiedNativeAdView(nativeAd, adView);
                EditImageFilterActivity.this.nativeAd = nativeAd;
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adloaded = true;
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the media, headline, call-to-action and icon views, and registers the ad last. A
     * missing call-to-action becomes INVISIBLE and keeps its space; a missing icon becomes GONE
     * and frees its space.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        headline.setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
}
