/*
 * Runs a freeform collage screen. Photos passed in the starting intent are scaled and placed,
 * slightly rotated, on a PhotoView, and the user can add more photos, stickers from downloadable
 * categories, text stickers, backgrounds, borders and shadows. Sticker categories come from a
 * local database first; when it is empty they come from a web service, are shown as tabs and are
 * then written back to the database. Toolbar clicks are routed through onClick to the
 * dialog-callback methods, and mItemType records which kind of item a later result belongs to.
 * Saving locks the sticker editor, shows a dialog with a preloaded native ad, writes the editor's
 * drawing cache to a PNG on a background thread and opens SaveAndShareActivity with the file's
 * path.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerPagerAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.db.DBHelper;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.TextEditorDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.insta.InstaAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.photoeditor.PhotoEditorView;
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
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.OnDoubleClickListener;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.Constant;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.DialogUtils;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.ImageEntity;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.ImageUtils;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.MultiTouchEntity;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.OnShareImageListener;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.PhotoUtils;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.PhotoView;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.QuickAction;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.ResultContainer;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.colorpicker.ColorPickerDialog;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.utils.DateTimeUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.CollageUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;
import ixdenor.selfiecamera.makeup.photoeditor.util.OnClickStickerListener;

/**
 * Acts as the listener for its own toolbar buttons, the DialogUtils menus, the background list,
 * the sticker picker and the colour picker. Most callbacks therefore end up changing mPhotoView or
 * mPhotoEditorView directly.
 */
public class PhotoCollageActivity extends ixdenor.selfiecamera.makeup.photoeditor.scrapbook.BaseActivity implements View.OnClickListener, OnDoubleClickListener, DialogUtils.OnEditImageMenuClickListener, InstaAdapter.BackgroundInstaListener, OnClickStickerListener, DialogUtils.OnAddImageButtonClickListener, DialogUtils.OnBorderShadowOptionListener, ColorPickerDialog.OnColorChangedListener {
    public TextView tv_loading;
    public QuickAction mPhotoQuickAction;
    public Activity activity;
    public AlertDialog dialog;
    public ConstraintLayout saveControl;
    public PhotoEditorView mPhotoEditorView;
    public final int STICKERS = 5656;
    public NativeAd nativeAd;
    public Bitmap image;
    public Button exitSave, exitapply;
    public TextView iv_gallery, iv_shadow, iv_stickers, iv_text, iv_bg;
    public static final int ID_EDIT = 1;
    public static final int ID_DELETE = 3;
    public static final int ID_CANCEL = 4;
    public Dialog mBorderShadowOptionDialog;
    public ColorPickerDialog mColorPickerDialog;
    public Dialog mGuideDialog;
    /**
     * Measured once by the global layout listener in initi. Both stay 0 until the first layout
     * pass, so any position computed from them before then assumes a zero-sized view.
     */
    public int mPhotoViewWidth, mPhotoViewHeight;
    public PhotoView mPhotoView;
    public OnShareImageListener mShareImageListener;
    /**
     * Decides how resultFromPhotoEditor treats an incoming Uri: BACKGROUND_ITEM makes it the
     * background, and any other value adds it as an image. The gallery, sticker and text buttons
     * set it, and a background result resets it to NORMAL_IMAGE_ITEM.
     */
    public int mItemType = Constant.NORMAL_IMAGE_ITEM;
    /**
     * Set only by onPhotoViewDoubleClick. onRemoveButtonClick checks it for null, while
     * resultEditImage uses it directly, so an entity must have been double-clicked first.
     */
    public ImageEntity mSelectedEntity = null;
    /**
     * Starts as white. It seeds the colour picker's old colour and is replaced by each colour the
     * picker reports.
     */
    public int mCurrentColor = Color.WHITE;
    public SharedPreferences mPreferences;
    /**
     * The sticker sheet: the sticker button toggles it and iv_close hides it.
     */
    public LinearLayout layoutBottomSheet;
    public ImageView iv_close;
    /**
     * Set to true once the ad loader reports a loaded ad.
     */
    public boolean adloaded = false;
    public ViewPager stickerpager;
    public TabLayout stickertabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_scrap_book);
        mPreferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        activity = this;
        initi();
    }

    /**
     * Horizontal list of background tiles. The background button toggles its visibility and
     * exitapply hides it.
     */
    public RecyclerView rvBackground;
    public ArrayList<Category.Data> dataArrayList = new ArrayList<>();
    public ArrayList<Category.Data> tabTitle = new ArrayList<>();
    public ConstraintLayout applyControl;
    /**
     * Local store for sticker categories: getdata reads from it and getStickers writes fetched
     * categories into it.
     */
    public DBHelper dbHelper;
    public ProgressBar progressBar;
    /**
     * Fills the sticker tabs from the categories stored in dbHelper. An empty result calls
     * getStickers when a network is available and otherwise shows the offline message. Any
     * exception is only logged, which leaves the tabs empty.
     */
    private void getdata() {
        try {
            dataArrayList.clear();

                dataArrayList = dbHelper.getCategory();
                if (dataArrayList.size() == 0) {
                    if (NetworkCheck.isNetworkAvailable(activity)) {
                        getStickers();
                    } else {
                        tv_loading.setVisibility(View.VISIBLE);
                        tv_loading.setText("No Internet Available");
                    }

                } else {
                    tabTitle.clear();
                    // From here tabTitle is the same list object as dataArrayList, so the tabs and
                    // the adapter see the database rows in their stored order.
                    tabTitle = dataArrayList;
                    // Adds one tab per category, titled with its name. The adapter below is built
                    // with the resulting tab count, so the tabs must exist before it is created.
                    for (int i = 0; i < tabTitle.size(); i++) {
                        stickertabs.addTab(stickertabs.newTab().setText(tabTitle.get(i).getCategory_name()));
                    }

                    final StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickertabs.getTabCount(), tabTitle);
                    stickerpager.setAdapter(pagerAdapter);
                    // setupWithViewPager links the tabs to the pager. The extra
                    // TabLayoutOnPageChangeListener also moves the tab indicator while pages
                    // scroll.
                    stickertabs.setupWithViewPager(stickerpager);
                    stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));
                    stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                        }
                    });
                    // Keeps the other pages alive. With 5 categories the limit is 4, so all 5
                    // pages stay loaded; with 0 or 1 category the limit is 1.
                    int val = pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1;
                    stickerpager.setOffscreenPageLimit(val);
                }

        } catch (Exception e) {
            Log.e("TAG", "getdata: " + e.getMessage());
        }


    }


    /**
     * Wires the views and listeners, configures the sticker editor, adds the PhotoView, loads the
     * photos from the intent and finally loads the sticker categories. The order matters: the
     * PhotoView must exist before resultPickMultipleImages adds entities to it, and stickertabs
     * and stickerpager must be found before getdata builds the tabs.
     */
    private void initi() {
        ViewGroup photoLayout = findViewById(R.id.photoLayout);
        dbHelper = new DBHelper(activity);
        tv_loading = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.progressBar);
        mPhotoEditorView = findViewById(R.id.photoEditorView);


        saveControl = findViewById(R.id.saveControl);
        applyControl = findViewById(R.id.applyControl);

        iv_gallery = findViewById(R.id.iv_gallery);
        iv_shadow = findViewById(R.id.iv_shadow);
        iv_stickers = findViewById(R.id.iv_stickers);
        iv_text = findViewById(R.id.iv_text);
        iv_bg = findViewById(R.id.iv_bg);
        exitSave = findViewById(R.id.exitSave);
        exitapply = findViewById(R.id.exitapply);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        stickerpager = findViewById(R.id.stickerpager);
        stickertabs = findViewById(R.id.stickertab);
        // If setting up the background list fails, the error is printed and ignored, so the rest
        // of initi still runs.
        try {
            rvBackground = findViewById(R.id.rv_background);
            rvBackground.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvBackground.setAdapter(new InstaAdapter(activity, this, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerevent();
        // Requests the native ad early, so one may already be stored by the time the save dialog
        // opens.
        refreshAd();

        findViewById(R.id.exitEditMode).setOnClickListener(view -> {
            onBackPressed();
        });

        exitapply.setOnClickListener(this);

        iv_shadow.setOnClickListener(this);
        iv_gallery.setOnClickListener(this);
        iv_stickers.setOnClickListener(this);
        iv_text.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        exitSave.setOnClickListener(this);
        // Each icon pairs a drawable with the event that runs when the icon is touched. Only the
        // icons in the list given to setIcons below appear on a selected sticker.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.ic_cancel_new), 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomICon = new BitmapStickerIcon(activity.getDrawable(R.drawable.beauty_resizes_sticker),
                3, "ZOOM");
        zoomICon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(activity.getDrawable(R.drawable.beauty_flips_sticker),
                1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(activity.getDrawable(R.drawable.beauty_rotates_sticker),
                3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon edit = new BitmapStickerIcon(activity.getDrawable(R.drawable.beauty_edits_sticker),
                1, "EDIT");
        edit.setIconEvent(new EditTextIconEvent());

        BitmapStickerIcon horizontal_move = new BitmapStickerIcon(activity.getDrawable(R.drawable.beauty_verticals_sticker),
                2, "ALIGN_HORIZONTALLY");
        horizontal_move.setIconEvent(new AlignHorizontallyEvent());

        mPhotoEditorView.setIcons(Arrays.asList(deleteIcon, zoomICon, flipIcon, edit, rotateIcon, horizontal_move));
        // Stickers start out movable. exitSave locks them while the save dialog is up, and
        // cancelling, a failed save or onResume unlocks them again.
        mPhotoEditorView.setLocked(false);
        mPhotoEditorView.setConstrained(true);

        // Only clicks and double-taps on text stickers do anything here; the other callbacks are
        // empty.
        mPhotoEditorView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Tapping a text sticker keeps its colour; replace and invalidate redraw it at once.
                if (sticker instanceof TextSticker) {
                    mPhotoEditorView.replace(sticker);
                    mPhotoEditorView.invalidate();
                }
            }


            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Editing a text sticker hides the original and clears the handled sticker. The
                // editor then opens pre-filled with the original's text properties, while the
                // original stays in the sticker list.
                if (sticker instanceof TextSticker) {
                    sticker.setShow(false);
                    mPhotoEditorView.setHandlingSticker(null);
                    textEditorDialogFragment = TextEditorDialogFragment.show((AppCompatActivity) activity, ((TextSticker) sticker).getAddTextProperties());
                    textEditor = new TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(AddTextProperties inputText) {
                            // On Done, the editor's last handled sticker is removed and a new
                            // TextSticker is added with the edited properties, so an edit replaces
                            // the sticker instead of changing it in place.
                            mPhotoEditorView.getStickers().remove(mPhotoEditorView.getLastHandlingSticker());
                            mPhotoEditorView.addSticker(new TextSticker(activity, inputText));
                        }

                        @Override
                        public void onBackButton() {
                            // Back brings the hidden sticker back unchanged.
                            mPhotoEditorView.showLastHandlingSticker();
                        }
                    };
                    textEditorDialogFragment.setOnTextEditorListener(textEditor);
                }
            }

            @Override
            public void onTouchUpForBeauty(float x, float y) {

            }

            @Override
            public void onTouchDownForBeauty(float x, float y) {

            }

            @Override
            public void onTouchDragForBeauty(float x, float y) {

            }

            @Override
            public void onStickerTouchOutside() {

            }
        });
        // Creates the second editing surface, the PhotoView that holds the photo entities, in code
        // and stretches it over photoLayout, centred.
        mPhotoView = new PhotoView(activity);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        photoLayout.addView(mPhotoView, layoutParams);

        ViewTreeObserver vto = mPhotoView.getViewTreeObserver();
        // Records the PhotoView's size after its first layout and then removes itself, so later
        // size changes are not tracked in mPhotoViewWidth and mPhotoViewHeight.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPhotoViewWidth = mPhotoView.getWidth();
                mPhotoViewHeight = mPhotoView.getHeight();
                final ViewTreeObserver obs = mPhotoView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
        // Double-clicks on entities arrive in onPhotoViewDoubleClick, which records the selected
        // entity.
        mPhotoView.setOnDoubleClickListener(this);

        ArrayList<Uri> arrayList = new ArrayList<>();
        Intent intent = activity.getIntent();
        try {
            // imageSize is computed once and passed to every scaling call in the loop.
            int imageSize = CollageUtils.maxSizeForDimension(activity, 1, 1500.0F);
            // The two arrays run in parallel: entry i of the id list pairs with entry i of the
            // orientation list. Missing extras make getExtras() or an array null, and the
            // resulting NullPointerException is caught below, so no photos are added. A shorter
            // orientation array throws once the index passes its end, keeping only the photos
            // scaled so far.
            long[] fullQueryOrder = intent.getExtras().getLongArray("photo_id_list");
            int[] orientationOrder = intent.getExtras().getIntArray("photo_orientation_list");
            for (int i = 0; i < fullQueryOrder.length; i++) {
                Uri scaledImageUri = CollageUtils.getScaledUriFromId(activity, fullQueryOrder[i], orientationOrder[i], imageSize, false);
                arrayList.add(scaledImageUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri[] uris;
        // The list is copied into an array because resultPickMultipleImages takes a Uri[]. When no
        // photos were scaled, nothing is added.
        if (arrayList.size() > 0) {
            uris = new Uri[arrayList.size()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = arrayList.get(i);
            }
            resultPickMultipleImages(uris);
        }
        // Both dialogs are built once here and reused. The guide's swap section is hidden for this
        // screen.
        mBorderShadowOptionDialog = DialogUtils.createBorderAndShadowOptionDialog(activity, this, false);
        mGuideDialog = DialogUtils.createGuideDialog(activity, false);
        mGuideDialog.findViewById(R.id.guideSwapLayout).setVisibility(View.GONE);
        // mActivity is the field that the colour picker and the save task use as their context.
        mActivity = activity;
        // The guide appears only once: the preference defaults to true and is set to false after
        // the first showing.
        if (mPreferences.getBoolean(Constant.SHOW_GUIDE_CREATE_FREELY_KEY, true)) {
            clickInfoView();
            mPreferences.edit().putBoolean(Constant.SHOW_GUIDE_CREATE_FREELY_KEY, false).apply();
        }
        // Categories are loaded last, after every view that getdata touches has been found.
        getdata();

    }

    /**
     * Fetches sticker categories from the web service with Retrofit and a Gson converter, showing
     * the loading text and progress bar while the call is queued. On success it builds the tabs
     * the same way getdata does, then saves the categories to dbHelper: it inserts them on the
     * first run and updates them on later runs.
     */
    private void getStickers() {
        APIService service;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BaseUrl.resolve("https://collage-api.example/"));
        GsonConverterFactory factory = GsonConverterFactory.create();
        builder.addConverterFactory(Objects.requireNonNull(factory, "factory == null"));
        service = builder.build().create(APIService.class);
        Call<Category> call = service.getCategories();
        tv_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                try {
                    dataArrayList.clear();
                    // A null body makes getData throw inside the try, so no tabs are built. The
                    // empty catch swallows the exception, and the loading views are still hidden
                    // below.
                    dataArrayList = response.body().getData();
                    tabTitle.clear();
                    tabTitle = response.body().getData();
                    for (int i = 0; i < tabTitle.size(); i++) {
                        stickertabs.addTab(stickertabs.newTab().setText(tabTitle.get(i).getCategory_name()));
                    }

                    final StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickertabs.getTabCount(), tabTitle);
                    stickerpager.setAdapter(pagerAdapter);
                    stickertabs.setupWithViewPager(stickerpager);
                    stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));
                    stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                        }
                    });
                    int val = pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1;
                    stickerpager.setOffscreenPageLimit(val);
                    // isFirstTime is true only on its first call for this activity's preferences,
                    // so later fetches call updateCategory on rows inserted earlier.
                    if (isFirstTime()) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data data = dataArrayList.get(i);
                            dbHelper.insertCAT(data);
                        }
                    } else {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data data = dataArrayList.get(i);
                            dbHelper.updateCategory(data);
                        }
                    }
                } catch (Exception e) {
                }
                // This runs whether the try finished or an Exception was swallowed, so the loading
                // views clear once a response arrives.
                tv_loading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                try {
                    // A "failed to connect" message changes the text; any other failure, one with
                    // no message too, hides it. The progress bar goes either way.
                    if (String.valueOf(t.getMessage()).contains("failed to connect")) {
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
     * Returns true on the first call and false on every call after it. The first call finds
     * FIRST_TIME unset (default false), stores true and reports a first run. It uses
     * activity.getPreferences, a preference file private to this activity and separate from
     * mPreferences.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("FIRST_TIME", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_TIME", true);
            editor.apply();
        }
        return !ranBefore;
    }

    private void stickerevent() {
    }

    /**
     * Called by the sticker picker with the chosen bitmap. The bitmap is wrapped in a
     * DrawableSticker and added to the sticker editor; if adding throws, the exception is printed
     * and the sticker is dropped.
     */
    @Override
    public void addSticker(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        try {
            mPhotoEditorView.addStickerCustom(new DrawableSticker(drawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resultFromPhotoEditor(Uri uri) {
        super.resultFromPhotoEditor(uri);
        // Every item type except BACKGROUND_ITEM adds the Uri as a normal, non-sticker image,
        // centred using the measured PhotoView size and the entity's reported size. For example, a
        // view 1000 wide and an entity 400 wide give x = (1000 - 400) / 2 = 300.
        if (mItemType != Constant.BACKGROUND_ITEM) {
            // image
            ImageEntity imageEntity = new ImageEntity(uri, getResources());

            imageEntity.setSticker(false);
            imageEntity.load(activity, (mPhotoViewWidth - imageEntity.getWidth()) / 2, (mPhotoViewHeight - imageEntity.getHeight()) / 2);
            mPhotoView.addImageEntity(imageEntity);
            // The container's list is appended to only when it exists; a null list skips the
            // mirroring without failing.
            if (ResultContainer.getInstance().getImageEntities() != null) {
                ResultContainer.getInstance().getImageEntities().add(imageEntity);
            }
        } else {
            // background
            mPhotoView.setPhotoBackground(uri);
            ResultContainer.getInstance().setPhotoBackgroundImage(uri);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Entity images are released while the screen is hidden and reloaded in onResume, which
        // then redraws the view.
        mPhotoView.unloadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPhotoEditorView.setLocked(false);
        mPhotoView.loadImages(activity);
        mPhotoView.invalidate();
    }

    /**
     * Adds each picked photo at half its initial scale, centred in a fixed 1080 by 1859 area and
     * turned by i·π/20 radians, so a stack of photos fans out: photo 0 is level and photo 2 is
     * turned π/10, which is 18 degrees. A 500 by 800 photo lands at x = (1080 - 500) / 2 = 290 and
     * y = (1859 - 800) / 2 = 529.
     */
    @Override
    public void resultPickMultipleImages(Uri[] uris) {
        super.resultPickMultipleImages(uris);
        ImageEntity imgEntity;

        for (int i = 0, l = uris.length; i < l; i++) {
            imgEntity = new ImageEntity(uris[i], getResources());
            imgEntity.setInitScaleFactor(0.5);
            imgEntity.setSticker(false);

            imgEntity.load(activity, (1080 - imgEntity.getWidth()) / 2, (1859 - imgEntity.getHeight()) / 2, (float) (i * Math.PI / 20));
            mPhotoView.addImageEntity(imgEntity);
            if (ResultContainer.getInstance().getImageEntities() != null) {
                ResultContainer.getInstance().getImageEntities().add(imgEntity);
            }
        }
    }

    @Override
    public void onGalleryButtonClick() {
        mItemType = Constant.NORMAL_IMAGE_ITEM;
        // Opens the album picker, passing the count and the tag string as given. mItemType is
        // reset first, so a result routed through resultFromPhotoEditor is added as an image.
        CollageAlbumActivity.startAllPhotosActivity(this, 9, "changefreestyle");
    }

    @Override
    public void onCameraButtonClick() {
    }

    /**
     * Toggles the sticker sheet: a sheet that is VISIBLE or INVISIBLE becomes GONE, and a GONE
     * sheet becomes VISIBLE.
     */
    @Override
    public void onStickerButtonClick() {
        mItemType = Constant.STICKER_ITEM;
        int vis = layoutBottomSheet.getVisibility();
        if (vis != View.GONE)
            layoutBottomSheet.setVisibility(View.GONE);
        else
            layoutBottomSheet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextButtonClick() {
        mItemType = Constant.TEXT_ITEM;
        // Clearing the handled sticker deselects any sticker before the text editor opens.
        mPhotoEditorView.setHandlingSticker(null);
        openTextFragment();
    }

    public void openTextFragment() {
        textEditorDialogFragment = TextEditorDialogFragment.show((AppCompatActivity) activity);
        textEditor = new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(AddTextProperties inputText) {
                // Each Done adds a new TextSticker built from the entered properties.
                mPhotoEditorView.addSticker(new TextSticker(activity, inputText));
            }

            @Override
            public void onBackButton() {
                mPhotoEditorView.getStickers().isEmpty();
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);
    }

    /**
     * Hold the open text editor and its callback. Both openTextFragment and the double-tap handler
     * replace these two fields each time they run.
     */
    public TextEditorDialogFragment textEditorDialogFragment;
    public TextEditorDialogFragment.TextEditor textEditor;

    @Override
    public void onEditButtonClick() {
    }

    /**
     * Removes the double-clicked entity from the view and from ResultContainer. If nothing has
     * been selected, it does nothing.
     */
    @Override
    public void onRemoveButtonClick() {
        if (mSelectedEntity != null) {
            mPhotoView.removeImageEntity(mSelectedEntity);
            ResultContainer.getInstance().removeImageEntity(mSelectedEntity);
        }
    }

    @Override
    public void onCancelEdit() {

    }

    /**
     * Adds each Uri as an image entity, centred on the PhotoView's current size and fanned out by
     * i·π/20 radians like resultPickMultipleImages, but at the default scale and with the sticker
     * flag left at its default.
     */
    @Override
    public void resultStickers(Uri[] uris) {
        super.resultStickers(uris);
        ImageEntity imgEntity;

        for (int i = 0, l = uris.length; i < l; i++) {

            imgEntity = new ImageEntity(uris[i], getResources());
            imgEntity.load(activity, (mPhotoView.getWidth() - imgEntity.getWidth()) / 2, (mPhotoView.getHeight() - imgEntity.getHeight()) / 2, (float) (i * Math.PI / 20));
            mPhotoView.addImageEntity(imgEntity);
            if (ResultContainer.getInstance().getImageEntities() != null) {
                ResultContainer.getInstance().getImageEntities().add(imgEntity);
            }
        }
    }

    /**
     * Single-sticker variant: the entity is centred on the PhotoView, marked as a sticker after
     * loading and mirrored into ResultContainer.
     */
    @Override
    public void resultSticker(Uri uri) {
        super.resultSticker(uri);

        ImageEntity imgEntity = new ImageEntity(uri, getResources());

        imgEntity.load(activity, (mPhotoView.getWidth() - imgEntity.getWidth()) / 2, (mPhotoView.getHeight() - imgEntity.getHeight()) / 2);
        imgEntity.setSticker(true);
        mPhotoView.addImageEntity(imgEntity);
        if (ResultContainer.getInstance().getImageEntities() != null) {
            ResultContainer.getInstance().getImageEntities().add(imgEntity);
        }
    }

    /**
     * Replaces the image of the double-clicked entity, so mSelectedEntity must already be set,
     * then redraws the view.
     */
    @Override
    public void resultEditImage(Uri uri) {
        super.resultEditImage(uri);
        mSelectedEntity.setImageUri(activity, uri);
        mPhotoView.invalidate();
    }

    /**
     * A request for a background photo reuses the background list toggle instead of opening a
     * picker.
     */
    @Override
    public void onBackgroundPhotoButtonClick() {
        onAlterBackgroundButtonClick();
    }

    @Override
    public void onBackgroundColorButtonClick() {
    }

    /**
     * Sets the photo background and records it in ResultContainer, then returns mItemType to
     * normal so the next result is treated as an image again.
     */
    @Override
    public void resultBackground(Uri uri) {
        super.resultBackground(uri);
        mPhotoView.setPhotoBackground(uri);
        ResultContainer.getInstance().setPhotoBackgroundImage(uri);
        mItemType = Constant.NORMAL_IMAGE_ITEM;
    }

    /**
     * Handles a tile picked from the background list: its drawable id becomes the editor's
     * background resource. Failures are printed and ignored.
     */
    @Override
    public void onBackgroundSelected(InstaAdapter.SquareView squareView) {
        try {
            mPhotoEditorView.setBackgroundResource(squareView.drawableId);
            mPhotoEditorView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundDoubleClick() {
    }

    @Override
    public void onBorderAndShaderButtonClick() {
        mBorderShadowOptionDialog.show();
    }

    @Override
    public void onBorderSizeChange(float value) {
        mPhotoView.setBorderSize(value);
    }

    /**
     * A shadow is drawn only for values above 1.0. A value of 1.0 turns it off, while 3.7 turns it
     * on with size 3, because the int cast truncates.
     */
    @Override
    public void onShadowSizeChange(float value) {
        mPhotoView.setDrawShadow(value > 1.0f);
        mPhotoView.setShadowSize((int) value);
    }

    @Override
    public void onColorBorderButtonClick() {
        clickBorderView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base class has run, the entities are unloaded, the entity list is set to null
        // and the background is destroyed, so the PhotoView holds no images once the activity is
        // gone.
        mPhotoView.unloadImages();
        mPhotoView.setImageEntities(null);
        mPhotoView.destroyBackground();
    }

    public void setImageSource(Bitmap image) {

    }

    /**
     * Copies the snapshot off the main thread and recycles the source so that only the copy
     * remains. Back on the main thread, it hands the copy to setImageSource and restores the save
     * bar.
     */
    public class SaveInstaView extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap cloneBitmap = FilterUtils.cloneBitmap(bitmaps[0]);
            // The source bitmap is recycled right after cloning, so the caller must not use it
            // after execute. exitapply passes a fresh bitmap from getBitmapFromView.
            bitmaps[0].recycle();
            bitmaps[0] = null;
            return cloneBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            setImageSource(bitmap);
            slideDownSaveControl();
        }

        @Override
        public void onPreExecute() {
        }
    }

    public void slideUpSaveControl() {
        // Shows the apply bar in place of the save bar. saveControl becomes INVISIBLE, keeping its
        // space, whereas slideDownSaveControl makes applyControl GONE.
        saveControl.setVisibility(View.INVISIBLE);
        applyControl.setVisibility(View.VISIBLE);
    }

    public void slideDownSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
        applyControl.setVisibility(View.GONE);
    }

    @Override
    public void onAlterBackgroundButtonClick() {
        // The list's visibility follows applyControl as it was before this call: if applyControl
        // is not gone, the list is hidden, otherwise it is shown. slideUpSaveControl then makes
        // applyControl visible, so a second tap hides the list while the apply bar stays up.
        rvBackground.setVisibility(applyControl.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
        slideUpSaveControl();
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. A view that has not been
     * laid out has size 0, and Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    public void clickBorderView() {
        // The colour picker is created once and reused. Each opening resets its old colour to
        // mCurrentColor and skips show when the picker is already showing.
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(mActivity, mCurrentColor);
            mColorPickerDialog.setOnColorChangedListener(this);
        }
        mColorPickerDialog.setOldColor(mCurrentColor);
        if (!mColorPickerDialog.isShowing()) {
            mColorPickerDialog.show();
        }
    }

    public void clickInfoView() {
        mGuideDialog.show();
    }

    private void drawImageBounds(int color) {
        mPhotoView.setBorderColor(color);
    }

    /**
     * Captures the sticker editor's drawing cache as a bitmap, then writes it as a PNG in a
     * background task. On success, the share listener (if one is set) gets the path and
     * SaveAndShareActivity opens with it. On failure, the editor is unlocked and any error message
     * is shown.
     */
    public void clickSaveView() {

        mActivity = activity;
        // The cache is turned off only after the PNG is written, in onPostExecute below on the
        // main thread, because the captured bitmap belongs to that cache.
        mPhotoEditorView.setDrawingCacheEnabled(true);
        image = mPhotoEditorView.getDrawingCache();

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task on the pool, not on
        // AsyncTask's serial queue, so it does not wait behind tasks started with execute, such as
        // SaveInstaView.
        new AsyncTask<Void, Void, File>() {
            public Dialog dialog;
            public String errMsg;

            @Override
            public File doInBackground(Void... voids) {
                try {
                    File file;
                    try {
                        // Colons are replaced with dashes so the date-time text can be used as a
                        // file name.
                        String filename = DateTimeUtils.getCurrentDateTime().replaceAll(":", "-") + ".png";
                        File dir = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
                        // mkdirs creates the whole folder path on the first save. If the folder
                        // cannot be created, FileOutputStream throws below, and the catch turns
                        // that into errMsg.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        file = new File(dir, filename);

                        // try-with-resources closes the stream even if compress throws. The
                        // quality value 100 does not matter for PNG, which is lossless.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        // Registers the written file with the gallery through PhotoUtils before
                        // returning it.
                        PhotoUtils.addImageToGallery(file.getAbsolutePath(), mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errMsg = e.getMessage();
                        file = null;
                    }
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                }
                return null;
            }

            @Override
            public void onPostExecute(File file) {
                super.onPostExecute(file);
                mPhotoEditorView.setDrawingCacheEnabled(false);
                // This is the task's own progress dialog from onPreExecute, not the activity's
                // save-dialog field that it shadows.
                dialog.dismiss();
                if (file != null) {
                    if (mShareImageListener != null) {
                        mShareImageListener.onShareImage(file.getAbsolutePath());
                    }
                    Intent in = new Intent(activity, SaveAndShareActivity.class);
                    in.putExtra("path", file.getPath());
                    activity.startActivity(in);

                } else {
                    // The screen stays, so the stickers locked for the save dialog are freed here.
                    mPhotoEditorView.setLocked(false);
                    if (errMsg != null) {
                        Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before doInBackground starts; onPostExecute dismisses
                // it.
                dialog = ProgressDialog.show(mActivity, getString(R.string.app_name), getString(R.string.creating));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onColorChanged(int color) {
        // The colour is kept so the next picker opening starts from it, then applied as the
        // PhotoView's border colour.
        mCurrentColor = color;
        drawImageBounds(mCurrentColor);
    }

    @Override
    public void onPhotoViewDoubleClick(PhotoView photoView, MultiTouchEntity entity) {
        // The double-clicked entity is stored as an ImageEntity and becomes the target of later
        // edit and remove actions.
        mSelectedEntity = (ImageEntity) entity;
    }

    /**
     * Builds the save prompt, embedding the preloaded native ad when one is stored. The dialog
     * cannot be cancelled, so a back press does not close it. Save dismisses it and calls
     * clickSaveView; cancel dismisses it and unlocks the stickers.
     */
    private void finalExitDialog() {
        View promptsView = activity.getLayoutInflater().inflate(R.layout.beauty_savedialog, null);
        Button saveBtn = promptsView.findViewById(R.id.saveBtn);
        Button cancelBtn = promptsView.findViewById(R.id.exitbtnnn);
        LinearLayout adContainer = promptsView.findViewById(R.id.native_ad_container);
        try {
            // A fresh ad view is inflated for each dialog and filled from the stored nativeAd
            // before it replaces the container's contents.
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.beauty_native_ad_container_big, null);

            populateUnifiedNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);

        } catch (Exception e) {
            // no ad loaded yet: show the dialog without it
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        // Stored in the activity's dialog field, so both button handlers dismiss the same
        // instance. The transparent window background lets only the inflated layout show.
        dialog = alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        saveBtn.setOnClickListener(view -> {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The save prompt is closed before the save task shows its own progress dialog.
            clickSaveView();


        });

        cancelBtn.setOnClickListener(view -> {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            mPhotoEditorView.setLocked(false);

        });

    }

    @Override
    public void onClick(View view) {
        // Routes each toolbar click to the matching callback method, so these buttons share one
        // code path with the DialogUtils menus.
        switch (view.getId()) {
            case R.id.iv_shadow:
                onBorderAndShaderButtonClick();
                break;

            case R.id.iv_close:
                // Closing the sheet only hides it; the sticker item type set when it opened stays
                // in place.
                layoutBottomSheet.setVisibility(View.GONE);
                break;
            case R.id.iv_gallery:
                onGalleryButtonClick();
                break;
            case R.id.iv_stickers:
                onStickerButtonClick();
                break;
            case R.id.iv_text:
                onTextButtonClick();
                break;
            case R.id.iv_bg:
                onAlterBackgroundButtonClick();
                break;
            case R.id.exitSave:
                // Stickers are locked while the save dialog is up. Cancel, a failed save or
                // onResume unlocks them.
                mPhotoEditorView.setLocked(true);
                finalExitDialog();
                break;

            case R.id.exitapply:
                // Hides the background list, snapshots the PhotoView and lets SaveInstaView bring
                // the save bar back when it finishes.
                rvBackground.setVisibility(View.GONE);
                new SaveInstaView().execute(getBitmapFromView(mPhotoView));

                break;
        }
    }

    /**
     * Binds the ad to the layout. The headline is always set; the call-to-action is made INVISIBLE
     * when absent, so its space stays; the icon is made GONE when absent. setNativeAd comes last,
     * after the asset views have been registered.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        TextView tvadheadline = adView.findViewById(R.id.ad_headline);
        TextView btncalltoaction = adView.findViewById(R.id.ad_call_to_action);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        tvadheadline.setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            btncalltoaction.setVisibility(View.INVISIBLE);
        } else {
            btncalltoaction.setVisibility(View.VISIBLE);
            btncalltoaction.setText(nativeAd.getCallToAction());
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
     * Preloads one native ad for the save dialog. The view inflated in the callback is discarded;
     * only the NativeAd is kept, and finalExitDialog inflates its own view.
     */
    private void refreshAd() {
        // The ad unit id is read from the string resources.
        AdLoader.Builder builder = new AdLoader.Builder(activity, getResources().getString(R.string.nativeads));
        builder.forNativeAd(
                nativeAd -> {
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.beauty_native_ad_container_big, null);
                    populateUnifiedNativeAdView(nativeAd, adView);
                    this.nativeAd = nativeAd;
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
}
