/*
 * Runs a single-photo editor: the photo arrives through intent extras, either as a camera file
 * path or as a media ID, and is shown in a PhotoEditorView drawn by a GL surface. Each tool picked
 * in the bottom strip goes through onToolSelected, which records currentMode and slides that
 * tool's panel in; onBackPressed and the panel close and save buttons in onClick reverse this and
 * reset currentMode to NONE. Heavy steps run in AsyncTask inner classes that wrap their work in
 * showLoading(true) and showLoading(false): filter thumbnails, reading back the GL output,
 * flattening stickers, building dialog inputs and writing the file. Each finished edit comes back
 * as a new image source through setImageSource, usually followed by updateLayout to refit the
 * view. Sticker categories come from the local database, or from a Retrofit request whose result
 * then fills the database. A native ad fills the save dialog, and an interstitial is shown once
 * the saved file opens on the share screen.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import app.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

import org.wysaid.nativePort.CGENativeLibrary;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerPagerAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.db.DBHelper;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.ColorSplashDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.TextEditorDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.adjust.AdjustAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.adjust.AdjustListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.CropDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.BrushColorListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.BrushMagicListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.ColorAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.MagicBrushAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta.InstaDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.mosaic.MosaicDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.splash.SplashDialog;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterViewAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.BrushDrawingView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.DrawBitmapModel;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.OnPhotoEditorListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditor;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditorView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.ViewType;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.BitmapStickerIcon;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.DrawableSticker;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.Sticker;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.StickerView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.TextSticker;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.AlignHorizontallyEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.DeleteIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.EditTextIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.FlipHorizontallyEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.sticker.event.ZoomIconEvent;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.EditingToolsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.FileUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SharePreferenceUtil;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SystemUtil;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.listener.OnDoneActionsClickListener;
import ixdenor.selfiecamera.makeup.photoeditor.util.CollageUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.Config;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;
import ixdenor.selfiecamera.makeup.photoeditor.util.OnClickStickerListener;
import ixdenor.selfiecamera.makeup.photoeditor.util.UriToUrl;

/**
 * Implements the listener interfaces of the tool dialogs, adapters and editor view, so every tool
 * reports its result back into this activity, which swaps the image source and resets currentMode.
 */
@SuppressLint("StaticFieldLeak")
public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener, View.OnClickListener, OnClickStickerListener, CropDialogFragment.OnCropPhoto, BrushColorListener, BrushMagicListener,
        InstaDialog.InstaSaveListener, SplashDialog.SplashDialogListener, MosaicDialog.MosaicDialogListener, EditingToolsAdapter.OnItemSelected, FilterListener, AdjustListener, OnDoneActionsClickListener {

    public static final String TAG = "EditImageActivity";

    /**
     * The tool whose panel or dialog is open; onBackPressed picks its unwind branch from it. It
     * becomes null only when a discard is confirmed, and from then on onBackPressed skips its mode
     * handling.
     */
    public ToolType currentMode = ToolType.NONE;
    /**
     * Built in init, which onCreate calls after initViews. The seek bar listeners wired in
     * initViews call into it, so they depend on init having run before any of their progress
     * changes.
     */
    public PhotoEditor mPhotoEditor;
    public PhotoEditorView mPhotoEditorView;
    public StickerView stickerView;
    public ConstraintLayout mRootView;
    public RecyclerView mRvFilters, mRvOverlays, mRvAdjust;
    public RecyclerView mRvTools;
    public SeekBar filterIntensity, overlayIntensity, stickerAlpha, adjustSeekBar, eraseSize, brushSize;
    public ConstraintLayout filterLayout, textLayout, stickerLayout, brushLayout, adjustLayout, overlayLayout;
    public ImageView addNewSticker, addNewText;
    /**
     * Filter preview thumbnails, filled on a background thread by LoadFilterBitmap and handed to
     * the FilterViewAdapter in its onPostExecute; emptied again when the filter panel is left with
     * back.
     */
    public ArrayList lstBitmapWithFilter = new ArrayList<>();
    /**
     * Overlay preview thumbnails, filled by LoadOverlayBitmap in the same way and emptied when the
     * overlay panel is left with back.
     */
    public List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();
    public ViewPager stickerpager;
    public TabLayout stickertabs;
    public ViewPager viewPager;
    /**
     * Built with this activity, which takes its taps through onToolSelected.
     */
    public final EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(EditImageActivity.this);
    /**
     * Created in init and created again each time ADJUST is chosen, so each adjust session starts
     * from the adapter's fresh state; the adjust seek bar writes into its current model.
     */
    public AdjustAdapter mAdjustAdapter;
    public RecyclerView mColorBush, mMagicBrush;
    public TextView tv_loading;
    public ProgressBar progressBar;
    public AlertDialog dialog;
    public TextEditorDialogFragment.TextEditor textEditor;
    public TextEditorDialogFragment textEditorDialogFragment;
    public RelativeLayout loadingView, wrapStickerList, wrapPhotoView;
    /**
     * Serves image requests from the native filter library by asset name, decoding the asset into
     * a bitmap; a missing or unreadable asset yields null.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            AssetManager am = getAssets();
            try (InputStream is = am.open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (final IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // The bitmap returned by loadImage is recycled when it is handed back here, so nothing
            // else may keep a reference to it.
            bmp.recycle();
        }
    };
    public TextView brush, brushBlur, magicBrush;
    public ImageView compareFilter, compareOverlay, compareAdjust, erase, undo, redo;
    public ConstraintLayout saveControl;
    public Bitmap srcBitmap;
    public List<String> lstPaths;
    /**
     * Hides the GL surface while the compare button is held and shows it again on release or
     * cancel. DOWN returns true so this view keeps receiving the gesture up to its end.
     */
    public View.OnTouchListener onCompareTouchListener = (view, motionEvent) -> {
        // Any other action, such as a move, returns true so the gesture keeps coming to this view
        // until UP or CANCEL.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPhotoEditorView.getGLSurfaceView().setAlpha(0.0f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPhotoEditorView.getGLSurfaceView().setAlpha(1.0f);
                return false;
            default:
                return true;
        }
    };
    /**
     * Read from the extras in init; true loads the photo from a file path on a background task,
     * false decodes the first media ID directly.
     */
    public boolean IsCamera;

    /**
     * Set to true by the native ad loader's onAdLoaded.
     */
    public boolean adloaded = false;
    /**
     * Sticker categories. The list is replaced, not filled, by the database or API result, so the
     * initial empty list only stands until then.
     */
    public ArrayList<Category.Data> dataArrayList = new ArrayList<>();
    /**
     * In both loading paths this ends up as the same category list that feeds the tabs and the
     * sticker pager.
     */
    public ArrayList<Category.Data> tabTitle = new ArrayList<>();

    public boolean IsFree;
    /**
     * Read from the ISONLYFILTER extra in onCreate.
     */
    public boolean IsOnlyFILTER;


    /**
     * Null until the interstitial loads, and null again once it has been shown, so each loaded ad
     * is shown at most once.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * The last native ad received by refreshAd. finalExitDialog fills its ad view from it; while
     * it is still null, filling throws and the dialog's catch leaves the ad container empty.
     */
    public NativeAd nativeAd;

    public String fileName = null;
    /**
     * Created in initViews and used both to read cached categories there and to store fetched ones
     * in getStickers.
     */
    public DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beauty_activity_edit_image);


        IsOnlyFILTER = getIntent().getBooleanExtra("ISONLYFILTER", false);

        initViews();
        refreshAd();
        try {
            // A failure to register the asset callback is only logged, and editing goes on without
            // it.
            CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Below Android O the window is told not to resize or pan for the soft keyboard, so
        // opening the text editor does not move the photo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        init();
    }

    /**
     * Fetches sticker categories asynchronously through Retrofit with a Gson converter, showing
     * the loading text and spinner meanwhile. Retrofit delivers the callbacks on the main thread,
     * so they can touch views directly; on success they build the tabs and pager and write the
     * categories to the database.
     */
    private void getStickers() {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BaseUrl.resolve("https://sticker-api.example/"));
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        APIService events = retrofit.create(APIService.class);


        Call<Category> call = events.getCategories();
        tv_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                try {
                    dataArrayList.clear();
                    // A non-successful response has a null body, which throws here and ends in the
                    // catch below with the generic toast.
                    dataArrayList = response.body().getData();
                    tabTitle.clear();
                    tabTitle = response.body().getData();

                    // One tab per category, labelled with the category name, e.g. three categories
                    // give three tabs before the pager is attached.
                    for (int i = 0; i < tabTitle.size(); i++) {


                        TabLayout.Tab tab = stickertabs.newTab();
                        tab.setText(tabTitle.get(i).getCategory_name());
                        stickertabs.addTab(tab);


                    }


                    final StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager(), stickertabs.getTabCount(), tabTitle);
                    stickerpager.setAdapter(adapter);
                    // Links the tabs and the pager, so selecting a tab moves the pager and swiping
                    // the pager moves the tab indicator.
                    stickertabs.setupWithViewPager(stickerpager);
                    stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));

                    // This single-listener setter is given callbacks that are all empty.
                    stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                    // Keeps every page alive: with 5 categories the limit is 4, so all pages stay
                    // built. With 0 or 1 pages the limit is 1, the smallest value ViewPager uses.
                    int page = adapter.getCount() > 1 ? adapter.getCount() - 1 : 1;

                    stickerpager.setOffscreenPageLimit(page);

                    // isFirstTime turns true into false after its first call, so the first
                    // successful fetch inserts rows and every later fetch updates them.
                    if (isFirstTime()) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data d = dataArrayList.get(i);
                            dbHelper.insertCAT(d);
                        }
                    } else {

                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data d = dataArrayList.get(i);
                            dbHelper.updateCategory(d);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(EditImageActivity.this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }

                // Runs after either the success path or the caught failure, so the loading
                // indicators never stay up after a response.
                tv_loading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                try {
                    // A "failed to connect" message changes the text; any other failure, one with
                    // no message too, hides it. The progress bar goes either way.
                    if (String.valueOf(t.getMessage()).contains("failed to connect")) {
                        Toast.makeText(EditImageActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        tv_loading.setText("No Internet Available");
                    } else {
                        tv_loading.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finds and wires every view: the photo view stays invisible until updateLayout sizes it, the
     * loading overlay shows, seek bars and buttons get their listeners, the sticker handle icons
     * are set, and sticker categories are loaded from the database or the network.
     */
    private void initViews() {

        tv_loading = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.progressBar);

        wrapStickerList = findViewById(R.id.wrapStickerList);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // Made visible only by updateLayout, once the view has been fitted to the image's aspect
        // ratio.
        mPhotoEditorView.setVisibility(View.INVISIBLE);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        mRvOverlays = findViewById(R.id.rvOverlayView);
        mRvAdjust = findViewById(R.id.rvAdjustView);
        mRootView = findViewById(R.id.rootView);
        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        adjustLayout = findViewById(R.id.adjustLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        textLayout = findViewById(R.id.textControl);
        filterIntensity = findViewById(R.id.filterIntensity);
        overlayIntensity = findViewById(R.id.overlayIntensity);
        stickerAlpha = findViewById(R.id.stickerAlpha);
        // Shown only while a sticker is added or selected, and hidden again on delete or on a
        // touch outside.
        stickerAlpha.setVisibility(View.GONE);
        brushLayout = findViewById(R.id.brushLayout);
        mColorBush = findViewById(R.id.rvColorBush);
        mMagicBrush = findViewById(R.id.rvMagicBush);
        wrapPhotoView = findViewById(R.id.wrap_photo_view);
        brush = findViewById(R.id.draw);
        magicBrush = findViewById(R.id.brush_magic);
        erase = findViewById(R.id.erase);
        undo = findViewById(R.id.undo);
        // Undo and redo appear only with the drawing toolbar, which toggleDrawBottomToolbar
        // controls.
        undo.setVisibility(View.GONE);
        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);
        brushBlur = findViewById(R.id.brush_blur);
        brushSize = findViewById(R.id.brushSize);
        eraseSize = findViewById(R.id.eraseSize);
        loadingView = findViewById(R.id.loadingView);
        // Stays up until updateLayout calls showLoading(false) after the first image has been set.
        loadingView.setVisibility(View.VISIBLE);

        Button exitSave = findViewById(R.id.exitSave);
        saveControl = findViewById(R.id.saveControl);

        // The interstitial is requested at startup so it can be ready when a save finishes.
        loadadsAdmob();
        exitSave.setOnClickListener(v -> {
            // Locks the editor view before the save dialog opens; cancelling the dialog only
            // dismisses it and leaves this lock in place.
            mPhotoEditorView.setLocked(true);
            finalExitDialog();

        });

        compareAdjust = findViewById(R.id.compareAdjust);
        // All three compare buttons share one touch listener that hides the GL surface while held;
        // each button stays hidden until its own tool opens.
        compareAdjust.setOnTouchListener(onCompareTouchListener);
        compareAdjust.setVisibility(View.GONE);
        compareFilter = findViewById(R.id.compareFilter);
        compareFilter.setOnTouchListener(onCompareTouchListener);
        compareFilter.setVisibility(View.GONE);
        compareOverlay = findViewById(R.id.compareOverlay);
        compareOverlay.setOnTouchListener(onCompareTouchListener);
        compareOverlay.setVisibility(View.GONE);
        findViewById(R.id.exitEditMode).setOnClickListener(v -> {
            onBackPressed();
        });
        erase.setOnClickListener(v -> {
            showEraseBrush();
        });
        brush.setOnClickListener(v -> {
            showColorBrush();
        });
        magicBrush.setOnClickListener(v -> {
            showMagicBrush();
        });
        brushBlur.setOnClickListener(v -> {
            showColorBlurBrush();
        });
        eraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The eraser size follows the bar while dragging; on release brushEraser() is
                // called so the editor stays in eraser mode with the new size.
                mPhotoEditor.setBrushEraserSize(i);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPhotoEditor.brushEraser();
            }
        });
        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Offsets the size by 10, so progress 0 gives a brush of 10 and the default
                // progress of 20 gives 30.
                mPhotoEditor.setBrushSize(i + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        stickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Sticker tempSticker = mPhotoEditorView.getCurrentSticker();
                if (tempSticker != null) {
                    // Bar progress and sticker alpha share one scale, since the operation listener
                    // writes getAlpha() straight into the bar's progress.
                    tempSticker.setAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        addNewSticker = findViewById(R.id.addNewSticker);
        addNewSticker.setVisibility(View.GONE);
        addNewSticker.setOnClickListener(v -> {
            // Hides its own button and slides the sticker list back in.
            addNewSticker.setVisibility(View.GONE);
            slideUp(wrapStickerList);
        });
        addNewText = findViewById(R.id.addNewText);
        addNewText.setVisibility(View.GONE);
        addNewText.setOnClickListener(v -> {
            // Deselects the current sticker first, so the blank text editor starts a new text
            // rather than editing a selected one.
            mPhotoEditorView.setHandlingSticker(null);
            openTextFragment();
        });
        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Normalises progress to 0..1 against the bar's maximum, e.g. 50 of a 100 maximum
                // passes 0.5 to the current adjust model.
                mAdjustAdapter.getCurrentAdjustModel().setIntensity(mPhotoEditor, (float) i / seekBar.getMax(), true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The handle icons shown around a selected sticker, each bound to the event it fires when
        // tapped.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_cancel_new), 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getDrawable(R.drawable.beauty_resizes_sticker), 3, "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getDrawable(R.drawable.beauty_flips_sticker), 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        // The rotate icon fires the same ZoomIconEvent as the zoom icon.
        BitmapStickerIcon rotationIcon = new BitmapStickerIcon(getDrawable(R.drawable.beauty_rotates_sticker), 3, "ROTATE");
        rotationIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(getDrawable(R.drawable.beauty_edits_sticker), 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());
        BitmapStickerIcon alignIcon = new BitmapStickerIcon(getDrawable(R.drawable.beauty_verticals_sticker), 2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());
        // Passes the handle icons to the editor view as one list.
        mPhotoEditorView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon, rotationIcon, alignIcon));
        mPhotoEditorView.setBackgroundColor(Color.BLACK);
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);


        // Keeps the alpha bar in step with the selection: it appears with the sticker's alpha when
        // a sticker is added or clicked, and hides on delete or a touch outside.
        mPhotoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // A clicked text sticker is passed to replace and the view is redrawn; other
                    // sticker kinds only update the alpha bar.
                    mPhotoEditorView.replace(sticker);
                    mPhotoEditorView.invalidate();
                }
                stickerAlpha.setVisibility(View.VISIBLE);
                stickerAlpha.setProgress(sticker.getAlpha());
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // Double-tapping a text sticker hides it and opens the text editor prefilled with
                // its properties. Done removes the hidden original and adds a new text sticker;
                // back shows the original again.
                if (sticker instanceof TextSticker) {
                    sticker.setShow(false);
                    mPhotoEditorView.setHandlingSticker(null);
                    textEditorDialogFragment = TextEditorDialogFragment.show(EditImageActivity.this, ((TextSticker) sticker).getAddTextProperties());
                    textEditor = new TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(AddTextProperties addTextProperties) {
                            // The last handled sticker is the hidden original, since the current
                            // selection was cleared before the editor opened.
                            mPhotoEditorView.getStickers().remove(mPhotoEditorView.getLastHandlingSticker());
                            mPhotoEditorView.addSticker(new TextSticker(EditImageActivity.this, addTextProperties));
                        }

                        @Override
                        public void onBackButton() {
                            mPhotoEditorView.showLastHandlingSticker();
                        }
                    };
                    textEditorDialogFragment.setOnTextEditorListener(textEditor);
                }
            }

            @Override
            public void onStickerTouchOutside() {
                stickerAlpha.setVisibility(View.GONE);
            }

            @Override
            public void onTouchUpForBeauty(float x, float y) {
            }

            @Override
            public void onTouchDragForBeauty(float x, float y) {
            }

            @Override
            public void onTouchDownForBeauty(float x, float y) {
            }
        });
        // Maps 0..100 progress to 0..1 filter intensity, e.g. 70 becomes 0.7.
        filterIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mPhotoEditorView.setFilterIntensity(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        overlayIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Drives the same editor filter intensity as the filter bar, with the same 0..1
                // mapping.
                mPhotoEditorView.setFilterIntensity(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        stickerpager = findViewById(R.id.stickerpager);
        stickertabs = findViewById(R.id.stickertab);


        // Categories are read from the local database first; the network is used only when the
        // cache is empty, and any exception here is swallowed.
        dbHelper = new DBHelper(this);
        try {
            dataArrayList.clear();
            dataArrayList = dbHelper.getCategory();
            // With an empty cache and no network, only the "No Internet Available" text is shown
            // and the sticker pager stays empty.
            if (dataArrayList.size() == 0) {
                //If Have Internet Connection Then Call Internet Method  Else Call Offline Method
                if (NetworkCheck.isNetworkAvailable(this)) {

                    getStickers();
                } else {
                    tv_loading.setVisibility(View.VISIBLE);
                    tv_loading.setText("No Internet Available");

                }
            } else {

                tabTitle.clear();
                // Same tab and pager setup as the network path, built from the cached categories.
                tabTitle = dataArrayList;

                for (int i = 0; i < tabTitle.size(); i++) {


                    TabLayout.Tab tab = stickertabs.newTab();
                    tab.setText(tabTitle.get(i).getCategory_name());
                    stickertabs.addTab(tab);

                }
                final StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager(), stickertabs.getTabCount(), tabTitle);
                stickerpager.setAdapter(adapter);
                stickertabs.setupWithViewPager(stickerpager);
                stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));

                stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                    }

                    @Override
                    public void onPageSelected(int position) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Same page limit rule as the network path: count minus one, with a floor of 1.
                int page = adapter.getCount() > 1 ? adapter.getCount() - 1 : 1;

                stickerpager.setOffscreenPageLimit(page);
            }
        } catch (Exception e) {


        }
    }

    /**
     * Switches the brush panel to blur mode: shows the size bar and colour list, resets the colour
     * selection to the first entry and scrolls to it, highlights the blur tab, and turns drawing
     * on in MODE_BLUR.
     */
    public void showColorBlurBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        ColorAdapter colorAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);
        }
        mColorBush.scrollToPosition(0);
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.beauty_eraser_svg);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        brush.setBackgroundResource(0);
        brush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        brushBlur.setBackground(getDrawable(R.drawable.border_bottom));
        brushBlur.setTextColor(ContextCompat.getColor(this, R.color.black));
        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_BLUR);
        mPhotoEditor.setBrushDrawingMode(true);
        // setProgress calls the size listener only when the bar is not already at 20; a change
        // gives a brush size of 30.
        brushSize.setProgress(20);
    }

    /**
     * Switches the brush panel to plain colour drawing: shows the size bar and colour list, resets
     * the colour selection to the first entry, highlights the brush tab, and turns drawing on in
     * MODE_COLOR.
     */
    public void showColorBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.VISIBLE);
        mColorBush.scrollToPosition(0);
        ColorAdapter colorAdapter = (ColorAdapter) mColorBush.getAdapter();
        if (colorAdapter != null) {
            colorAdapter.setSelectedColorIndex(0);
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.GONE);
        erase.setImageResource(R.drawable.beauty_eraser_svg);
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        brush.setBackground(getDrawable(R.drawable.border_bottom));
        brush.setTextColor(ContextCompat.getColor(this, R.color.black));
        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_COLOR);
        mPhotoEditor.setBrushDrawingMode(true);
        brushSize.setProgress(20);
    }

    /**
     * Shows the non-cancellable save dialog, filling its container with the stored native ad when
     * one can be shown. Save dismisses the dialog and starts SaveBitmapAsFile; cancel only
     * dismisses it.
     */
    private void finalExitDialog() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.beauty_savedialog, null);

        Button saveBtn = dialogView.findViewById(R.id.saveBtn);
        Button cancelBtn = dialogView.findViewById(R.id.exitbtnnn);


        LinearLayout native_ad_container = dialogView.findViewById(R.id.native_ad_container);
        try {
            @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.beauty_native_ad_container_big, null);

            // Throws while nativeAd is still null; the empty catch then leaves the container
            // without an ad.
            populateUnifiedNativeAdView(nativeAd, adView);
            native_ad_container.removeAllViews();
            native_ad_container.addView(adView);
        } catch (Exception e) {

        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);


        this.dialog = alertDialog.create();
        // The window background is made transparent, so only the inflated layout's own background
        // is drawn.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        this.dialog.show();


        saveBtn.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            new SaveBitmapAsFile().execute();


        });
        cancelBtn.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        });

    }


    /**
     * Builds the tool, filter, overlay, adjust, colour and magic brush lists, creates the
     * PhotoEditor, hides every tool panel, and loads the incoming photo from the extras.
     */
    private void init() {
        mRvTools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvTools.setAdapter(mEditingToolsAdapter);
        mRvFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvFilters.setHasFixedSize(true);
        mRvOverlays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvOverlays.setHasFixedSize(true);
        mRvAdjust.setLayoutManager(new GridLayoutManager(this, 4));
        mRvAdjust.setHasFixedSize(true);
        mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        mRvAdjust.setAdapter(mAdjustAdapter);
        mColorBush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mColorBush.setHasFixedSize(true);
        mColorBush.setAdapter(new ColorAdapter(getApplicationContext(), this));
        mMagicBrush.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mMagicBrush.setHasFixedSize(true);
        mMagicBrush.setAdapter(new MagicBrushAdapter(getApplicationContext(), this));

        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();
        mPhotoEditor.setOnPhotoEditorListener(this);
        toggleDrawBottomToolbar(false);
        // The panels start fully transparent while the post below slides them below their place,
        // then turn opaque after 1000 ms. The slide runs in a post because a view's height is only
        // known after layout, and slideDown moves a view by its height.
        brushLayout.setAlpha(0.0f);
        adjustLayout.setAlpha(0.0f);
        filterLayout.setAlpha(0.0f);
        stickerLayout.setAlpha(0.0f);
        textLayout.setAlpha(0.0f);
        overlayLayout.setAlpha(0.0f);
        findViewById(R.id.activitylayout).post(() -> {
            slideDown(brushLayout);
            slideDown(adjustLayout);
            slideDown(filterLayout);
            slideDown(stickerLayout);
            slideDown(textLayout);
            slideDown(overlayLayout);
        });
        new Handler().postDelayed(() -> {
            brushLayout.setAlpha(1.0f);
            adjustLayout.setAlpha(1.0f);
            filterLayout.setAlpha(1.0f);
            stickerLayout.setAlpha(1.0f);
            textLayout.setAlpha(1.0f);
            overlayLayout.setAlpha(1.0f);
        }, 1000);

        // The stored keyboard height starts at 0 for each editing session.
        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);
        // When the purchase flag is set, the photo area gets a 5 dp top margin.
        if (SharePreferenceUtil.isPurchased(getApplicationContext())) {
            ((ConstraintLayout.LayoutParams) wrapPhotoView.getLayoutParams()).topMargin = SystemUtil.dpToPx(getApplicationContext(), 5);
        }
        Bundle bundle = getIntent().getExtras();


        if (bundle != null) {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
                srcBitmap = null;
            }
            try {
                // Get image from selected image
                int imageMaxSize = CollageUtils.maxSizeForDimension(this, 1, 1500f);
                long[] photoIDs = getIntent().getExtras().getLongArray("photo_id_list");
                int[] photoOrientations = getIntent().getExtras().getIntArray("photo_orientation_list");
                IsCamera = bundle.getBoolean("IsCamera");
                // Camera photos arrive as a file path in SELECTED_PHOTOS and load on a background
                // task. Gallery photos come as the first entry of the ID and orientation arrays
                // and are decoded here on the main thread.
                if (IsCamera) {
                    new OnLoadBitmapFromUri().execute(bundle.getString("SELECTED_PHOTOS"));
                } else {
                    // Missing ID or orientation arrays throw here and reach the generic catch,
                    // which logs the error and shows the toast.
                    Bitmap scaledBitmap = CollageUtils.getScaledBitmapFromId(this, photoIDs[0], photoOrientations[0], imageMaxSize, false);
                    mPhotoEditorView.setImageSource(scaledBitmap);
                    updateLayout();
                }
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "This Image is Too Large, Choose Another Image", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "init: " + e.getMessage());
                Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Returns true only on the first call for this activity's private preferences, and stores the
     * flag at once, e.g. first call true, every later call false until the app data is cleared.
     */
    private boolean isFirstTime() {

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

        boolean ranBefore = preferences.getBoolean("FIRST_TIME", false);

        if (!ranBefore) {

            // first time

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("FIRST_TIME", true);

            editor.apply();

        }

        return !ranBefore;
    }

    /**
     * Binds the ad's media, headline, call to action and icon to the views in the ad layout. A
     * missing call to action is made INVISIBLE, keeping its space, while a missing icon is made
     * GONE. setNativeAd runs last, after all asset views are registered.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAd);

    }

    /**
     * Requests one native ad and keeps it in nativeAd for the save dialog; the loaded listener
     * records success in adloaded.
     */
    private void refreshAd() {


        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeads));
        builder.forNativeAd(unifiedNativeAd -> {
            @SuppressLint("InflateParams")
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.beauty_native_ad_container_big, null);
            // The view inflated here is never attached; finalExitDialog inflates and fills its own
            // copy from the stored nativeAd.
            populateUnifiedNativeAdView(unifiedNativeAd, adView);

            // The view filled above is never attached; finalExitDialog fills a fresh copy from
            // this stored ad.
            nativeAd = unifiedNativeAd;
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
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
     * Confirming sets currentMode to null before finish(), so any back press that arrives while
     * the activity closes skips all mode handling.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.dialog_discard_title)
                .setPositiveButton(R.string.discard, (di, i) -> {
                    currentMode = null;
                    finish();
                })
                .setNegativeButton("Cancel", (di, i) -> di.dismiss())
                .create()
                .show();
    }

    /**
     * Shows or hides the whole drawing toolbar (brush tabs, eraser, undo and redo) in one step.
     */
    private void toggleDrawBottomToolbar(boolean isShow) {
        brush.setVisibility(isShow ? View.VISIBLE : View.GONE);
        magicBrush.setVisibility(isShow ? View.VISIBLE : View.GONE);
        brushBlur.setVisibility(isShow ? View.VISIBLE : View.GONE);
        erase.setVisibility(isShow ? View.VISIBLE : View.GONE);
        undo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        redo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates translationY from the view's height to 0, bringing it up into place from below,
     * e.g. a 200 px panel moves from 200 to 0.
     */
    public void slideUp(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        anim.start();
    }

    /**
     * Animates translationY from 0 to the view's height, moving it down out of its place, e.g. a
     * 200 px panel moves from 0 to 200.
     */
    public void slideDown(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        anim.start();
    }

    /**
     * Opens a blank text editor. Done adds a new text sticker; back with no stickers on the photo
     * calls onBackPressed, which in TEXT mode closes the text panel.
     */
    public void openTextFragment() {
        textEditorDialogFragment = TextEditorDialogFragment.show(this);
        textEditor = new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(AddTextProperties addTextProperties) {
                mPhotoEditorView.addSticker(new TextSticker(getApplicationContext(), addTextProperties));
            }

            @Override
            public void onBackButton() {
                if (mPhotoEditorView.getStickers().isEmpty()) {
                    onBackPressed();
                }
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);
    }

    /**
     * The four save-control methods differ only in name: the two "Down" ones show the control and
     * the two "Up" ones make it INVISIBLE, keeping its space.
     */
    public void slideDownSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideUpSaveControl() {
        saveControl.setVisibility(View.INVISIBLE);
    }

    public void slideDownSaveView() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideUpSaveView() {
        saveControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Editor view callbacks that this screen does not react to.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
    }

    /**
     * Records the chosen tool, then opens it. Panel tools slide their panel in here or in their
     * task's onPostExecute. Dialog tools keep currentMode set until their result callback resets
     * it to NONE, so a back press meanwhile reaches the matching onBackPressed branch. Every path
     * ends by deselecting the current sticker.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        currentMode = toolType;
        switch (toolType) {
            case NONE:
                break;
            // Text opens the editor at once and shows the text panel with its add button.
            case TEXT:
                slideUpSaveView();
                mPhotoEditorView.setLocked(false);
                openTextFragment();
                slideDown(mRvTools);
                slideUp(textLayout);
                addNewText.setVisibility(View.VISIBLE);
                break;
            case STICKER:
                slideUpSaveView();
                mPhotoEditorView.setLocked(false);
                slideDown(mRvTools);
                slideUp(stickerLayout);
                break;
            // The filter and overlay panels open only after their thumbnails are built on a
            // background task.
            case FILTER:
                slideUpSaveView();
                new LoadFilterBitmap().execute();
                break;
            // A fresh adapter with its first entry selected, whose filter config is applied at
            // once so the preview matches the panel.
            case ADJUST:
                slideUpSaveView();
                compareAdjust.setVisibility(View.VISIBLE);
                mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
                mRvAdjust.setAdapter(mAdjustAdapter);
                mAdjustAdapter.setSelectedAdjust(0);
                mPhotoEditor.setAdjustFilter(mAdjustAdapter.getFilterConfig());
                slideUp(adjustLayout);
                slideDown(mRvTools);
                break;
            // Enters colour drawing and re-anchors the photo area between the top and the brush
            // panel, with a top margin of 0 when purchased or 50 dp otherwise. updateLayout then
            // refits the photo to the smaller area.
            case DRAWING: {
                showColorBrush();
                mPhotoEditor.setBrushDrawingMode(true);
                slideDown(mRvTools);
                slideUp(brushLayout);
                slideUpSaveControl();
                toggleDrawBottomToolbar(true);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mRootView);
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SharePreferenceUtil.isPurchased(getApplicationContext()) ? 0 : SystemUtil.dpToPx(getApplicationContext(), 50));
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, brushLayout.getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                constraintSet.applyTo(mRootView);
                mPhotoEditor.setBrushMode(BrushDrawingView.MODE_COLOR);
                updateLayout();
                break;
            }
            case OVERLAY:
                slideUpSaveView();
                new LoadOverlayBitmap().execute();
                break;
            // The crop result comes back through finishCrop.
            case CROP:
                CropDialogFragment.show(this, this, mPhotoEditorView.getCurrentBitmap());
                break;
            // Splash and blur share one task; its flag selects a black and white or a blurred
            // second image.
            case SPLASH:
                new ShowSplashDialog(true).execute();
                break;
            case BLUR:
                new ShowSplashDialog(false).execute();
                break;
            case MOSAIC:
                new ShowMosaicDialog().execute();
                break;
            case INSTA:
                new ShowInstaDialog().execute();
                break;
            case COLOR_SPLASH:
                ColorSplashDialog.show(this, mPhotoEditorView.getCurrentBitmap());
                break;
        }

        mPhotoEditorView.setHandlingSticker(null);
    }

    /**
     * Unwinds the open tool according to currentMode. NONE and the splash, mosaic, blur and crop
     * modes ask whether to discard; INSTA and COLOR_SPLASH reach the default branch, which passes
     * the press to the base class. Any exception during the unwind is only printed.
     */
    @Override
    public void onBackPressed() {
        // The shared cached bitmap is recycled on every back press, whatever the mode.
        if (DisplayUtils.cachedBitmap != null && !DisplayUtils.cachedBitmap.isRecycled()) {
            DisplayUtils.cachedBitmap.recycle();
            DisplayUtils.cachedBitmap = null;
        }
        if (currentMode != null) {
            try {
                switch (currentMode) {
                    case NONE:
                    case SPLASH:
                    case MOSAIC:
                    case BLUR:
                    case CROP: {
                        showDiscardDialog();
                        break;
                    }
                    // Leaving text with back drops every unsaved sticker, closes the text panel
                    // and locks the view.
                    case TEXT: {
                        if (!mPhotoEditorView.getStickers().isEmpty()) {
                            mPhotoEditorView.getStickers().clear();
                            mPhotoEditorView.setHandlingSticker(null);
                        }
                        slideDown(textLayout);
                        addNewText.setVisibility(View.GONE);
                        mPhotoEditorView.setHandlingSticker(null);
                        slideUp(mRvTools);
                        mPhotoEditorView.setLocked(true);
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        break;
                    }
                    // With stickers present and the list hidden (add button showing), back
                    // discards all stickers and closes the panel. With stickers present and the
                    // list showing, back only hides the list and shows the add button. With no
                    // stickers it closes the panel.
                    case STICKER: {
                        if (mPhotoEditorView.getStickers().size() > 0) {
                            if (addNewSticker.getVisibility() == View.VISIBLE) {
                                mPhotoEditorView.getStickers().clear();
                                addNewSticker.setVisibility(View.GONE);
                                mPhotoEditorView.setHandlingSticker(null);
                                slideUp(wrapStickerList);
                                slideDown(stickerLayout);
                                slideUp(mRvTools);
                                currentMode = ToolType.NONE;
                            } else {
                                slideDown(wrapStickerList);
                                addNewSticker.setVisibility(View.VISIBLE);
                            }
                        } else {
                            slideUp(wrapStickerList);
                            slideDown(stickerLayout);
                            addNewSticker.setVisibility(View.GONE);
                            mPhotoEditorView.setHandlingSticker(null);
                            slideUp(mRvTools);
                            mPhotoEditorView.setLocked(true);
                            currentMode = ToolType.NONE;
                        }
                        slideDownSaveView();
                        break;
                    }
                    // Clears the adjust effect, so leaving with back discards the preview; only
                    // the adjust save button bakes it in.
                    case ADJUST: {
                        mPhotoEditor.setFilterEffect("");
                        compareAdjust.setVisibility(View.GONE);
                        slideDown(adjustLayout);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        break;
                    }
                    // Like the filter branch: the effect is cleared, the previews are dropped and
                    // the overlay list is told to redraw.
                    case OVERLAY: {
                        mPhotoEditor.setFilterEffect("");
                        compareOverlay.setVisibility(View.GONE);
                        lstBitmapWithOverlay.clear();
                        slideUp(mRvTools);
                        slideDown(overlayLayout);
                        slideDownSaveView();
                        mRvOverlays.getAdapter().notifyDataSetChanged();
                        currentMode = ToolType.NONE;
                        break;
                    }
                    case FILTER: {
                        slideDown(filterLayout);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        mPhotoEditor.setFilterEffect("");
                        compareFilter.setVisibility(View.GONE);
                        lstBitmapWithFilter.clear();
                        if (mRvFilters.getAdapter() != null) {
                            mRvFilters.getAdapter().notifyDataSetChanged();
                        }
                        currentMode = ToolType.NONE;
                        break;
                    }
                    // Restores the photo area to end above the tool strip and clears every brush
                    // stroke, so leaving with back discards the drawing.
                    case DRAWING: {
                        slideDown(brushLayout);
                        slideUp(mRvTools);
                        slideDownSaveControl();
                        undo.setVisibility(View.GONE);
                        redo.setVisibility(View.GONE);
                        erase.setVisibility(View.GONE);
                        mPhotoEditor.setBrushDrawingMode(false);
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(mRootView);
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SharePreferenceUtil.isPurchased(getApplicationContext()) ? 0 : SystemUtil.dpToPx(getApplicationContext(), 50));
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, mRvTools.getId(), ConstraintSet.TOP, 0);
                        constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                        constraintSet.applyTo(mRootView);
                        mPhotoEditor.clearBrushAllViews();
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        updateLayout();
                        break;
                    }
                    default:
                        super.onBackPressed();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The code is a colour string such as "#FF0000"; Color.parseColor throws
     * IllegalArgumentException for a format it does not know.
     */
    @Override
    public void onColorChanged(String colorCode) {
        mPhotoEditor.setBrushColor(Color.parseColor(colorCode));
    }

    @Override
    public void onMagicChanged(DrawBitmapModel drawBitmapModel) {
        mPhotoEditor.setBrushMagic(drawBitmapModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the file save once the permission has been granted; a refusal does nothing.
     */
    @Override
    public void isPermissionGranted(boolean permGranted, String permission) {
        if (permGranted) {
            new SaveBitmapAsFile().execute();
        }
    }

    /**
     * Handles request code 123: reads the chosen image, scales it so its longer side is at most
     * 1280 px, applies the EXIF orientation and sets it as the photo. A cancelled pick finishes
     * the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bitmap;
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    // E.g. 4000x3000 gives a scale of max(3.125, 2.34) = 3.125, so the bitmap
                    // becomes 1280x960; a 1000x800 image has a scale below 1 and stays as it is.
                    float scale = Math.max(bitmapWidth / 1280.0F, bitmapHeight / 1280.0F);
                    if (scale > 1.0F) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth / scale), (int) (bitmapHeight / scale), false);
                    }
                    // decodeStream has read the stream to its end, so the EXIF is read from a new one.
                    int orientation;
                    try (InputStream exifStream = getContentResolver().openInputStream(data.getData())) {
                        orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }
                    Bitmap rotatedBitmap = SystemUtil.rotateBitmap(bitmap, orientation);
                    // Only a new rotated bitmap replaces the original and frees it; when the same
                    // bitmap comes back, nothing is recycled.
                    if (rotatedBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = rotatedBitmap;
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
     * Switches the brush panel to magic brush mode: hides the colour list, shows the magic brush
     * list with its first entry selected and scrolled into view, and starts drawing with that
     * first brush in MODE_MAGIC.
     */
    public void showMagicBrush() {
        brushSize.setVisibility(View.VISIBLE);
        mColorBush.setVisibility(View.GONE);
        eraseSize.setVisibility(View.GONE);
        mMagicBrush.setVisibility(View.VISIBLE);
        erase.setImageResource(R.drawable.beauty_eraser_svg);
        magicBrush.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.black));
        brush.setBackgroundResource(0);
        brush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        mPhotoEditor.setBrushMagic(MagicBrushAdapter.lstDrawBitmapModel(getApplicationContext()).get(0));
        mPhotoEditor.setBrushMode(BrushDrawingView.MODE_MAGIC);
        mPhotoEditor.setBrushDrawingMode(true);
        MagicBrushAdapter magicBrushAdapter = (MagicBrushAdapter) mMagicBrush.getAdapter();
        if (magicBrushAdapter != null) {
            magicBrushAdapter.setSelectedColorIndex(0);
        }
        mMagicBrush.scrollToPosition(0);
        if (magicBrushAdapter != null) {
            magicBrushAdapter.notifyDataSetChanged();
        }
        setDoneActionsClickListener(this);
    }

    @Override
    public void onApplyButtonClick() {

    }

    @Override
    public void onDoneButtonClick() {

    }

    /**
     * Switches the brush panel to the eraser: only the eraser size bar stays visible, every brush
     * tab is unselected and the eraser icon is highlighted.
     */
    public void showEraseBrush() {
        brushSize.setVisibility(View.GONE);
        mColorBush.setVisibility(View.GONE);
        eraseSize.setVisibility(View.VISIBLE);
        mMagicBrush.setVisibility(View.GONE);
        brush.setBackgroundResource(0);
        brush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        magicBrush.setBackgroundResource(0);
        magicBrush.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        brushBlur.setBackgroundResource(0);
        brushBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        erase.setImageResource(R.drawable.erase_selected);
        mPhotoEditor.brushEraser();
        // Calls the eraser size listener only when the bar is not already at 20.
        eraseSize.setProgress(20);
    }

    /**
     * 300 ms later, fits the photo view to the space in the wrapper using the GL render viewport's
     * aspect ratio, then hides the loading overlay. Full screen width is used when the scaled
     * height fits, otherwise the full wrapper height with a width scaled to match.
     */
    public void updateLayout() {
        mPhotoEditorView.postDelayed(() -> {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                int wrap_photo_view_height = wrapPhotoView.getHeight();
                int bitmap_width = mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
                int bitmap_heigth = mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
                // E.g. screen 1080 wide, viewport 1500x1000, wrapper 1400 high: 1080*1000/1500 =
                // 720 fits, so the view takes the full width. With a viewport of 1000x1500, 1620
                // does not fit, so the width becomes 1000*1400/1500 = 933.
                if ((int) (((float) (screenWidth * bitmap_heigth)) / ((float) bitmap_width)) <= wrap_photo_view_height) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(layoutParams);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (((float) (bitmap_width * wrap_photo_view_height)) / ((float) bitmap_heigth)), ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPhotoEditorView.setLayoutParams(layoutParams2);
                    mPhotoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even when sizing throws, so the overlay and the touch block never stay on.
            showLoading(false);
        }, 300);
    }

    public void setDoneActionsClickListener(OnDoneActionsClickListener onDoneActionsClickListener) {

    }

    /**
     * Applies the picked filter or overlay and resets both bars (filter to 100, overlay to 70).
     * The GL intensity then matches the open tool: 0.7 for overlays, 1.0 otherwise.
     */
    @Override
    public void onFilterSelected(String filterName) {
        mPhotoEditor.setFilterEffect(filterName);
        filterIntensity.setProgress(100);
        overlayIntensity.setProgress(70);
        if (currentMode == ToolType.OVERLAY) {
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(0.7f);
        } else {
            // The filter bar's 100, which the overlay bar's listener may have just replaced.
            mPhotoEditorView.getGLSurfaceView().setFilterIntensity(1.0f);
        }
    }

    /**
     * Moves the bar to the model's stored level, e.g. a maximum of 100 and sliderIntensity 0.5
     * give 50; the bar's listener then writes that level back to the current model.
     */
    @Override
    public void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel) {
        adjustSeekBar.setProgress((int) (adjustSeekBar.getMax() * adjustModel.sliderIntensity));
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the panel buttons: undo and redo act on brush strokes, every close button goes
     * through onBackPressed, and every save button bakes the tool's result into the image and
     * returns to the tool strip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undo:
                mPhotoEditor.undoBrush();
                break;
            case R.id.redo:
                mPhotoEditor.redoBrush();
                break;
            case R.id.imgCloseAdjust:
            case R.id.imgCloseBrush:
            case R.id.imgCloseFilter:
            case R.id.imgCloseOverlay:
            case R.id.imgCloseSticker:
            case R.id.imgCloseText:
                slideDownSaveView();
                onBackPressed();
                break;
            // Adjust, filter and overlay saves all read the GL output back as a bitmap through
            // SaveFilterAsBitmap.
            case R.id.imgSaveAdjust:
                new SaveFilterAsBitmap().execute();
                compareAdjust.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveBrush:
                showLoading(true);
                // Called from a click on the main thread, so this block runs at once rather than
                // later. It merges the strokes into a copy of the current bitmap, sets that as the
                // new source, then clears the strokes so they are not drawn twice.
                runOnUiThread(() -> {
                    mPhotoEditor.setBrushDrawingMode(false);
                    undo.setVisibility(View.GONE);
                    redo.setVisibility(View.GONE);
                    erase.setVisibility(View.GONE);
                    slideDown(brushLayout);
                    slideUp(mRvTools);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(mRootView);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.TOP, mRootView.getId(), ConstraintSet.TOP, SharePreferenceUtil.isPurchased(getApplicationContext()) ? 0 : SystemUtil.dpToPx(getApplicationContext(), 50));
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.LEFT, mRootView.getId(), ConstraintSet.LEFT, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.BOTTOM, mRvTools.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(wrapPhotoView.getId(), ConstraintSet.RIGHT, mRootView.getId(), ConstraintSet.RIGHT, 0);
                    constraintSet.applyTo(mRootView);
                    mPhotoEditorView.setImageSource(mPhotoEditor.getBrushDrawingView().getDrawBitmap(mPhotoEditorView.getCurrentBitmap()));
                    mPhotoEditor.clearBrushAllViews();
                    showLoading(false);
                    updateLayout();
                });
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveFilter:
                new SaveFilterAsBitmap().execute();
                compareFilter.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveOverlay:
                new SaveFilterAsBitmap().execute();
                slideDown(overlayLayout);
                slideUp(mRvTools);
                compareOverlay.setVisibility(View.GONE);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            // Stickers are flattened into the image only when there are some; the view is locked
            // and the selection cleared first.
            case R.id.imgSaveSticker:
                mPhotoEditorView.setHandlingSticker(null);
                mPhotoEditorView.setLocked(true);
                stickerAlpha.setVisibility(View.GONE);
                addNewSticker.setVisibility(View.GONE);
                if (!mPhotoEditorView.getStickers().isEmpty()) {
                    new SaveStickerAsBitmap().execute();
                }
                slideUp(wrapStickerList);
                slideDown(stickerLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveText:
                mPhotoEditorView.setHandlingSticker(null);
                mPhotoEditorView.setLocked(true);
                addNewText.setVisibility(View.GONE);
                if (!mPhotoEditorView.getStickers().isEmpty()) {
                    new SaveStickerAsBitmap().execute();
                }
                slideDown(textLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                currentMode = ToolType.NONE;
                break;
        }
    }

    /**
     * Dialog tools return their finished bitmap through these callbacks, which set it as the
     * source and end the mode.
     */
    @Override
    public void onSaveSplash(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void onSaveMosaic(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    @Override
    public void instaSavedBitmap(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        updateLayout();
    }

    @Override
    public void finishCrop(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
        updateLayout();
    }

    public void onBeautySave(Bitmap bitmap) {
        mPhotoEditorView.setImageSource(bitmap);
        currentMode = ToolType.NONE;
    }

    /**
     * Called with the bitmap of a sticker chosen from the list. It hides the list and shows the
     * add button, so the next back press in STICKER mode discards the stickers and closes the
     * panel.
     */
    @Override
    public void addSticker(Bitmap sticker) {
        mPhotoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), sticker)));
        slideDown(wrapStickerList);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    /**
     * Loads one interstitial and keeps the app-wide isAdShow flag in step with it: true while it
     * is on screen, false after dismissal or a failure. Only initViews calls this, so each
     * activity instance requests one interstitial.
     */
    public void loadadsAdmob() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this, getResources().getString(R.string.editodoneinterstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BeautyApp.appOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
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
     * Loads the camera photo from a file path off the main thread, scales it to a longer side of
     * 1280 px and applies EXIF orientation. If that fails, it falls back to a decode bounded by
     * 1200x1500, and returns null if the fallback fails too.
     */
    public class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        public Bitmap doInBackground(String... args) {
            Uri imageUri = Uri.fromFile(new File(args[0]));

            try {

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(EditImageActivity.this.getContentResolver(), imageUri);
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();

                float mDisplayDiv = Math.max(bitmapWidth / 1280.0F, bitmapHeight / 1280.0F);
                // Scales up as well as down: 640x480 gives a divisor of 0.5 and becomes 1280x960.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth / mDisplayDiv), (int) (bitmapHeight / mDisplayDiv), false);

                int orientation;
                try (InputStream exifStream = EditImageActivity.this.getContentResolver().openInputStream(imageUri)) {
                    orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                Bitmap rotatedBitmap = SystemUtil.rotateBitmap(scaledBitmap, orientation);
                // Only a new rotated bitmap frees the scaled one; when the same bitmap comes back
                // it is returned as it is.
                if (rotatedBitmap != scaledBitmap) {
                    scaledBitmap.recycle();
                }
                return rotatedBitmap;

            } catch (Exception loadError) {
                try {
                    Bitmap bt = imageUri != null ? Config.decodeBitmapFromURI(EditImageActivity.this, imageUri, 1200, 1500)
                            : Config.decodeBitmapFromFile(EditImageActivity.this, String.valueOf(imageUri), 1200, 1500);
                    if (imageUri != null) {
                        UriToUrl.get(EditImageActivity.this, imageUri);
                    }
                    return bt;

                } catch (Exception decodeError) {
                    decodeError.printStackTrace();
                    return null;
                }
            }
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Either sets the image or shows the error toast; updateLayout runs in both cases and also
         * hides the loading overlay.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {

                mPhotoEditorView.setImageSource(bitmap);
            } else {
                Toast.makeText(EditImageActivity.this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }

            updateLayout();
        }
    }

    /**
     * Writes the current bitmap to a file off the main thread and asks the media scanner to index
     * it. On success it opens the share screen with the file path and then shows the interstitial
     * if one is loaded; on failure it shows a toast.
     */
    public class SaveBitmapAsFile extends AsyncTask<Void, String, String> {
        @Override
        public String doInBackground(Void... params) {
            // The file is written on the background thread. The scan makes the saved file known to
            // the media store.
            // saveImage answers "" when the write failed.
            String saved = FileUtils.saveImage(EditImageActivity.this, mPhotoEditorView.getCurrentBitmap());
            if (saved.isEmpty()) {
                return null;
            }
            File file = new File(saved);
            try {
                // The scan runs asynchronously, so the path is returned without waiting for it to
                // finish.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {

                            }

                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }


        @Override
        public void onPostExecute(String result) {
            showLoading(false);
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The share screen starts before the interstitial is shown.
                    Intent intent = new Intent(EditImageActivity.this, SaveAndShareActivity.class);
                    intent.putExtra("path", result);
                    startActivity(intent);

                    try {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(EditImageActivity.this);
                            BeautyApp.appOpenManager.isAdShow = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds one preview per filter from a 100x100 thumbnail cut from the centre of the current
     * bitmap, then opens the filter panel with those previews. With no current bitmap the previous
     * list is kept.
     */
    public class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            if (mPhotoEditorView.getCurrentBitmap() != null) {
                lstBitmapWithFilter.clear();
                lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(Void result) {
            mRvFilters.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, EditImageActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            slideDown(mRvTools);
            slideUp(filterLayout);
            compareFilter.setVisibility(View.VISIBLE);
            filterIntensity.setProgress(100);
            showLoading(false);
        }
    }

    public void showLoading(boolean isShow) {
        if (isShow) {
            // While loading, the window ignores touches, so no tool can start on a half-loaded
            // image. clearFlags below must stay paired with it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        // Every background task's onPostExecute, and updateLayout, reaches this branch, which
        // gives touch back to the window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Like LoadFilterBitmap, but builds overlay previews and opens the overlay panel.
     */
    public class LoadOverlayBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            lstBitmapWithOverlay.clear();
            lstBitmapWithOverlay.addAll(FilterUtils.getLstBitmapWithOverlay(ThumbnailUtils.extractThumbnail(mPhotoEditorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(Void result) {
            mRvOverlays.setAdapter(new FilterViewAdapter(lstBitmapWithOverlay, EditImageActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.OVERLAY_CONFIG)));
            slideDown(mRvTools);
            slideUp(overlayLayout);
            compareOverlay.setVisibility(View.VISIBLE);
            // The bar starts at 100 here; picking an overlay in onFilterSelected moves it to 70.
            overlayIntensity.setProgress(100);
            showLoading(false);
        }
    }

    /**
     * Asks the view for a bitmap of the GL output and polls every 100 ms on the background thread
     * until the callback fills it. The one-element array is the holder the lambda may write to. No
     * timeout is set, so the task runs until the bitmap arrives.
     */
    public class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            final Bitmap[] bitmap = {null};
            mPhotoEditorView.saveGLSurfaceViewAsBitmap(bitmap1 -> bitmap[0] = bitmap1);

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
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(Bitmap result) {

            mPhotoEditorView.setImageSource(result);
            // The effect is cleared because it is now part of the new source; keeping it would
            // apply it a second time.
            mPhotoEditorView.setFilterEffect("");
            showLoading(false);
        }
    }

    /**
     * Requests the flattened sticker bitmap and polls every 100 ms; if the request throws, the
     * outer loop sends it again until a bitmap arrives.
     */
    public class SaveStickerAsBitmap extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            final Bitmap[] bitmap = {null};
            while (bitmap[0] == null) {
                try {
                    mPhotoEditor.saveStickerAsBitmap(bitmap1 -> bitmap[0] = bitmap1);
                    while (bitmap[0] == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
            }
            return bitmap[0];
        }

        @Override
        public void onPreExecute() {
            // The GL surface stays at alpha 0 until onPostExecute sets it back to 1.
            mPhotoEditorView.getGLSurfaceView().setAlpha(0f);
            showLoading(true);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            mPhotoEditorView.setImageSource(result);
            // The stickers are now part of the image, so they are removed to avoid drawing them
            // twice.
            mPhotoEditorView.getStickers().clear();
            mPhotoEditorView.getGLSurfaceView().setAlpha(1f);
            showLoading(false);
            updateLayout();
        }
    }

    /**
     * Builds the two inputs for the splash dialog: the current bitmap and either its black and
     * white version (splash) or a blur of radius 3 (blur). The second image goes into the argument
     * slot for its mode, with null in the other.
     */
    public class ShowSplashDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {

        public boolean isSplash;

        public ShowSplashDialog(boolean isSplash) {
            this.isSplash = isSplash;
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            Bitmap srcBitmap = mPhotoEditorView.getCurrentBitmap();
            List<Bitmap> lst = new ArrayList<>();
            lst.add(srcBitmap);
            lst.add(isSplash ? FilterUtils.getBlackAndWhiteImageFromBitmap(srcBitmap) : FilterUtils.getBlurImageFromBitmap(srcBitmap, 3.0f));
            return lst;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(List<Bitmap> imageBitmaps) {
            if (isSplash) {
                SplashDialog.show(EditImageActivity.this, imageBitmaps.get(0), null, imageBitmaps.get(1), EditImageActivity.this, true);
            } else {
                SplashDialog.show(EditImageActivity.this, imageBitmaps.get(0), imageBitmaps.get(1), null, EditImageActivity.this, false);
            }
            showLoading(false);
        }
    }

    /**
     * Builds the mosaic dialog's inputs: FilterUtils.cloneBitmap of the current bitmap, and a blur
     * of radius 8.
     */
    public class ShowMosaicDialog extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            List<Bitmap> list = new ArrayList<>();
            list.add(FilterUtils.cloneBitmap(mPhotoEditorView.getCurrentBitmap()));
            list.add(FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 8.0f));
            return list;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(List<Bitmap> imageBitmaps) {
            showLoading(false);
            MosaicDialog.show(EditImageActivity.this, imageBitmaps.get(0), imageBitmaps.get(1), EditImageActivity.this);
        }
    }

    /**
     * Blurs the current bitmap with radius 5 off the main thread; the dialog receives the current
     * bitmap and the blurred one.
     */
    public class ShowInstaDialog extends AsyncTask<Void, Bitmap, Bitmap> {

        @Override
        public Bitmap doInBackground(Void... params) {
            return FilterUtils.getBlurImageFromBitmap(mPhotoEditorView.getCurrentBitmap(), 5.0f);
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            InstaDialog.show(EditImageActivity.this, EditImageActivity.this, mPhotoEditorView.getCurrentBitmap(), bitmap);
        }
    }
}
