/*
 * Builds an editable photo collage from the photos passed in the launching intent and saves it as
 * an image file. init turns the intent's id and orientation arrays into scaled URIs in lstPaths,
 * picks the first layout for that photo count, and loadPhoto fills the PuzzleView's pieces from
 * those URIs. onToolSelected records the current state as a baseline (layout, aspect, padding,
 * radius, background, original piece drawables), sets currentMode and swaps the bottom panels. The
 * save buttons make the edited state the new baseline, while onBackPressed restores it according
 * to currentMode. Saving renders the collage and its sticker layer, merges them in
 * SavePuzzleAsFile and opens the share screen with the written file's path.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.photopicker.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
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
import com.steelkiwi.cropiwa.AspectRatio;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.wysaid.nativePort.CGENativeLibrary;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import converter.gson.GsonConverterFactory;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.BaseActivity;
import ixdenor.selfiecamera.makeup.photoeditor.activity.CollageAlbumActivity;
import ixdenor.selfiecamera.makeup.photoeditor.activity.SaveAndShareActivity;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.StickerPagerAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.db.DBHelper;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.AddTextProperties;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext.TextEditorDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.CropDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.crop.adapter.AspectRatioPreviewAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterDialogFragment;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.filters.FilterViewAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayout;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleLayoutParser;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzlePiece;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.PuzzleView;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.adapter.PuzzleAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.puzzle.adapter.PuzzleBackgroundAdapter;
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
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.PieceToolsAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.tools.ToolType;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.FileUtils;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SharePreferenceUtil;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SystemUtil;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.picker.utils.PermissionsUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.CollageUtils;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;
import ixdenor.selfiecamera.makeup.photoeditor.util.OnClickStickerListener;
import ixdenor.selfiecamera.makeup.photoeditor.util.PuzzleUtils;

/**
 * Silences the static-field-leak lint check for the inner AsyncTask classes, which reach the
 * activity's fields and views. The activity implements every listener interface itself, so the
 * tool adapters, the crop and filter dialogs, the background lists and the layout list all call
 * back into this one object.
 */
@SuppressLint("StaticFieldLeak")
public class PuzzleViewActivity extends BaseActivity implements EditingToolsAdapter.OnItemSelected, AspectRatioPreviewAdapter.OnNewSelectedListener, OnClickStickerListener, PuzzleBackgroundAdapter.BackgroundChangeListener, FilterListener, CropDialogFragment.OnCropPhoto, FilterDialogFragment.OnFilterSavePhoto, PieceToolsAdapter.OnPieceFuncItemSelected, PuzzleAdapter.OnItemClickListener {

    /**
     * Reports the main toolbar's choice to onToolSelected, which opens the panel for that tool.
     */
    public final EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this, true);
    /**
     * Reports the piece toolbar's choice to onPieceFuncSelected; that toolbar only shows while a
     * piece is selected.
     */
    public final PieceToolsAdapter pieceToolsAdapter = new PieceToolsAdapter(this);
    /**
     * Holds a strong reference to each pending Picasso Target, since Picasso only keeps weak
     * references to targets. loadPhoto adds every target it starts, and a target removes itself
     * once its bitmap has been handled.
     */
    public List<Target> targets = new ArrayList<>();
    public TextEditorDialogFragment.TextEditor textEditor;
    public ConstraintLayout stickerLayout, textLayout;
    public TextEditorDialogFragment textEditorDialogFragment;
    /**
     * Screen width in pixels, set at the start of init; loadPhoto uses it as both the width and
     * height bound for every photo it loads.
     */
    public int deviceWidth = 0;
    /**
     * Sticker categories, read from the database or the network response. After either load,
     * tabTitle is assigned this same list object, so the two fields share one list.
     */
    public ArrayList<Category.Data> dataArrayList = new ArrayList<>();
    public ArrayList<Category.Data> tabTitle = new ArrayList<>();
    public PuzzleView puzzleView;
    public RelativeLayout loadingView;
    public RecyclerView mRvTools, rvPieceControl;
    public ImageView addNewSticker, addNewText;
    public ConstraintLayout wrapPuzzleView;
    public ConstraintLayout filterLayout;
    public Button btnApply;
    /**
     * Set to the activity at the end of init; getInstance returns it, so it refers to the most
     * recently created instance of this screen.
     */
    public static PuzzleViewActivity instance;
    public ConstraintLayout saveControl;
    public LinearLayout changeBorder;

    public TextView tvChangeLayout;
    public TextView tvChangeBorder;
    public TextView tvChangeRatio;
    public TextView tvChangeBackgroundColor;
    public TextView tv_loading;
    public ConstraintLayout rootLayout;
    public TextView tvChangeBackgroundGradient;
    public TextView tvChangeBackgroundBlur;
    public SeekBar stickerAlpha;
    /**
     * Set in init together with instance, to the same activity object.
     */
    public static PuzzleViewActivity puzzle;
    public SeekBar sbChangeBorderSize, sbChangeBorderRadius;
    public RecyclerView puzzleList;
    public RecyclerView ratioList;
    public ProgressBar progressBar;
    public ConstraintLayout changeLayoutLayout;
    /**
     * Background to return to when the background tool is closed with back. onToolSelected
     * refreshes it when the tool opens and the background save button refreshes it when changes
     * are kept. isColor means drawableId holds a color int; isBitmap means drawable holds the
     * image; with both false, drawable is used if set and drawableId is used as a resource id
     * otherwise.
     */
    public PuzzleBackgroundAdapter.SquareView currentBackgroundState;
    public ConstraintLayout changeBackgroundLayout;
    public RecyclerView rvBackgroundColor;
    public RecyclerView rvBackgroundGradient;
    public RecyclerView rvBackgroundBlur;
    /**
     * Filter preview thumbnails; LoadFilterBitmap refills it in the background and hands it to the
     * filter list adapter once done.
     */
    public List<Bitmap> lstBitmapWithFilter = new ArrayList<>();
    /**
     * Each piece's drawable as it was when the filter tool opened, with index i belonging to piece
     * i. Filters are always computed from these, and back restores them.
     */
    public List<Drawable> lstOriginalDrawable = new ArrayList<>();
    /**
     * Committed layout, aspect ratio, radius and padding. The layout tools copy them from the view
     * when they open and the layout save button updates them, so back from a layout tool can put
     * the view back to these values. puzzleLayout is also the layout whose area count loadPhoto
     * fills.
     */
    public PuzzleLayout puzzleLayout;
    public AspectRatio currentAspect;
    public float pieceBorderRadius;
    public float piecePadding;
    public RecyclerView rvFilterView;
    public ViewPager stickerpager;
    public TabLayout stickertabs;
    public RelativeLayout wrapStickerList;
    /**
     * Which tool is open; NONE means the main toolbar is showing. The discard dialog sets it to
     * null just before finishing, so onBackPressed passes straight to the platform for that case.
     */
    public ToolType currentMode;
    public AlertDialog dialog;
    /**
     * String form of each photo's scaled URI, in the same order as the ids in the intent.
     */
    public List<String> lstPaths;
    /**
     * Supplies images to the native filter library by asset name. A failed asset open or decode
     * yields null, and loadImageOK recycles the bitmap once the library hands it back, so the
     * decoded asset isn't kept past that call.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {

            Bitmap bmp = null;
            try (InputStream is = getAssets().open(name)) {
                bmp = BitmapFactory.decodeStream(is);
            } catch (final IOException e) {
                bmp = null;
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            bmp.recycle();
        }
    };
    /**
     * Handles three kinds of buttons. The imgSave buttons keep the open tool's changes and return
     * to the main toolbar, the tab titles switch between sub-panels of a tool, and the imgClose
     * buttons all go through onBackPressed, which undoes the open tool's changes for the current
     * mode.
     */
    public View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.imgSaveFilter:
                slideDown(filterLayout);
                slideDownSaveView();
                slideUp(mRvTools);
                // Undoes the setLocked(false) and setTouchEnable(false) that onToolSelected
                // applies when a tool opens, so piece interaction works again on the main toolbar.
                puzzleView.setLocked(true);
                puzzleView.setTouchEnable(true);
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveSticker:
                // Deselects any sticker before leaving the tool, so the alpha bar and sticker
                // handles are no longer tied to it.
                puzzleView.setHandlingSticker(null);
                stickerAlpha.setVisibility(View.GONE);
                addNewSticker.setVisibility(View.GONE);
                slideUp(wrapStickerList);
                slideDown(stickerLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                puzzleView.setLocked(true);
                puzzleView.setTouchEnable(true);
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveLayout:
                slideUp(mRvTools);
                slideDown(changeLayoutLayout);
                slideDownSaveView();
                showDownFunction();
                // Makes the view's current layout, radius, padding and aspect the new baseline; a
                // later back press from a layout tool restores these kept values, not the ones
                // from before this save.
                puzzleLayout = puzzleView.getPuzzleLayout();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleView.setLocked(true);
                puzzleView.setTouchEnable(true);
                currentAspect = puzzleView.getAspectRatio();
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveText:
                puzzleView.setHandlingSticker(null);
                puzzleView.setLocked(true);
                addNewText.setVisibility(View.GONE);
                slideDown(textLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                puzzleView.setLocked(true);
                puzzleView.setTouchEnable(true);
                currentMode = ToolType.NONE;
                break;
            case R.id.imgSaveBackground:
                slideDown(changeBackgroundLayout);
                slideUp(mRvTools);
                slideDownSaveView();
                showDownFunction();
                puzzleView.setLocked(true);
                puzzleView.setTouchEnable(true);
                // Background modes: 0 = color, 1 = resource, 2 = bitmap
                if (puzzleView.getBackgroundResourceMode() == 0) {
                    currentBackgroundState.isColor = true;
                    currentBackgroundState.isBitmap = false;
                    // In color mode the background is read as a ColorDrawable, and its color int
                    // goes into drawableId, which the CHANGE_BACKGROUND back path passes to
                    // setBackgroundColor.
                    int color = ((ColorDrawable) puzzleView.getBackground()).getColor();
                    currentBackgroundState.drawableId = color;
                    currentBackgroundState.drawable = null;
                } else {
                    if (puzzleView.getBackgroundResourceMode() == 1) {
                        currentBackgroundState.isColor = false;
                        currentBackgroundState.isBitmap = false;
                    } else {
                        currentBackgroundState.isColor = false;
                        currentBackgroundState.isBitmap = true;
                    }
                    // For resource and bitmap modes the background drawable object itself is
                    // stored, and the back path sets it again with setBackground.
                    currentBackgroundState.drawable = puzzleView.getBackground();
                }
                currentMode = ToolType.NONE;
                break;
            case R.id.tv_change_layout:
                selectLayoutTool();
                break;
            case R.id.tv_change_border:
                selectBorderTool();
                break;
            case R.id.tv_change_ratio:
                selectRatioTool();
                break;
            case R.id.tv_color:
                selectBackgroundColorTab();
                break;
            case R.id.tv_radian:
                selectBackgroundGradientTab();
                break;
            case R.id.tv_blur:
                selectBackgroundBlur();
                break;
            case R.id.imgCloseLayout:
            case R.id.imgCloseText:
            case R.id.imgCloseSticker:
            case R.id.imgCloseFilter:
            case R.id.imgCloseBackground:
                // Brings the save bar back first; onBackPressed then restores whatever the open
                // tool changed, using currentMode to pick the branch.
                slideDownSaveView();
                onBackPressed();
                break;
        }

    };
    /**
     * Applies padding and radius to the view live while a bar is dragged, using the bar's integer
     * progress directly as the value. These edits only become the baseline when the layout save
     * button is pressed; back restores piecePadding and pieceBorderRadius.
     */
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sk_border:
                    puzzleView.setPiecePadding(progress);
                    break;
                case R.id.sk_border_radius:
                    puzzleView.setPieceRadian(progress);
                    break;
            }
            // Redraws the collage so each step of the drag is visible straight away.
            puzzleView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public static PuzzleViewActivity getInstance() {
        return instance;
    }

    /**
     * Keeps the alpha seek bar tied to the sticker being handled. It appears with that sticker's
     * alpha when one is added or tapped and hides when a sticker is deleted or the user touches
     * outside all stickers.
     */
    public StickerView.OnStickerOperationListener onStickerOperationListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {

            stickerAlpha.setVisibility(View.VISIBLE);
            stickerAlpha.setProgress(sticker.getAlpha());
        }

        @Override
        public void onStickerClicked(Sticker sticker) {

            stickerAlpha.setVisibility(View.VISIBLE);
            stickerAlpha.setProgress(sticker.getAlpha());


        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {

            stickerAlpha.setVisibility(View.GONE);
        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerTouchOutside() {
            stickerAlpha.setVisibility(View.GONE);
        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            // Double-tapping a text sticker reopens the text editor with that sticker's
            // properties. The sticker is hidden and deselected while the editor is open;
            // onBackButton shows it again, and onDone removes the last handling sticker and adds a
            // new TextSticker built from the edited properties, so an edit replaces the sticker
            // instead of changing it in place.
            if (sticker instanceof TextSticker) {
                sticker.setShow(false);
                puzzleView.setHandlingSticker(null);
                textEditorDialogFragment = TextEditorDialogFragment.show(PuzzleViewActivity.this, ((TextSticker) sticker).getAddTextProperties());
                textEditor = new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onBackButton() {

                        puzzleView.showLastHandlingSticker();
                    }

                    @Override
                    public void onDone(AddTextProperties inputText) {

                        puzzleView.getStickers().remove(puzzleView.getLastHandlingSticker());
                        puzzleView.addSticker(new TextSticker(PuzzleViewActivity.this, inputText));

                    }
                };
                textEditorDialogFragment.setOnTextEditorListener(textEditor);
            }
        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {

        }

        @Override
        public void onTouchDownForBeauty(float x, float y) {

        }

        @Override
        public void onTouchUpForBeauty(float x, float y) {

        }


        @Override
        public void onTouchDragForBeauty(float x, float y) {

        }

    };

    /**
     * Below Android O the window is set to not adjust for the soft keyboard, so opening the text
     * editor doesn't resize the collage layout. init builds the screen, then refreshAd starts
     * loading the native ad that the exit dialog shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beauty_puzzle_layout);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        init();
        refreshAd();

    }

    /**
     * Reports true on the first call only. The FIRST_TIME flag in this activity's preferences
     * defaults to false; the first call stores true and returns true, and every later call reads
     * true and returns false.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("FIRST_TIME", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_TIME", true);
            editor.apply();
        }
        return !ranBefore;
    }

    /**
     * Setup runs in this order: bind views and tool lists, build lstPaths, choose and style the
     * first layout, queue loadPhoto, wire buttons and sticker icons, hide the tool panels, prepare
     * the background lists, size the view to a square, then load sticker categories.
     */
    private void init() {

        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        btnApply = findViewById(R.id.btnApply);
        findViewById(R.id.exitEditMode).setOnClickListener(v -> onBackPressed());

        loadingView = findViewById(R.id.loadingView);
        puzzleView = findViewById(R.id.puzzle_view);
        wrapPuzzleView = findViewById(R.id.wrapPuzzleView);
        filterLayout = findViewById(R.id.filterLayout);
        rvFilterView = findViewById(R.id.rvFilterView);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvTools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvTools.setAdapter(mEditingToolsAdapter);
        rvPieceControl = findViewById(R.id.rvPieceControl);
        rvPieceControl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPieceControl.setAdapter(pieceToolsAdapter);
        sbChangeBorderSize = findViewById(R.id.sk_border);
        sbChangeBorderSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbChangeBorderRadius = findViewById(R.id.sk_border_radius);
        sbChangeBorderRadius.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Photo i is scaled using orientation i, so the orientation array has to be at least as
        // long as the id array. If an exception interrupts the loop, it is printed and lstPaths
        // keeps the entries added up to that point.
        try {
            int maxSizeForDimension = CollageUtils.maxSizeForDimension(this, 1, 1500f);
            long[] longArray = getIntent().getExtras().getLongArray("photo_id_list");
            int[] orientations = getIntent().getExtras().getIntArray("photo_orientation_list");
            lstPaths = new ArrayList<>();
            for (int i = 0; i < longArray.length; i++) {
                Uri scaledUriFromId = CollageUtils.getScaledUriFromId(this, longArray[i], orientations[i], maxSizeForDimension, false);

                lstPaths.add(String.valueOf(scaledUriFromId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes the first layout offered for this photo count; the same list later fills the
        // layout picker, so the picker and the starting layout match.
        puzzleLayout = PuzzleUtils.getPuzzleLayouts(lstPaths.size()).get(0);
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        // Starting line size, padding and radius; the layout tools read padding and radius back
        // from the view as their baseline when they open.
        puzzleView.setLineSize(4);
        puzzleView.setPiecePadding(6);
        puzzleView.setPieceRadian(15);

        puzzleView.setLineColor(ContextCompat.getColor(this, R.color.black));
        puzzleView.setSelectedLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setHandleBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setAnimateDuration(300);
        // Selecting a piece swaps the main toolbar for the piece toolbar, hides the save bar, adds
        // a 10dp bottom margin under the piece controls, enters PIECE mode and shows the apply
        // button. The unselect listener undoes each of these steps, including setting the margin
        // back to 0.
        puzzleView.setOnPieceSelectedListener((piece, position) -> {

            slideDown(mRvTools);
            slideUp(rvPieceControl);
            slideUpSaveView();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
            layoutParams.bottomMargin = SystemUtil.dpToPx(getApplicationContext(), 10);
            rvPieceControl.setLayoutParams(layoutParams);
            currentMode = ToolType.PIECE;
            btnApply.setVisibility(View.VISIBLE);
        });
        puzzleView.setOnPieceUnSelectedListener(() -> {

            slideDown(rvPieceControl);
            slideUp(mRvTools);
            slideDownSaveView();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
            layoutParams.bottomMargin = 0;
            rvPieceControl.setLayoutParams(layoutParams);
            currentMode = ToolType.NONE;
            btnApply.setVisibility(View.GONE);

        });
        // Apply hides the piece controls and shows the main toolbar again, but it leaves
        // currentMode as it is, so a later back press still runs the PIECE branch, which clears
        // the piece selection.
        btnApply.setOnClickListener(view -> {

            slideDown(rvPieceControl);
            slideUp(mRvTools);
            slideDownSaveView();
            btnApply.setVisibility(View.GONE);

        });
        saveControl = findViewById(R.id.saveControl);

        // Posted so the photos start loading after onCreate has finished, once this setup is done.
        puzzleView.post(this::loadPhoto);
        findViewById(R.id.imgCloseLayout).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveLayout).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseSticker).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseFilter).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseBackground).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveSticker).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseText).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveText).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveFilter).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveBackground).setOnClickListener(onClickListener);
        changeLayoutLayout = findViewById(R.id.changeLayoutLayout);
        changeBorder = findViewById(R.id.change_border);
        tvChangeLayout = findViewById(R.id.tv_change_layout);
        tvChangeLayout.setOnClickListener(onClickListener);
        tvChangeBorder = findViewById(R.id.tv_change_border);
        tvChangeBorder.setOnClickListener(onClickListener);
        tvChangeRatio = findViewById(R.id.tv_change_ratio);
        tvChangeRatio.setOnClickListener(onClickListener);

        tvChangeBackgroundColor = findViewById(R.id.tv_color);
        tvChangeBackgroundColor.setOnClickListener(onClickListener);


        tvChangeBackgroundGradient = findViewById(R.id.tv_radian);
        tvChangeBackgroundGradient.setOnClickListener(onClickListener);


        tvChangeBackgroundBlur = findViewById(R.id.tv_blur);
        tvChangeBackgroundBlur.setOnClickListener(onClickListener);

        PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        puzzleList = findViewById(R.id.puzzleList);
        puzzleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        puzzleList.setAdapter(puzzleAdapter);
        puzzleAdapter.refreshData(PuzzleUtils.getPuzzleLayouts(lstPaths.size()), null);
        puzzleAdapter.setOnItemClickListener(this);

        AspectRatioPreviewAdapter aspectRatioPreviewAdapter = new AspectRatioPreviewAdapter(true);
        aspectRatioPreviewAdapter.setListener(this);
        ratioList = findViewById(R.id.radioLayout);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(aspectRatioPreviewAdapter);
        textLayout = findViewById(R.id.textControl);
        addNewText = findViewById(R.id.addNewText);
        addNewText.setVisibility(View.GONE);
        // Deselects any sticker and opens a fresh text editor, so the text entered becomes a new
        // sticker instead of changing a selected one.
        addNewText.setOnClickListener(view -> {
            puzzleView.setHandlingSticker(null);
            openTextFragment();
        });
        wrapStickerList = findViewById(R.id.wrapStickerList);
        stickerLayout = findViewById(R.id.stickerLayout);

        stickerAlpha = findViewById(R.id.stickerAlpha);
        stickerAlpha.setVisibility(View.GONE);
        // Drag changes apply only to the sticker currently handled by the view; with no sticker
        // selected, the change is ignored.
        stickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Sticker currentSticker = puzzleView.getCurrentSticker();
                if (currentSticker != null) {
                    currentSticker.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Button btn = findViewById(R.id.exitSave);
        // Starts the interstitial load here so it can be ready by the time a save finishes and
        // SavePuzzleAsFile wants to show it.
        loadadsAdmob();
        btn.setOnClickListener(v -> {
            finalExitDialog();

        });
        addNewSticker = findViewById(R.id.addNewSticker);
        addNewSticker.setVisibility(View.GONE);
        // Hides the add button and slides the sticker picker back into view; addSticker reverses
        // both steps once a sticker is picked.
        addNewSticker.setOnClickListener(view -> {
            addNewSticker.setVisibility(View.GONE);
            slideUp(wrapStickerList);
        });
        Drawable drawableDelete = getDrawable(R.drawable.ic_cancel_new);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableDelete, 0, "REMOVE");
        deleteIcon.setIconEvent(new DeleteIconEvent());
        Drawable drawableResize = getDrawable(R.drawable.beauty_resizes_sticker);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawableResize, 3, "ZOOM");
        zoomIcon.setIconEvent(new ZoomIconEvent());
        Drawable drawableFlip = getDrawable(R.drawable.beauty_flips_sticker);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(drawableFlip, 1, "FLIP");
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        Drawable drawableRotate = getDrawable(R.drawable.beauty_rotates_sticker);
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(drawableRotate, 3, "ROTATE");
        rotateIcon.setIconEvent(new ZoomIconEvent());
        Drawable drawableEdit = getDrawable(R.drawable.beauty_edits_sticker);
        BitmapStickerIcon editIcon = new BitmapStickerIcon(drawableEdit, 1, "EDIT");
        editIcon.setIconEvent(new EditTextIconEvent());
        Drawable drawableAlign = getDrawable(R.drawable.beauty_verticals_sticker);
        BitmapStickerIcon alignIcon = new BitmapStickerIcon(drawableAlign, 2, "ALIGN_HORIZONTALLY");
        alignIcon.setIconEvent(new AlignHorizontallyEvent());
        // Gives the view its full set of sticker handles, each a drawable paired with the event
        // that runs when it is touched.
        puzzleView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon, rotateIcon, alignIcon));
        puzzleView.setConstrained(true);
        puzzleView.setOnStickerOperationListener(onStickerOperationListener);

        changeBackgroundLayout = findViewById(R.id.changeBackgroundLayout);
        rootLayout = findViewById(R.id.puzzle_layout);

        // The panels are made transparent and moved off screen only after layout, because
        // slideDown animates by the view's height, and that height is 0 until the first layout
        // pass; posting on rootLayout waits for it. Without the transparency, the panels would be
        // visible while they slid away.
        changeLayoutLayout.setAlpha(0);
        stickerLayout.setAlpha(0);
        textLayout.setAlpha(0);
        filterLayout.setAlpha(0);
        changeBackgroundLayout.setAlpha(0);
        rvPieceControl.setAlpha(0);
        rootLayout.post(() -> {

            slideDown(changeLayoutLayout);
            slideDown(stickerLayout);
            slideDown(textLayout);
            slideDown(changeBackgroundLayout);
            slideDown(filterLayout);
            slideDown(rvPieceControl);
        });


        // Makes the panels opaque again after one second, by which time they have been moved below
        // their resting place and will only appear when a tool slides them up.
        new Handler().postDelayed(() -> {
            changeLayoutLayout.setAlpha(1);
            stickerLayout.setAlpha(1);
            textLayout.setAlpha(1);
            filterLayout.setAlpha(1);
            changeBackgroundLayout.setAlpha(1);
            rvPieceControl.setAlpha(1);
        }, 1000);



        SharePreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);

        showLoading(false);

        // Starting background snapshot is white in color mode, so closing the background tool with
        // back before any background has been kept gives a white background.
        int defaultColor = Color.parseColor("#ffffff");
        currentBackgroundState = new PuzzleBackgroundAdapter.SquareView(defaultColor, "", true);

        this.rvBackgroundColor = findViewById(R.id.colorList);
        this.rvBackgroundColor.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBackgroundColor.setHasFixedSize(true);
        this.rvBackgroundColor.setAdapter(new PuzzleBackgroundAdapter(this.getApplicationContext(), this));

        this.rvBackgroundGradient = findViewById(R.id.radianList);
        this.rvBackgroundGradient.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBackgroundGradient.setHasFixedSize(true);
        // The gradient list differs from the color list only by the extra constructor flag. The
        // blur list gets no adapter here: selectBackgroundBlur builds one each time from the
        // current piece images.
        this.rvBackgroundGradient.setAdapter(new PuzzleBackgroundAdapter(this.getApplicationContext(), this, true));

        this.rvBackgroundBlur = findViewById(R.id.backgroundList);
        this.rvBackgroundBlur.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.rvBackgroundBlur.setHasFixedSize(true);


        // Sizes the collage as a square as wide as the screen and records 1:1 as the starting
        // aspect, so back from a layout tool has a baseline to return to.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) puzzleView.getLayoutParams();
        layoutParams1.width = layoutParams1.height = size.x;
        puzzleView.setLayoutParams(layoutParams1);
        currentAspect = new AspectRatio(1, 1);
        puzzleView.setAspectRatio(new AspectRatio(1, 1));
        puzzle = this;
        currentMode = ToolType.NONE;
        // Registers the asset loader with the native filter library before any filter can run.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        instance = this;
        tv_loading = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.progressBar);


        stickerpager = findViewById(R.id.stickerpager);
        stickertabs = findViewById(R.id.stickertab);
        // Sticker categories come from the database first. An empty result starts a network load
        // when a connection exists and otherwise shows a no-internet message; a non-empty result
        // builds the tabs and pager directly from the stored list.
        DBHelper dbHelper = new DBHelper(this);
        try {
            dataArrayList.clear();
            dataArrayList = dbHelper.getCategory();
            if (dataArrayList.size() == 0) {
                if (NetworkCheck.isNetworkAvailable(this)) {
                    getStickers();
                } else {
                    tv_loading.setVisibility(View.VISIBLE);
                    tv_loading.setText("No Internet Available");

                }
            } else {
                tabTitle.clear();
                tabTitle = dataArrayList;
                for (int i = 0; i < tabTitle.size(); i++) {
                    stickertabs.addTab(stickertabs.newTab().setText(tabTitle.get(i).getCategory_name()));
                }


                final StickerPagerAdapter adapter1 = new StickerPagerAdapter(getSupportFragmentManager(), stickertabs.getTabCount(), tabTitle);
                stickerpager.setAdapter(adapter1);
                stickertabs.setupWithViewPager(stickerpager);
                stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));
                stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Keeps all but the current page alive, with a minimum of 1. For example, 5
                // categories give a limit of 4, so no page is ever rebuilt; 1 category gives 1.
                int limit = (adapter1.getCount() > 1 ? adapter1.getCount() - 1 : 1);
                stickerpager.setOffscreenPageLimit(limit);


                // Writes the categories back to the database: inserted on the first run of this
                // screen as isFirstTime reports it, and updated on later runs.
                if (isFirstTime()) {
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        dbHelper.insertCAT(dataArrayList.get(i));
                    }
                } else {
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        dbHelper.updateCategory(dataArrayList.get(i));
                    }

                }


            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Loads count = min(photo count, layout areas) photos through Picasso and fills the pieces
     * once the last one arrives. Bitmaps are added in the order their loads finish, so pieces are
     * filled in finishing order, which need not match lstPaths. A load that fails never reaches
     * the count, and then no pieces are added.
     */
    public void loadPhoto() {
        Target target;
        final List<Bitmap> bitmaps = new ArrayList<>();
        final int count = Math.min(lstPaths.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < count; i++) {
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Scales the bitmap down so its longer side is at most deviceWidth. For
                    // example, 2160x1440 with deviceWidth 1080 gives ratio max(2.0, 1.33) = 2, so
                    // the bitmap becomes 1080x720; a ratio of 1 or less leaves it unchanged.
                    float ratio = Math.max(bitmap.getWidth() / (float) deviceWidth, bitmap.getHeight() / (float) deviceWidth);
                    if (ratio > 1) {
                        int width = (int) (bitmap.getWidth() / ratio);
                        int height = (int) (bitmap.getHeight() / ratio);

                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    }
                    bitmaps.add(bitmap);
                    if (bitmaps.size() == count) {
                        if (lstPaths.size() < puzzleLayout.getAreaCount()) {
                            // Reuse the loaded bitmaps when the layout has more areas than photos
                            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                                // Cycles through the loaded bitmaps to fill every area. For
                                // example, 2 photos in a 4-area layout fill the areas with bitmaps
                                // 0, 1, 0, 1.
                                puzzleView.addPiece(bitmaps.get(i % count));
                            }

                        } else {
                            // Here count equals the area count, so each area gets one photo; with
                            // 5 photos and a 4-area layout, only the first 4 paths were loaded.
                            puzzleView.addPieces(bitmaps);

                        }
                    }
                    targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Each photo is decoded to fit within a deviceWidth square in RGB_565, which uses 2
            // bytes per pixel instead of 4 but has no alpha channel.
            Picasso.get()
                    .load(lstPaths.get(i))
                    .resize(deviceWidth, deviceWidth)
                    .centerInside()
                    .config(Bitmap.Config.RGB_565)
                    .into(target);
            targets.add(target);
        }
    }

    /**
     * Called by the sticker picker with the chosen image: adds it as a sticker, slides the picker
     * down and shows the add button so another sticker can be chosen.
     */
    @Override
    public void addSticker(Bitmap bitmap) {

        puzzleView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        slideDown(wrapStickerList);
        addNewSticker.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the cropped image to puzzleView.replace, the same call that the piece filter dialog
     * and replaceCurrentPiece use.
     */
    @Override
    public void finishCrop(Bitmap croppedBitmap) {

        puzzleView.replace(croppedBitmap, "");
    }

    /**
     * Undoes the open tool's changes and returns to the main toolbar. From the main toolbar (NONE)
     * it asks whether to discard the collage; a null mode, set only by that dialog's discard
     * button, hands the press to the platform. Any exception while restoring is printed and the
     * press is consumed.
     */
    @Override
    public void onBackPressed() {

        if (currentMode == null) {

            super.onBackPressed();
        } else {
            try {
                switch (currentMode) {
                    case NONE:
                        showDiscardDialog();
                        break;
                    case FILTER:
                        slideUp(mRvTools);
                        slideDown(filterLayout);
                        puzzleView.setLocked(true);
                        puzzleView.setTouchEnable(true);
                        // Puts each piece's drawable back from the copies taken when the filter
                        // tool opened, using the same index for piece and copy.
                        for (int i = 0; i < lstOriginalDrawable.size(); i++) {
                            puzzleView.getPuzzlePieces().get(i).setDrawable(lstOriginalDrawable.get(i));
                        }
                        puzzleView.invalidate();
                        slideDownSaveView();
                        currentMode = ToolType.NONE;
                        break;
                    case CHANGE_BACKGROUND:
                        slideUp(mRvTools);
                        slideDown(changeBackgroundLayout);
                        puzzleView.setLocked(true);
                        puzzleView.setTouchEnable(true);
                        // Restores the background from the snapshot, setting the view's background
                        // mode to match. Color mode passes the stored color int, bitmap mode sets
                        // the stored drawable, and resource mode uses the drawable if one was
                        // stored and the resource id otherwise.
                        if (currentBackgroundState.isColor) {
                            puzzleView.setBackgroundResourceMode(0);
                            puzzleView.setBackgroundColor(currentBackgroundState.drawableId);
                        } else if (currentBackgroundState.isBitmap) {
                            puzzleView.setBackgroundResourceMode(2);
                            puzzleView.setBackground(currentBackgroundState.drawable);
                        } else {
                            puzzleView.setBackgroundResourceMode(1);
                            if (currentBackgroundState.drawable == null) {
                                puzzleView.setBackgroundResource(currentBackgroundState.drawableId);
                            } else {
                                puzzleView.setBackground(currentBackgroundState.drawable);
                            }

                        }
                        slideDownSaveView();
                        showDownFunction();
                        currentMode = ToolType.NONE;
                        break;
                    case CHANGE_LAYOUT:
                    case CHANGE_RADIUS:
                    case CHANGE_BORDER:
                        slideDown(changeLayoutLayout);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        showDownFunction();
                        // Puts back the kept layout, padding and radius, then resizes the view for
                        // the kept aspect ratio, undoing any picks made in the layout, border or
                        // ratio panels.
                        puzzleView.updateLayout(puzzleLayout);
                        puzzleView.setPiecePadding(piecePadding);
                        puzzleView.setPieceRadian(pieceBorderRadius);
                        currentMode = ToolType.NONE;
                        onNewAspectRatioSelected(currentAspect);
                        puzzleView.setAspectRatio(currentAspect);

                        puzzleView.setLocked(true);
                        puzzleView.setTouchEnable(true);

                        break;
                    case TEXT:
                        // Leaving the text tool by back clears the view's whole sticker list and
                        // deselects, then returns to the main toolbar.
                        if (!puzzleView.getStickers().isEmpty()) {
                            puzzleView.getStickers().clear();
                            puzzleView.setHandlingSticker(null);
                        }
                        slideDown(textLayout);
                        addNewText.setVisibility(View.GONE);
                        puzzleView.setHandlingSticker(null);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        puzzleView.setLocked(true);
                        currentMode = ToolType.NONE;
                        puzzleView.setTouchEnable(true);
                        break;
                    case STICKER:

                        // Back from the sticker tool works in two steps when stickers exist. If
                        // the picker is showing, the first press only hides it and shows the add
                        // button; once the add button is visible, a press clears all stickers and
                        // leaves the tool. With no stickers, a press leaves the tool straight
                        // away.
                        if (puzzleView.getStickers().size() > 0) {
                            if (addNewSticker.getVisibility() != View.VISIBLE) {
                                slideDown(wrapStickerList);
                                addNewSticker.setVisibility(View.VISIBLE);
                            } else {
                                puzzleView.getStickers().clear();

                                addNewSticker.setVisibility(View.GONE);
                                puzzleView.setHandlingSticker(null);
                                slideUp(wrapStickerList);
                                slideDown(stickerLayout);
                                slideUp(mRvTools);
                                puzzleView.setLocked(true);
                                puzzleView.setTouchEnable(true);
                                currentMode = ToolType.NONE;
                            }


                        } else {
                            slideUp(wrapStickerList);
                            slideDown(stickerLayout);
                            addNewSticker.setVisibility(View.GONE);
                            puzzleView.setHandlingSticker(null);
                            slideUp(mRvTools);
                            puzzleView.setLocked(true);
                            puzzleView.setTouchEnable(true);
                            currentMode = ToolType.NONE;
                        }
                        slideDownSaveView();
                        break;
                    case PIECE:
                        slideDown(rvPieceControl);
                        slideUp(mRvTools);
                        slideDownSaveView();
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        rvPieceControl.setLayoutParams(layoutParams);
                        this.currentMode = ToolType.NONE;
                        // Clears both the current and previous handling piece so no piece stays
                        // selected after leaving the piece toolbar.
                        puzzleView.setHandlingPiece(null);
                        puzzleView.setPreviousHandlingPiece(null);
                        puzzleView.invalidate();
                        currentMode = ToolType.NONE;
                        break;
                    default:
                        super.onBackPressed();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the exit dialog, which cannot be dismissed by tapping outside or pressing back. If no
     * native ad has loaded yet, filling the ad view throws on the null ad and the catch leaves the
     * ad container as it was.
     */
    private void finalExitDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.beauty_savedialog, null);
        Button saveBtn = dialogView.findViewById(R.id.saveBtn);

        Button exitbtn = dialogView.findViewById(R.id.exitbtnnn);

        LinearLayout adparent = dialogView.findViewById(R.id.native_ad_container);



        try {
            NativeAdView adView1 = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.beauty_native_ad_container_big, null);
            populateUnifiedNativeAdView(nativeAd, adView1);
            adparent.removeAllViews();
            adparent.addView(adView1);

        } catch (Exception ignored) {

        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        saveBtn.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            // Renders the collage and its sticker layer on the main thread, then merges and writes
            // them in the background. When the permission check fails here, isPermissionGranted
            // runs the same two steps once it reports a grant.
            if (PermissionsUtils.checkWriteStoragePermission(this)) {
                Bitmap puzzleBitmap = FileUtils.createBitmap(puzzleView, 1920);
                Bitmap stickerBitmap = puzzleView.createBitmap();
                new SavePuzzleAsFile().execute(puzzleBitmap, stickerBitmap);
            }
        });
        exitbtn.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

        });


    }

    /**
     * Filled by refreshAd when a native ad loads and read by finalExitDialog each time the dialog
     * opens.
     */
    public NativeAd nativeAd;
    public boolean adloaded = false;

    /**
     * Fills a native ad view. Without a call to action its button stays INVISIBLE and keeps its
     * space; without an icon the icon view is GONE and gives up its space.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        headlineView.setText(nativeAd.getHeadline());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Starts loading one native ad and keeps it in nativeAd, so the exit dialog can build its own
     * ad view from it later.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeads));

        builder.forNativeAd(nativeAd -> {
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.beauty_native_ad_container_big, null);
            populateUnifiedNativeAdView(nativeAd, adView);

            this.nativeAd = nativeAd;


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
     * Confirming clears currentMode before finishing, so a back press that reaches onBackPressed
     * meanwhile goes to the platform instead of showing this dialog again.
     */
    private void showDiscardDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(R.string.dialog_discard_title).setPositiveButton(R.string.discard, (dialog, which) -> {
            currentMode = null;
            finish();
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sets currentMode first, so a later back press or close button knows what to undo. The three
     * layout modes share the same steps and differ only in which sub-panel they open: record the
     * baseline, reset both lists to no selection scrolled to the start, show the layout panel and
     * fit the collage above it. Each tool unlocks the view and turns off touch while its panel is
     * open.
     */
    @Override
    public void onToolSelected(ToolType toolType) {

        this.currentMode = toolType;
        switch (toolType) {
            case CHANGE_LAYOUT:
                puzzleLayout = puzzleView.getPuzzleLayout();
                currentAspect = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleList.scrollToPosition(0);
                ((PuzzleAdapter) puzzleList.getAdapter()).setSelectedIndex(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioPreviewAdapter) ratioList.getAdapter()).setLastSelectedView(-1);
                ratioList.getAdapter().notifyDataSetChanged();
                selectLayoutTool();
                slideUpSaveView();
                slideUp(changeLayoutLayout);
                slideDown(mRvTools);
                showUpFunction(changeLayoutLayout);
                puzzleView.setLocked(false);
                puzzleView.setTouchEnable(false);
                break;
            case CHANGE_BORDER:
                puzzleLayout = puzzleView.getPuzzleLayout();
                currentAspect = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleList.scrollToPosition(0);
                ((PuzzleAdapter) puzzleList.getAdapter()).setSelectedIndex(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioPreviewAdapter) ratioList.getAdapter()).setLastSelectedView(-1);
                ratioList.getAdapter().notifyDataSetChanged();
                selectBorderTool();
                slideUpSaveView();
                slideUp(changeLayoutLayout);
                slideDown(mRvTools);
                showUpFunction(changeLayoutLayout);
                puzzleView.setLocked(false);
                puzzleView.setTouchEnable(false);
                break;
            case CHANGE_RADIUS:
                puzzleLayout = puzzleView.getPuzzleLayout();
                currentAspect = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleList.scrollToPosition(0);
                ((PuzzleAdapter) puzzleList.getAdapter()).setSelectedIndex(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                ratioList.scrollToPosition(0);
                ((AspectRatioPreviewAdapter) ratioList.getAdapter()).setLastSelectedView(-1);
                ratioList.getAdapter().notifyDataSetChanged();
                selectRatioTool();
                slideUpSaveView();
                slideUp(changeLayoutLayout);
                slideDown(mRvTools);
                showUpFunction(changeLayoutLayout);
                puzzleView.setLocked(false);
                puzzleView.setTouchEnable(false);
                break;
            case CHANGE_BACKGROUND:
                puzzleView.setLocked(false);
                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                selectBackgroundColorTab();
                slideDown(mRvTools);
                slideUp(changeBackgroundLayout);
                showUpFunction(changeBackgroundLayout);
                // Records the background that back should return to. Mode 0 stores the color int.
                // Mode 2, or any ColorDrawable outside mode 0, is stored as a bitmap-mode
                // drawable, and a GradientDrawable is stored with both flags false. Any other
                // background leaves the previous snapshot unchanged.
                if (puzzleView.getBackgroundResourceMode() == 0) {
                    this.currentBackgroundState.isColor = true;
                    this.currentBackgroundState.isBitmap = false;
                    int color = ((ColorDrawable) puzzleView.getBackground()).getColor();
                    this.currentBackgroundState.drawableId = color;
                } else if (puzzleView.getBackgroundResourceMode() == 2 || (puzzleView.getBackground() instanceof ColorDrawable)) {
                    this.currentBackgroundState.isBitmap = true;
                    this.currentBackgroundState.isColor = false;
                    this.currentBackgroundState.drawable = puzzleView.getBackground();
                } else if (puzzleView.getBackground() instanceof GradientDrawable) {
                    this.currentBackgroundState.isBitmap = false;
                    this.currentBackgroundState.isColor = false;
                    this.currentBackgroundState.drawable = puzzleView.getBackground();

                }
                break;
            case TEXT:
                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                puzzleView.setLocked(false);
                openTextFragment();
                slideDown(mRvTools);
                slideUp(textLayout);
                addNewText.setVisibility(View.VISIBLE);
                break;
            case STICKER:
                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                slideDown(mRvTools);
                slideUp(stickerLayout);
                puzzleView.setLocked(false);
                puzzleView.setTouchEnable(false);
                break;
            case FILTER:
                // Originals are captured as the tool opens, so every filter picked in it is applied
                // to those images instead of stacking on earlier picks, and close restores them.
                lstOriginalDrawable.clear();
                for (PuzzlePiece piece : puzzleView.getPuzzlePieces()
                ) {
                    lstOriginalDrawable.add(piece.getDrawable());
                }

                // Preview thumbnails are built in the background; LoadFilterBitmap slides the
                // panels again and locks piece touch once they are ready.
                new LoadFilterBitmap().execute();
                slideDown(mRvTools);
                slideUp(filterLayout);
                slideUpSaveView();
                break;

        }
    }

    /**
     * Opens a blank text editor. onDone adds the entered text as a new sticker. onBackButton
     * leaves the text tool through onBackPressed, but only when the view has no stickers at all.
     */
    private void openTextFragment() {

        textEditorDialogFragment = TextEditorDialogFragment.show(this);
        textEditor = new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onBackButton() {

                if (puzzleView.getStickers().isEmpty()) {
                    onBackPressed();
                }
            }

            @Override
            public void onDone(AddTextProperties inputText) {

                puzzleView.addSticker(new TextSticker(getApplicationContext(), inputText));
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);
    }

    /**
     * Resizes the collage for a chosen ratio and keeps it centred in wrapPuzzleView. The new
     * LayoutParams hold no constraints, so all four sides are connected to the wrapper again
     * through a ConstraintSet before the view's own aspect is set.
     */
    @Override
    public void onNewAspectRatioSelected(AspectRatio newAspectRatio) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int[] widthAndHeight = calculateWidthAndHeight(newAspectRatio, size);
        puzzleView.setLayoutParams(new ConstraintLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wrapPuzzleView);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.TOP, wrapPuzzleView.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.LEFT, wrapPuzzleView.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.BOTTOM, wrapPuzzleView.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.RIGHT, wrapPuzzleView.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(wrapPuzzleView);

        puzzleView.setAspectRatio(newAspectRatio);
    }

    /**
     * Fits the ratio inside the screen width and the wrapper's height, so the wrapper has to be
     * laid out first. Portrait ratios start from the full height: if getRatio gives 0.75, with
     * height 1200 and screen width 1080, width is 900 and fits. Other ratios start from the full
     * width: 1.0 gives 1080x1080, and if that height exceeded the wrapper's height, the height
     * would be clamped to it and the width recomputed from the ratio.
     */
    private int[] calculateWidthAndHeight(AspectRatio newAspectRatio, Point size) {
        int width;
        int height = wrapPuzzleView.getHeight();

        if (newAspectRatio.getHeight() > newAspectRatio.getWidth()) {
            width = (int) (height * newAspectRatio.getRatio());
            if (width < size.x) {
                return new int[]{width, height};
            } else {
                width = size.x;
                height = (int) (width / newAspectRatio.getRatio());
                return new int[]{width, height};
            }

        } else {
            width = size.x;
            height = (int) (width / newAspectRatio.getRatio());
            if (height > wrapPuzzleView.getHeight()) {
                height = wrapPuzzleView.getHeight();
                width = (int) (height * newAspectRatio.getRatio());
                return new int[]{width, height};
            } else {
                return new int[]{width, height};
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resets the collage view when the screen is destroyed; any failure while resetting is
     * printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            puzzleView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every call with
     * true needs a later call with false, or the screen stays unresponsive.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading overlay and puts the new image into the selected piece through
     * puzzleView.replace.
     */
    public void replaceCurrentPiece(final Bitmap bitmap) {

        showLoading(false);
        puzzleView.replace(bitmap, "");


    }

    /**
     * Runs a piece toolbar action on the selected piece. CROP reads the piece's image as a
     * BitmapDrawable, so a piece must be selected and hold a bitmap. FILTER builds previews in the
     * background first, and CHANGE_PIECE opens the album screen to pick a replacement photo.
     */
    @Override
    public void onPieceFuncSelected(ToolType toolType) {
        switch (toolType) {
            case FLIP_VERTICAL:
                puzzleView.flipVertically();
                break;
            case FLIP_HORIZONTAL:
                puzzleView.flipHorizontally();
                break;
            case CHANGE_PIECE:
                CollageAlbumActivity.startAllPhotosActivity(this, 1, "change");
                break;
            case ROTATE:
                puzzleView.rotate(90);
                break;
            case FILTER:
                new LoadFilterBitmapForCurrentPiece().execute();
                break;
            case CROP:
                Bitmap bitmap = ((BitmapDrawable) puzzleView.getHandlingPiece().getDrawable()).getBitmap();
                CropDialogFragment.show(this, this, bitmap);
                break;
        }
    }

    /**
     * Called when the write permission result arrives; on a grant it saves the collage with the
     * same render and merge steps as the dialog's save button.
     */
    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {

        if (isGranted) {
            Bitmap puzzleBitmap = FileUtils.createBitmap(puzzleView, 1920);
            Bitmap stickerBitmap = puzzleView.createBitmap();
            new SavePuzzleAsFile().execute(puzzleBitmap, stickerBitmap);
        }
    }

    /**
     * Color squares set the color directly in mode 0, and plain resource squares set a resource in
     * mode 1. Squares holding a piece image switch to mode 2 and are blurred with radius 5 in the
     * background; the loading overlay blocks touch until the blurred image is set as the
     * background.
     */
    @Override
    public void onBackgroundSelected(final PuzzleBackgroundAdapter.SquareView squareView) {
        if (squareView.isColor) {
            puzzleView.setBackgroundColor(squareView.drawableId);
            puzzleView.setBackgroundResourceMode(0);
        } else if (squareView.drawable != null) {
            puzzleView.setBackgroundResourceMode(2);

            new AsyncTask<Void, Bitmap, Bitmap>() {
                @Override
                public Bitmap doInBackground(Void... voids) {
                    return FilterUtils.getBlurImageFromBitmap(((BitmapDrawable) squareView.drawable).getBitmap(), 5f);
                }


                @Override
                public void onPreExecute() {
                    showLoading(true);
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    showLoading(false);

                    puzzleView.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }.execute();


        } else {
            puzzleView.setBackgroundResource(squareView.drawableId);
            puzzleView.setBackgroundResourceMode(1);
        }
    }

    /**
     * Parses a fresh layout from the picked item's info, so setRadian and setPadding act on the
     * copy rather than on the list's item. The copy gets the current radius and padding, so
     * switching layouts keeps the border settings.
     */
    @Override
    public void onItemClick(PuzzleLayout layout, int position) {
        PuzzleLayout mainLayout = PuzzleLayoutParser.parse(layout.generateInfo());
        mainLayout.setRadian(puzzleView.getPieceRadian());
        mainLayout.setPadding(puzzleView.getPiecePadding());
        puzzleView.updateLayout(mainLayout);
    }

    /**
     * Pins wrapPuzzleView between the save bar and the given tool panel.
     */
    private void showUpFunction(View view) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.TOP, saveControl.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, rootLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, rootLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Pins wrapPuzzleView between the save bar and the main toolbar, undoing showUpFunction when a
     * tool closes.
     */
    public void showDownFunction() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.TOP, saveControl.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, rootLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, mRvTools.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, rootLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Applies the picked filter to the originals captured when the filter tool opened, so picking
     * several filters in turn never stacks them.
     */
    @Override
    public void onFilterSelected(String filterName) {
        new LoadBitmapWithFilter().execute(filterName);
    }

    /**
     * Receives the result of the single-piece filter dialog and puts it into the selected piece.
     */
    @Override
    public void onSaveFilter(Bitmap bitmapWithFilter) {
        puzzleView.replace(bitmapWithFilter, "");
    }

    /**
     * Both slide helpers animate translationY by the view's current height: up goes from height to
     * 0, down goes from 0 to height. A view that has not been laid out has height 0 and does not
     * move.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).start();

    }

    /**
     * The save bar is hidden and shown through visibility only. INVISIBLE keeps its space, so
     * wrapPuzzleView, which is constrained below it, does not shift.
     */
    public void slideUpSaveView() {
        saveControl.setVisibility(View.INVISIBLE);
    }

    public void slideDownSaveView() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).start();
    }

    public InterstitialAd mInterstitialAd;

    /**
     * Loads the interstitial that SavePuzzleAsFile shows after a save. Once shown, the ad is
     * cleared, so it plays at most once per load. BeautyApp.appOpenManager.isAdShow is set true
     * while it is on screen and false when it is dismissed, fails to show or fails to load.
     */
    public void loadadsAdmob() {

        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(this, getResources().getString(R.string.editodoneinterstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {


                                BeautyApp.appOpenManager.isAdShow = Boolean.FALSE;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                                BeautyApp.appOpenManager.isAdShow = Boolean.FALSE;

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                mInterstitialAd = null;
                                BeautyApp.appOpenManager.isAdShow = Boolean.TRUE;

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow = Boolean.FALSE;
                    }
                });
    }

    /**
     * Fetches sticker categories from the network and builds the tabs and pager the same way init
     * does for stored categories. The loading text and spinner are hidden after either a response
     * or a failure. On failure a toast appears only when the error message contains "failed to
     * connect".
     */
    private void getStickers() {
        Retrofit retroFit = new Retrofit.Builder()
                .baseUrl(BaseUrl.resolve("https://stickers.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService apiService = retroFit.create(APIService.class);
        final Call<Category> call = apiService.getCategories();


        tv_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {

                try {


                    dataArrayList.clear();
                    dataArrayList = response.body().getData();
                    tabTitle.clear();
                    tabTitle = response.body().getData();
                    for (int i = 0; i < tabTitle.size(); i++) {
                        stickertabs.addTab(stickertabs.newTab().setText(tabTitle.get(i).getCategory_name()));
                    }


                    final StickerPagerAdapter adapter1 = new StickerPagerAdapter(getSupportFragmentManager(),
                            stickertabs.getTabCount(), tabTitle);
                    stickerpager.setAdapter(adapter1);
                    stickertabs.setupWithViewPager(stickerpager);
                    stickerpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickertabs));
                    stickerpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {


                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                    // Same page limit rule as the stored-category path: the count minus one, but
                    // at least 1.
                    int limit = (adapter1.getCount() > 1 ? adapter1.getCount() - 1 : 1);
                    stickerpager.setOffscreenPageLimit(limit);

                } catch (Exception ignored) {

                }
                tv_loading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {

                try {
                    String msg = String.valueOf(t.getMessage());
                    if (msg.contains("failed to connect")) {

                        Toast.makeText(PuzzleViewActivity.this, getResources().getString(R.string.no_internet),
                                Toast.LENGTH_SHORT).show();
                    }

                    tv_loading.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }


        });


    }

    /**
     * Each of the three tab methods shows one sub-panel, highlights its title and hides and greys
     * the other two.
     */
    public void selectLayoutTool() {
        puzzleList.setVisibility(View.VISIBLE);
        tvChangeLayout.setBackgroundResource(R.drawable.border_bottom);
        tvChangeLayout.setTextColor(ContextCompat.getColor(this, R.color.black));
        changeBorder.setVisibility(View.GONE);
        tvChangeBorder.setBackgroundResource(0);
        tvChangeBorder.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
        ratioList.setVisibility(View.GONE);
        tvChangeRatio.setBackgroundResource(0);
        tvChangeRatio.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
    }

    public void selectBorderTool() {
        changeBorder.setVisibility(View.VISIBLE);
        tvChangeBorder.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBorder.setTextColor(ContextCompat.getColor(this, R.color.black));
        puzzleList.setVisibility(View.GONE);
        tvChangeLayout.setBackgroundResource(0);
        tvChangeLayout.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
        ratioList.setVisibility(View.GONE);
        tvChangeRatio.setBackgroundResource(0);
        tvChangeRatio.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
        // Moves the bars to the view's current values, truncated to whole numbers. setProgress
        // also calls onProgressChanged, which writes those whole numbers back to the view; for
        // example, a radius of 15.0 stays 15, while 6.7 would become 6.
        sbChangeBorderRadius.setProgress((int) puzzleView.getPieceRadian());
        sbChangeBorderSize.setProgress((int) puzzleView.getPiecePadding());
    }

    public void selectRatioTool() {
        ratioList.setVisibility(View.VISIBLE);
        tvChangeRatio.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvChangeRatio.setBackgroundResource(R.drawable.border_bottom);
        puzzleList.setVisibility(View.GONE);
        tvChangeLayout.setBackgroundResource(0);
        tvChangeLayout.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
        changeBorder.setVisibility(View.GONE);
        tvChangeBorder.setBackgroundResource(0);
        tvChangeBorder.setTextColor(ContextCompat.getColor(PuzzleViewActivity.this, R.color.unselected_color));
    }

    /**
     * Each background tab method shows its list, clears its selected square and hides the other
     * two lists.
     */
    public void selectBackgroundColorTab() {
        rvBackgroundColor.setVisibility(View.VISIBLE);
        tvChangeBackgroundColor.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.black));
        rvBackgroundColor.scrollToPosition(0);
        ((PuzzleBackgroundAdapter) rvBackgroundColor.getAdapter()).setSelectedSquareIndex(-1);
        rvBackgroundColor.getAdapter().notifyDataSetChanged();
        rvBackgroundGradient.setVisibility(View.GONE);
        tvChangeBackgroundGradient.setBackgroundResource(0);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        rvBackgroundBlur.setVisibility(View.GONE);
        tvChangeBackgroundBlur.setBackgroundResource(0);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * The blur list is rebuilt from the pieces' current drawables each time it opens, so it offers
     * the images as they are now, filters included.
     */
    public void selectBackgroundBlur() {
        List<Drawable> puzzleDrawableList = new ArrayList<>();
        for (PuzzlePiece piece : puzzleView.getPuzzlePieces()) {
            puzzleDrawableList.add(piece.getDrawable());
        }
        PuzzleBackgroundAdapter backgroundAdapter = new PuzzleBackgroundAdapter(getApplicationContext(), this, puzzleDrawableList);
        backgroundAdapter.setSelectedSquareIndex(-1);
        rvBackgroundBlur.setAdapter(backgroundAdapter);
        rvBackgroundBlur.setVisibility(View.VISIBLE);
        tvChangeBackgroundBlur.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.black));
        rvBackgroundGradient.setVisibility(View.GONE);
        tvChangeBackgroundGradient.setBackgroundResource(0);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        rvBackgroundColor.setVisibility(View.GONE);
        tvChangeBackgroundColor.setBackgroundResource(0);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    public void selectBackgroundGradientTab() {
        rvBackgroundGradient.setVisibility(View.VISIBLE);
        tvChangeBackgroundGradient.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.black));

        rvBackgroundGradient.scrollToPosition(0);
        ((PuzzleBackgroundAdapter) rvBackgroundGradient.getAdapter()).setSelectedSquareIndex(-1);
        rvBackgroundGradient.getAdapter().notifyDataSetChanged();

        rvBackgroundColor.setVisibility(View.GONE);
        tvChangeBackgroundColor.setBackgroundResource(0);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        rvBackgroundBlur.setVisibility(View.GONE);
        tvChangeBackgroundBlur.setBackgroundResource(0);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * Builds the filter preview row from the first piece only, using a 100x100 thumbnail cut from
     * its center. doInBackground reads puzzleView from a background thread, so lint's thread check
     * is silenced here.
     */
    public class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {
        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... voids) {
            lstBitmapWithFilter.clear();
            lstBitmapWithFilter.addAll(FilterUtils.getLstBitmapWithFilter(ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getPuzzlePieces().get(0).getDrawable()).getBitmap(), 100, 100)));

            return null;
        }

        @Override
        public void onPreExecute() {

            showLoading(true);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The adapter reports picks to onFilterSelected; piece touch stays off while the
            // filter panel is open.
            rvFilterView.setAdapter(new FilterViewAdapter(lstBitmapWithFilter, PuzzleViewActivity.this, getApplicationContext(), Arrays.asList(FilterUtils.EFFECT_CONFIGS)));
            slideDown(mRvTools);
            slideUp(filterLayout);
            showLoading(false);

            puzzleView.setLocked(false);
            puzzleView.setTouchEnable(false);
        }

    }

    /**
     * Builds filter previews for the selected piece from a 100x100 thumbnail. The piece is checked
     * again before the dialog opens, since it may have been deselected during the load. The dialog
     * gets the full-size image and the previews and returns its result through onSaveFilter.
     */
    public class LoadFilterBitmapForCurrentPiece extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        @SuppressLint("WrongThread")
        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            Bitmap bm = ThumbnailUtils.extractThumbnail(((BitmapDrawable) puzzleView.getHandlingPiece().getDrawable()).getBitmap(), 100, 100);
            return FilterUtils.getLstBitmapWithFilter(bm);
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            showLoading(false);
            if (puzzleView.getHandlingPiece() != null) {
                FilterDialogFragment.show(PuzzleViewActivity.this, PuzzleViewActivity.this, ((BitmapDrawable) puzzleView.getHandlingPiece().getDrawable()).getBitmap(), bitmaps);
            }
        }

    }

    public class LoadBitmapWithFilter extends AsyncTask<String, List<Bitmap>, List<Bitmap>> {
        @Override
        public List<Bitmap> doInBackground(String... filterName) {
            // A local list, separate from the lstBitmapWithFilter field, holding one filtered
            // bitmap per original drawable, in piece order.
            List<Bitmap> lstBitmapWithFilter = new ArrayList<>();
            for (Drawable drawable : lstOriginalDrawable) {
                Bitmap bitmap = FilterUtils.getBitmapWithFilter(((BitmapDrawable) drawable).getBitmap(), filterName[0]);
                lstBitmapWithFilter.add(bitmap);
            }
            return lstBitmapWithFilter;
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            // Piece i receives filtered bitmap i; anti-aliasing and bitmap filtering keep the
            // image smooth when the piece scales it.
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(i));
                drawable.setAntiAlias(true);
                drawable.setFilterBitmap(true);
                puzzleView.getPuzzlePieces().get(i).setDrawable(drawable);
            }
            puzzleView.invalidate();
            showLoading(false);

        }

    }

    /**
     * Merges the rendered collage (bitmaps[0]) with the sticker layer (bitmaps[1]) into a new
     * ARGB_8888 bitmap the size of the collage. The sticker layer is stretched to the same
     * rectangle, so both layers line up even if their sizes differ. Both inputs are recycled after
     * drawing and must not be used again by the caller. The result is null when no file was
     * written.
     */
    public class SavePuzzleAsFile extends AsyncTask<Bitmap, String, String> {
        @Override
        public String doInBackground(Bitmap... bitmaps) {
            Bitmap puzzleBitmap = bitmaps[0];
            Bitmap stickerBitmap = bitmaps[1];
            Bitmap result = Bitmap.createBitmap(puzzleBitmap.getWidth(), puzzleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(puzzleBitmap, null, new RectF(0, 0, puzzleBitmap.getWidth(), puzzleBitmap.getHeight()), null);

            canvas.drawBitmap(stickerBitmap, null, new RectF(0, 0, puzzleBitmap.getWidth(), puzzleBitmap.getHeight()), null);
            puzzleBitmap.recycle();
            stickerBitmap.recycle();
            File file = FileUtils.saveBitmapAsFile(result);
            if (file == null) return null;
            try {
                // Asks the media scanner to index the new file so gallery apps can find it; the
                // scan result isn't used.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                result.recycle();
            }
        }

        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * On success, opens the share screen with the file path and then shows the interstitial if
         * one has loaded.
         */
        @Override
        public void onPostExecute(String result) {
            try {
                showLoading(false);
                // A failed save opens no share screen: its picture and share need the file.
                if (result == null) {
                    Toast.makeText(PuzzleViewActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(PuzzleViewActivity.this, SaveAndShareActivity.class);
                intent.putExtra("path", result);
                startActivity(intent);
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(PuzzleViewActivity.this);
                    BeautyApp.appOpenManager.isAdShow = Boolean.TRUE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
