/*
 * Runs a full-screen camera screen that opens an android.hardware.Camera through CameraHelper and
 * feeds its preview into a GPUImage renderer on a CameraGLSurfaceview. The user picks a filter, a
 * vignette and mirror effects, which are applied live to the preview and again to the captured
 * still. Taps, swipes and double taps on the preview arrive through the view's listener interfaces
 * and drive focus, filter cycling and capture. A capture goes from takePicture through the
 * timerUpdateTask countdown to mPictureCallback, which turns the JPEG upright, filters it with
 * getResultFilter, saves it and opens EditImageActivity. The camera is opened in onResume once
 * permissions are present and released in onPause.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.media.context.app.AppContext;
import app.camera.CameraHelper;
import app.dialog.ProgressDialogFragment;
import app.filter.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import lib.media.core.filter.gpu.mirror.MirrorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import app.filter.listener.FilterResultListener;

import mobi.charmer.lib.activity.FragmentActivityTemplate;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.ActionRecycleAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.model.ActionItem;
import ixdenor.selfiecamera.makeup.photoeditor.model.manager.ActionListManager;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil;
import ixdenor.selfiecamera.makeup.photoeditor.util.FilterUtil.FilterTypes;
import ixdenor.selfiecamera.makeup.photoeditor.util.PermissionsChecker;
import ixdenor.selfiecamera.makeup.photoeditor.util.RecyclerTouchListener;
import ixdenor.selfiecamera.makeup.photoeditor.view.CameraGLSurfaceview;

/**
 * Implements the five gesture callbacks of CameraGLSurfaceview; initialUI registers this activity
 * for all of them, so onDown, onDoubleClick and the scroll callbacks below run from gestures on
 * the preview.
 */
public class MainActivity extends FragmentActivityTemplate implements CameraGLSurfaceview.LongPressListener, CameraGLSurfaceview.OnDownListener, CameraGLSurfaceview.OnDoubleClickListener, CameraGLSurfaceview.OnScrollHorizontalListener, CameraGLSurfaceview.OnScrollVerticalListener {
    public static final String TAG = "CameraView";

    /**
     * Shared by the preview and capture paths: initialUI binds it to view_camera, setUpCamera
     * hands the camera to its renderer, and switchFilterTo installs the live filter on it.
     */
    public GPUImage mGPUImage;
    public ImageView img_flash, img_timer, img_camera, switch_camera, img_sounds;
    public View camera_focus;
    public CameraGLSurfaceview view_camera;
    public TextView img_setting, txt_tips;
    public LinearLayout setting_ll, action_list_bar;

    /**
     * Kept in step with the opened camera: setUpCamera sets FRONT for id 1 and POSTPOSITION for id
     * 0, and the switch button reads it afterwards to pick its icon.
     */
    public CameraMode cameraMode = CameraMode.FRONT;

    /**
     * Cycled by delayTake and turned into a countdown length by takePicture: TAKE_NOW gives 0
     * seconds, DELAY_3 gives 3 and DELAY_5 gives 5.
     */
    public DelayMode delayMode = DelayMode.TAKE_NOW;

    public CameraHelper mCameraHelper;
    public CameraLoader mCamera;
    /**
     * Index passed to the camera API. It is read from preferences in onCreate with default 1,
     * advanced modulo the camera count by switchCamera, and compared with 0 and 1 in
     * mPictureCallback to choose the bitmap transform.
     */
    public int mCurrentCameraId;

    public RecyclerView listView;

    public ActionRecycleAdapter adapter;

    /**
     * Which action list the effect bar shows; slideFilter uses it to refill the same list after a
     * swipe so the highlighted item matches the new filter.
     */
    public EffectClass effectClass = EffectClass.FILTER;

    public EffectMode effectMode = EffectMode.VIGNETTE;

    /**
     * Position in the FilterTypes enum that horizontal swipes step through; slideFilter maps it to
     * filterType through FilterUtil.
     */
    public FilterTypes filterName = FilterTypes.Original;
    /**
     * Last filter group installed by switchFilterTo; mPictureCallback casts mFilter into it when
     * it is still null.
     */
    public GPUImageFilterGroup group;

    /**
     * Holds the decoded, turned capture; mPictureCallback and onDestroy recycle it before it is
     * replaced or dropped.
     */
    public Bitmap srcBitmap;

    public Handler handler = new Handler();

    /**
     * Picture size chosen by findBestPictureResolution; setUpCamera writes its width and height
     * into the camera parameters right after setUpPicSize assigns it.
     */
    public Camera.Size adapterSize = null;

    /**
     * Distance between the first two pointers at the moment a second finger touches, computed by
     * spacing.
     */
    public float dist;

    /**
     * Checked in onResume; a missing entry sends the user to PermissionsActivity before any camera
     * is opened.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public PermissionsChecker mPermissionsChecker;

    /**
     * Values for mode: the touch listener sets FOCUS on a first finger or on release, and ZOOM
     * when a second finger lands more than 10 pixels from the first.
     */
    public static final int ZOOM = 2;
    public static final int FOCUS = 1;
    public int mode;

    /**
     * Screen coordinates of the latest ACTION_DOWN, stored by the touch listener and read by
     * onDown to place the focus area and the focus ring.
     */
    public float pointX;
    public float pointY;

    public List<ActionItem> list = new ArrayList<>();

    /**
     * Most recent filter handed to switchFilterTo, kept even when it is not a GPUImageFilterGroup.
     */
    public GPUImageFilter mFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, which is why the title and
        // fullscreen flags are set first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.beauty_activity_main);


        // AppContext.instance is created on the first run and reused when this activity is created
        // again.
        AppContext.context = getApplicationContext();
        if (AppContext.instance == null) {
            AppContext.instance = new AppContext();
        }

        mPermissionsChecker = new PermissionsChecker(this);

        // Defaults to 1 when nothing is stored, which initialUI turns into the front camera mode
        // and the selfie icon.
        mCurrentCameraId = getSharedPreferences("isfirst", MODE_PRIVATE).getInt("mCurrentCameraId", 1);

        // No camera is opened here; onResume opens it once the permissions check passes.
        initialUI();
    }

    /**
     * Removes any dialog still held in dlg and shows a fresh ProgressDialogFragment carrying the
     * processing text. Exceptions are swallowed, so timerUpdateTask goes on to take the picture
     * even when the dialog cannot be shown.
     */
    @Override
    public void showProcessDialog() {
        try {
            if (dlg != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(dlg);
                transaction.addToBackStack(null);
                transaction.commit();
                dlg = null;
            }
            dlg = new ProgressDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text", getResources().getString(R.string.dlg_processing));
            dlg.setArguments(bundle);
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }
    }

    /**
     * Runs once from onCreate: binds the views, creates the adapter, the CameraLoader and the
     * CameraHelper, and attaches every click and touch handler. Handlers built here read mCamera
     * and mCameraHelper only when clicked, after both are assigned further down.
     */
    public void initialUI() {
        setting_ll = findViewById(R.id.setting_ll);
        action_list_bar = findViewById(R.id.action_list_bar);
        camera_focus = findViewById(R.id.camera_focus);
        view_camera = findViewById(R.id.view_camera);


        view_camera.getHolder().setKeepScreenOn(true);

        mGPUImage = new GPUImage(this);
        // Sets GLES 2 and the renderer on the view. Preview drawing stays on demand until
        // setUpCamera switches to continuous.
        mGPUImage.setGLSurfaceView(view_camera);

        switch_camera = findViewById(R.id.img_switch);
        img_setting = findViewById(R.id.img_setting);

        listView = action_list_bar.findViewById(R.id.action_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        initAdapter();

        img_flash = findViewById(R.id.img_flash);
        img_timer = findViewById(R.id.img_timer);
        img_camera = findViewById(R.id.img_camera);
        img_sounds = findViewById(R.id.img_sound);

        // Id 1 is treated as the front camera here and in setUpCamera; any other stored id gets
        // the back-camera and mute icons.
        if (mCurrentCameraId == 1) {
            cameraMode = CameraMode.FRONT;
            switch_camera.setImageResource(R.drawable.beauty_ic_selfie_new);
        } else {
            cameraMode = CameraMode.POSTPOSITION;
            img_sounds.setImageResource(R.drawable._ic_mute);
            switch_camera.setImageResource(R.drawable.beauty_ic_no_selfie);
        }
        // Shows the icon carried by the chosen CameraMode value.
        img_camera.setImageResource(cameraMode.getId());

        findViewById(R.id.btn_home).setOnClickListener(v -> {
            onBackPressed();
            finish();
        });

        findViewById(R.id.btn_gallery).setOnClickListener(v -> {
            setting_ll.setVisibility(View.GONE);

            CollageAlbumActivity.startAllPhotosActivity(this, 1, "edit");
        });

        // The camera is read at click time; turnLight returns early when none is open.
        findViewById(R.id.btn_flash).setOnClickListener(v -> turnLight(mCamera.mCameraInstance));

        findViewById(R.id.btn_timer).setOnClickListener(v -> delayTake());

        // switchCamera runs setUpCamera, which updates cameraMode, so the switch below already
        // sees the new camera when it picks the icon.
        findViewById(R.id.btn_switch).setOnClickListener(v -> {
            setting_ll.setVisibility(View.GONE);
            mCamera.switchCamera();
            switch (cameraMode) {
                case FRONT:
                    switch_camera.setImageResource(R.drawable.beauty_ic_selfie_new);
                    break;
                case POSTPOSITION:
                    switch_camera.setImageResource(R.drawable.beauty_ic_no_selfie);
                    img_sounds.setImageResource(R.drawable._ic_mute);
                    break;
            }
        });

        //swicth mode
        findViewById(R.id.btn_camera).setOnClickListener(v -> {
            // Toggles the mode read by onDoubleClick: with ON a double tap on the preview takes a
            // picture, with OFF it does nothing.
            switch (swicthMode) {
                case ON:
                    swicthMode = SwicthMode.OFF;
                    break;
                case OFF:
                    swicthMode = SwicthMode.ON;
                    break;
            }
        });

        // Flips soundMode between ON and OFF and swaps the speaker and mute icons to match.
        findViewById(R.id.btn_sound).setOnClickListener(v -> {
            switch (soundMode) {
                case ON:
                    soundMode = SoundMode.OFF;
                    img_sounds.setImageResource(R.drawable._ic_mute);
                    break;
                case OFF:
                    soundMode = SoundMode.ON;
                    img_sounds.setImageResource(R.drawable._ic_speaker);
                    break;
            }
        });

        View item_layout = action_list_bar.findViewById(R.id.item_layout);
        View action_list_layout = action_list_bar.findViewById(R.id.action_list_layout);

        // Resets to the plain state: vignette off, filterType and filterName back to Original, the
        // off drawable on the vignette button, then rebuilds the preview filter and shows its
        // name.
        action_list_bar.findViewById(R.id.btn_orginal).setOnClickListener(v -> {
            effectMode = EffectMode.NONE;
            filterType = FilterType.Original;
            filterName = FilterTypes.Original;
            img_setting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_stopping, 0, 0);
            switchFilterTo(DisplayUtils.createFilter(MainActivity.this, filterType));
            setTxt_tips("Original");
        });

        // Each of the three category buttons swaps the category row for the item row and refills
        // the shared list through ActionListManager; effectClass records the choice so slideFilter
        // can refill the same list later.
        action_list_bar.findViewById(R.id.btn_filter).setOnClickListener(v -> {
            item_layout.setVisibility(View.VISIBLE);
            action_list_layout.setVisibility(View.INVISIBLE);
            ActionListManager.initFilterAdapter(list, adapter);
            effectClass = EffectClass.FILTER;
        });

        action_list_bar.findViewById(R.id.btn_light).setOnClickListener(v -> {
            item_layout.setVisibility(View.VISIBLE);
            action_list_layout.setVisibility(View.INVISIBLE);
            ActionListManager.initLightAdapter(list, adapter);
            effectClass = EffectClass.LIGHT;
        });

        action_list_bar.findViewById(R.id.btn_mirror).setOnClickListener(v -> {
            item_layout.setVisibility(View.VISIBLE);
            action_list_layout.setVisibility(View.INVISIBLE);
            ActionListManager.initMirrorAdapter(this, list, adapter);
            effectClass = EffectClass.MIRROR;
        });

        adapter.notifyDataSetChanged();

        // mCamera has to exist before onResume calls mCamera.onResume; CameraHelper supplies the
        // api used to open cameras and read their info.
        mCamera = new CameraLoader();
        mCameraHelper = new CameraHelper(this);

        // Shows setting_ll with a 300 ms fade-in when it is GONE and hides it with a 300 ms
        // fade-out otherwise.
        findViewById(R.id.btn_more).setOnClickListener(v -> {
            int visibility = setting_ll.getVisibility();
            try {
                if (visibility == View.GONE) {
                    setting_ll.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(300);
                    setting_ll.startAnimation(alphaAnimation);
                } else {
                    setting_ll.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(300);
                    setting_ll.startAnimation(alphaAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        view_camera.setLongPressListener(this);
        view_camera.setOnDownListener(this);
        view_camera.setOnScrollHorizontalListener(this);
        view_camera.setOnScrollVerticalListener(this);
        view_camera.setOnDoubleClickListener(this);
        // Records the first-finger position and the pinch start, then returns false so the view
        // still receives the event through its own onTouchEvent, which runs after this listener.
        view_camera.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    //单点触摸
                    pointX = event.getX();
                    pointY = event.getY();

                    mode = FOCUS;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //多点触摸
                    dist = spacing(event);
                    // Example: pointers at (100, 100) and (130, 140) are 50 pixels apart, above
                    // 10, so mode becomes ZOOM.
                    if (spacing(event) > 10f) {
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // ACTION_UP falls through to ACTION_POINTER_UP, so lifting any finger resets mode
                // to FOCUS.
                case MotionEvent.ACTION_UP:
                    //手指放开
                case MotionEvent.ACTION_POINTER_UP:
                    mode = FOCUS;
            }
            return false;
        });

        // Opens the effect bar: closes the settings panel, pins the bar to the bottom at screen
        // width and 145 dp height, hides the camera bar and slides the effect bar up from one bar
        // height below over 200 ms.
        findViewById(R.id.btn_effect).setOnClickListener(v -> {
            setting_ll.setVisibility(View.GONE);
            action_list_bar.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(getApplicationContext()), DisplayUtils.dpToPx(getApplicationContext(), 145f));
            layoutParams.gravity = Gravity.BOTTOM;
            action_list_bar.setLayoutParams(layoutParams);
            findViewById(R.id.camera_bar).setVisibility(View.INVISIBLE);

            try {
                TranslateAnimation animation = new TranslateAnimation(
                        0, 0,
                        action_list_bar.getHeight(), 0);
                animation.setDuration(200);
                action_list_bar.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }


            adapter.notifyDataSetChanged();
        });

        // Toggles the vignette between NONE and VIGNETTE, puts that mode's drawable on the button
        // and rebuilds the filter from filterType, so switchFilterTo adds or leaves out the
        // vignette stage.
        findViewById(R.id.img_setting).setOnClickListener(v -> {
            setting_ll.setVisibility(View.GONE);
            switch (effectMode) {
                case NONE:
                    effectMode = EffectMode.VIGNETTE;
                    break;
                case VIGNETTE:
                    effectMode = EffectMode.NONE;
                    break;
            }
            img_setting.setCompoundDrawablesWithIntrinsicBounds(0, effectMode.getMode(), 0, 0);
            switchFilterTo(DisplayUtils.createFilter(getApplicationContext(), filterType));
        });

        // Closes the settings panel and starts the countdown and capture through takePicture.
        findViewById(R.id.btn_shutter).setOnClickListener(v -> {
            setting_ll.setVisibility(View.GONE);
            try {
                takePicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * The adapter and its touch listener share the list field with ActionListManager, which
     * refills it in place; the listener reads list at tap time, so it sees whichever category was
     * loaded last.
     */
    private void initAdapter() {
        adapter = new ActionRecycleAdapter(this, 0, 0, list);
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerTouchListener(this, listView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    ActionItem actionItem = list.get(position);
                    // An item with a filter type applies that filter and becomes the current
                    // filterType and filterName; an item without one takes the bar back from the
                    // item row to the category row.
                    if (actionItem.getType() != null) {
                        switchFilterTo(DisplayUtils.createFilter(MainActivity.this, actionItem.getType()));

                        if (txt_tips.getVisibility() == View.INVISIBLE)
                            txt_tips.setVisibility(View.VISIBLE);
                        setTxt_tips(actionItem.getResName().getName());
                        filterType = actionItem.getType();
                        filterName = actionItem.getResName();

                    } else {
                        View item_layout = action_list_bar.findViewById(R.id.item_layout);
                        item_layout.setVisibility(View.INVISIBLE);

                        View action_list_layout = action_list_bar.findViewById(R.id.action_list_layout);
                        action_list_layout.setVisibility(View.VISIBLE);
                    }
                    // Clears every selection flag and then marks the tapped item, so at most one
                    // item is highlighted.
                    for (ActionItem item : list) {
                        item.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    actionItem.setSelected(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Slides the bar down by its height over 200 ms, hides it at once and brings the camera
        // bar back 150 ms later.
        action_list_bar.findViewById(R.id.btn_list_down).setOnClickListener(v -> {

            if (action_list_bar.getVisibility() == View.VISIBLE) {
                try {
                    TranslateAnimation animation = new TranslateAnimation(
                            0, 0,
                            0, action_list_bar.getHeight());
                    animation.setDuration(200);
                    action_list_bar.startAnimation(animation);

                    action_list_bar.setVisibility(View.INVISIBLE);
                    handler.postDelayed(() -> findViewById(R.id.camera_bar).setVisibility(View.VISIBLE), 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ON lets a double tap on the preview take a picture.
     */
    public enum SwicthMode {
        ON, OFF
    }

    public enum SoundMode {
        ON, OFF
    }


    public enum ScreenMode {
        FULL, FIT, PROPORTION
    }

    /**
     * Each value carries the drawable shown on the vignette button.
     */
    public enum EffectMode {
        NONE(R.drawable.ic_no_stopping),

        VIGNETTE(R.drawable.ic_vignette);

        public final int mode;

        EffectMode(int res) {
            mode = res;
        }


        public int getMode() {
            return mode;
        }
    }

    /**
     * The category of items loaded into the action list.
     */
    public enum EffectClass {
        FILTER, LIGHT, MIRROR
    }

    /**
     * Builds a new filter group for the still capture from the filterType field, ordered as in
     * switchFilterTo: the vignette is appended when enabled, then every MirrorFilter is moved to
     * the end so mirroring runs last. Example: group [A, Mirror, B] with vignette V becomes [A,
     * Mirror, B, V], then [A, B, V, Mirror].
     */
    public GPUImageFilterGroup getResultFilter(FilterType filterType) {
        GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) DisplayUtils.createFilter(getApplicationContext(), this.filterType);
        if (effectMode == EffectMode.VIGNETTE) {
            filterGroup.addFilter(DisplayUtils.createFilter(getApplicationContext(), FilterType.VIGNETTE_NORMAL));
        }

        List<GPUImageFilter> filters = filterGroup.getFilters();
        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<GPUImageFilter> baseFilters = new ArrayList<>();
        for (GPUImageFilter filter : filters) {
            // Indexes are collected first and removed in a second loop, since removing inside the
            // for-each would throw ConcurrentModificationException.
            if (filter instanceof MirrorFilter) {
                int index = filters.indexOf(filter);
                integers.add(index);
                baseFilters.add(filter);
            }
        }

        for (Integer i : integers) {
            filters.remove((int) i);
        }
        for (GPUImageFilter baseFilter : baseFilters) {
            filterGroup.addFilter(baseFilter);
        }
        return filterGroup;
    }

    /**
     * Owns the Camera instance: setUpCamera opens and configures it and binds it to the GPUImage
     * renderer, releaseCamera frees it, and the activity's lifecycle calls onPause and onResume
     * here.
     */
    public class CameraLoader {

        public Camera mCameraInstance;

        private CameraLoader() {
        }

        /**
         * When the device lacks FEATURE_CAMERA, setUpCamera attempts no open and mCameraInstance
         * keeps its current value.
         */
        private boolean checkCameraHardware(Context context) {
            return (context.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA));
        }

        /**
         * A safe way to get an instance of the Camera object.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                // Opening goes through CameraHelper's api rather than Camera.open directly.
                c = mCameraHelper.api.open(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c; // returns null if camera is unavailable
        }

        /**
         * Opens camera id and configures it: picture and preview sizes from the best-size
         * searches, continuous picture focus when listed, then the preview rotation and vertical
         * flip on the renderer. When the open yields null, nothing after it runs.
         */
        public void setUpCamera(final int id) {
            switch (id) {
                case 1:
                    cameraMode = CameraMode.FRONT;
                    break;
                case 0:
                    cameraMode = CameraMode.POSTPOSITION;
                    break;
            }
            if (checkCameraHardware(getApplicationContext())) {
                // A camera still held (a refocus reopens it) is released first, or the open fails.
                releaseCamera();
                mCameraInstance = getCameraInstance(id);
            }
            Camera.Parameters parameters;
            if (mCameraInstance != null) {
                parameters = mCameraInstance.getParameters();
                // Re-initialize the preview and picture sizes
                setUpPreviewSize();
                // This call and setUpPreviewSize above both read mCamera.mCameraInstance, the
                // instance this loader just opened, so they have to follow the open.
                setUpPicSize();
                parameters.setPictureSize(adapterSize.width, adapterSize.height);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Set only when listed, because setParameters throws on a focus mode the camera
                // does not support.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                mCameraInstance.setParameters(parameters);

                // Fetch the orientation
                int screenRotation = getWindowManager().getDefaultDisplay().getRotation();
                // Degrees the display is turned, derived from the Surface rotation constant.
                int degrees;
                switch (screenRotation) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                        break;
                }
                CameraHelper.CameraInfoHolder currentCameraInfo = new CameraHelper.CameraInfoHolder();
                mCameraHelper.api.readInfo(mCurrentCameraId, currentCameraInfo);
                // Example: a front camera with orientation 270 and the screen at ROTATION_0 gives
                // (270 + 0) % 360 = 270; a back camera with orientation 90 gives (90 - 0 + 360) %
                // 360 = 90. Adding 360 keeps the back-camera value non-negative before the modulo.
                int displayOrientation = (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? currentCameraInfo.orientation + degrees
                        : currentCameraInfo.orientation - degrees + 360) % 360;

                CameraHelper.CameraInfoHolder cameraInfo = new CameraHelper.CameraInfoHolder();
                mCameraHelper.api.readInfo(mCurrentCameraId, cameraInfo);
                boolean flipHorizontal = false;
                // Frames from a front camera are flipped vertically on the renderer;
                // flipHorizontal stays false in both cases.
                boolean flipVertical = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

                // Continuous mode draws every frame. The preview texture set-up is queued to run on
                // the GL thread.
                view_camera.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                GPUImageRenderer renderer = mGPUImage.getRenderer();
                renderer.setUpSurfaceTexture(mCameraInstance);
                Rotation rotation = Rotation.NORMAL;
                // Any value other than 90, 180 or 270 leaves Rotation.NORMAL.
                switch (displayOrientation) {
                    case 90:
                        rotation = Rotation.ROTATION_90;
                        break;
                    case 180:
                        rotation = Rotation.ROTATION_180;
                        break;
                    case 270:
                        rotation = Rotation.ROTATION_270;
                        break;
                }
                renderer.setRotation(rotation, flipHorizontal, flipVertical);
            }
        }

        /**
         * Example with two cameras: id 1 becomes (1 + 1) % 2 = 0 and id 0 becomes 1. Any
         * exception, including one from reading the count, is printed and stops the switch.
         */
        public void switchCamera() {
            try {
                releaseCamera();
                mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.api.getCount();
                setUpCamera(mCurrentCameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the preview callback before stopping and releasing, and nulls the field so later
         * null checks see no camera; a failure shows the permission toast instead.
         */
        private void releaseCamera() {
            try {
                if (mCameraInstance != null) {
                    mCameraInstance.setPreviewCallback(null);
                    mCameraInstance.stopPreview();
                    mCameraInstance.release();
                }
                mCameraInstance = null;
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Please give me the permission!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Both delegate through mCamera, the loader the activity created, so the activity
         * lifecycle reaches the same instance.
         */
        public void onPause() {
            mCamera.releaseCamera();
        }

        public void onResume() {
            mCamera.setUpCamera(mCurrentCameraId);
        }


    }


    /**
     * Receives the JPEG bytes of a capture: decodes them, turns the bitmap upright, pauses
     * continuous preview drawing, then either filters and saves it or saves it as it is, and opens
     * EditImageActivity with the saved path.
     */
    public Camera.PictureCallback mPictureCallback = (data, camera) -> {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }

        srcBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // Front camera (id 1): a -90 degree turn followed by a horizontal mirror. Back camera (id
        // 0): the extra half turn and second mirror multiply with the first mirror into a half
        // turn, so the net result is a 90 degree turn.
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);

        matrix.postScale(-1, 1);
        if (mCurrentCameraId == 0) {
            matrix.postRotate(180);
            matrix.postScale(-1, 1);
        }

        // One device model named in the check gets an extra half turn for the front camera.
        if (Build.MODEL.equals("Nexus 6") && mCurrentCameraId == 1) {
            matrix.postRotate(180);
        }


        // createBitmap draws the source through the matrix into a new bitmap, with bilinear
        // filtering since the last argument is true.
        srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);

        // Preview drawing stays on demand while the capture is processed; both branches below set
        // it back to continuous after saving.
        if (view_camera != null)
            view_camera.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);


        try {
            // When no group has been set yet, the current mFilter is cast into one; a failed cast
            // is printed and group stays null.
            if (group == null) {
                group = (GPUImageFilterGroup) mFilter;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("EffectMode", effectMode.name());
        map.put("FilterType", this.filterType.name());

        // Original without the vignette skips the GPU pass and saves the decoded, rotated bitmap
        // directly.
        if (this.filterType != FilterType.Original || effectMode == EffectMode.VIGNETTE) {
            // getResultFilter builds a separate group, so the preview filter installed by
            // switchFilterTo stays in place.
            DisplayUtils.applyFilter(srcBitmap, getResultFilter(this.filterType), new FilterResultListener() {
                @Override
                public void postFiltered(Bitmap bitmap) {
                    // srcBitmap is recycled once the filtered copy exists; the filtered bitmap is
                    // the one saved. Without GL the result is srcBitmap itself, which is kept.
                    if (srcBitmap != null && srcBitmap != bitmap && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                        srcBitmap = null;
                    }
                    String filepath = DisplayUtils.saveBitmap("bananacam.jpg", bitmap);//File path
                    dismissProcessDialog();
                    // runOnUiThread starts the editor on the main thread whichever thread delivers
                    // postFiltered.
                    runOnUiThread(() -> {
                        Intent intent = new Intent(MainActivity.this, EditImageActivity.class);
                        intent.putExtra("SELECTED_PHOTOS", filepath);
                        intent.putExtra("IsCamera", true);
                        startActivity(intent);
                    });

                    if (view_camera != null)
                        view_camera.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

                }
            });
        } else {
            // Same save and hand-off as the filtered branch, using the turned bitmap without a GPU
            // pass.
            String filepath = DisplayUtils.saveBitmap("bananacam.jpg", srcBitmap);//File path
            dismissProcessDialog();
            runOnUiThread(() -> {
                Intent intent = new Intent(MainActivity.this, EditImageActivity.class);
                intent.putExtra("SELECTED_PHOTOS", filepath);
                intent.putExtra("IsCamera", true);
                startActivity(intent);
            });

            if (view_camera != null)
                view_camera.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        }
    };

    /**
     * Called for a press on the preview, using pointX and pointY from the touch listener: focuses
     * there, then shows the focus ring shrinking from 3x to 1x over 800 ms and hides it after 800
     * ms.
     */
    @Override
    public void onDown() {

        pointFocus((int) pointX, (int) pointY);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(camera_focus.getLayoutParams());
        // The ring's top-left corner is placed 60 pixels up and left of the touch point.
        layoutParams.setMargins((int) pointX - 60, (int) pointY - 60, 0, 0);

        camera_focus.setLayoutParams(layoutParams);
        camera_focus.setVisibility(View.VISIBLE);
        setting_ll.setVisibility(View.GONE);
        try {
            ScaleAnimation animation = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(800);

            camera_focus.startAnimation(animation);

        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(() -> camera_focus.setVisibility(View.INVISIBLE), 800);
    }

    /**
     * Double-tap capture happens only while swicthMode is ON.
     */
    @Override
    public void onDoubleClick() {
        switch (swicthMode) {
            case ON:
                takePicture();
                break;
            case OFF:
                break;
        }
    }

    /**
     * Runs on handler once per second: while delayTime is above zero it shows the value and
     * decrements it; at zero it shows the progress dialog and takes the picture. Example:
     * delayTime 3 shows 3, 2 and 1 one second apart, and the capture starts one second after 1.
     */
    public Runnable timerUpdateTask = () -> {
        try {
            if (this.delayTime != 0) {
                setTextDelay(String.valueOf(this.delayTime));
                this.delayTime--;

                handler.postDelayed(this.timerUpdateTask, 1000);
            } else {
                showProcessDialog();
                // mCameraInstance is null until the camera opens. The resulting
                // NullPointerException lands in the catch, which takes the dialog down again, and
                // no picture is taken.
                mCamera.mCameraInstance.takePicture(null, null, mPictureCallback);
                delayTime = 0;
            }

            handler.postDelayed(() -> {
            }, this.delayTime * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProcessDialog();
        }
    };

    @Override
    public void onLongPress() {

    }

    @Override
    public void onScrollVerticalLeft() {

    }

    @Override
    public void onScrollVerticalRight() {

    }

    /**
     * Releasing in onPause frees the camera while the screen is hidden; onResume opens it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCamera.onPause();
    }

    /**
     * Shows the countdown digit in the asset font, then after 800 ms plays the dismiss animation
     * and hides it, so each digit stays visible for about 800 ms of its one-second tick.
     */
    public void setTextDelay(String str) {
        TextView textView = findViewById(R.id.txt_delay);
        textView.setVisibility(View.VISIBLE);
        textView.setText(str);

        Typeface tfTitle = Typeface.createFromAsset(this.getAssets(), "font/gotham.otf"); // 选择字体
        textView.setTypeface(tfTitle);

        handler.postDelayed(() -> {
            try {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_dismiss);
                textView.setAnimation(animation);
                animation.start();
                textView.setVisibility(View.INVISIBLE);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }, 800);
    }

    /**
     * Also assigns the txt_tips field, which nothing else in this class sets; onResume calls this
     * method, so list taps and swipes that read txt_tips.getVisibility find it assigned.
     */
    public void setTxt_tips(String str) {
        txt_tips = findViewById(R.id.txt_tips);
        txt_tips.setVisibility(View.VISIBLE);
        txt_tips.setText(str);
        // The single-argument setTextSize takes scaled pixels, so the tip is 50 sp.
        txt_tips.setTextSize(50);

        Typeface tfTitle = Typeface.createFromAsset(this.getAssets(), "font/gotham.otf"); // 选择字体
        txt_tips.setTypeface(tfTitle);

        handler.postDelayed(() -> {
            try {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_dismiss);
                txt_tips.setAnimation(animation);
                animation.start();

                txt_tips.setVisibility(View.INVISIBLE);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }, 800);
    }

    /**
     * Without every permission it starts PermissionsActivity and returns before opening the
     * camera; otherwise it opens the saved camera, rebuilds the filter for filterType and shows
     * that filter's name.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
            return;
        }

        try {
            mCamera.onResume();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Please give me the permission!", Toast.LENGTH_LONG).show();
        }
        // Rebuilding here applies effectMode's vignette choice to the group created for
        // filterType.
        switchFilterTo(DisplayUtils.createFilter(MainActivity.this, filterType));
        setTxt_tips(filterType.name());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap's pixel memory is freed as the activity goes away.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }

    /**
     * finish runs after the superclass handling of the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Has to run after the camera is open, because the search reads mCamera.mCameraInstance.
     */
    public void setUpPreviewSize() {
        previewSize = findBestPreviewResolution();
    }

    //适配
    public Camera.Parameters parameters = null;
    /**
     * Preview size chosen by findBestPreviewResolution and written into the camera parameters by
     * setUpCamera.
     */
    public Camera.Size previewSize = null;


    public void setUpPicSize() {
        adapterSize = findBestPictureResolution();
    }


    /**
     * Bounds for the size searches: a candidate's short-to-long edge ratio may differ from the
     * screen's width-to-height ratio by at most 0.15; preview sizes need 153,600 to 921,600 pixels
     * and picture sizes at most 2,073,600.
     */
    public static final double MAX_ASPECT_DISTORTION = 0.15;
    public static final int MIN_PREVIEW_PIXELS = 480 * 320;  // normal screen
    public static final int MAX_PREVIEW_PIXELS = 1280 * 720;
    public static final int MAX_PICTURE_PIXELS = 1920 * 1080;

    public final ScreenMode screenMode = ScreenMode.FULL;
    public SoundMode soundMode = SoundMode.ON;
    public SwicthMode swicthMode = SwicthMode.ON;
    public int curZoomValue = 0;

    /**
     * Picks the largest supported picture size within the aspect and pixel bounds, falling back to
     * the current picture size when none qualifies. Example with a 1080 by 1920 screen (ratio
     * 0.5625): 1600x1200 has ratio 0.75 and distortion 0.1875, so it is dropped; 1920x1080 has
     * distortion 0 and exactly 2,073,600 pixels, so it stays and, being largest, is returned.
     */
    private Camera.Size findBestPictureResolution() {
        Camera.Parameters cameraParameters = mCamera.mCameraInstance.getParameters();
        List<Camera.Size> supportedPreviewResolutions = cameraParameters.getSupportedPictureSizes();

        Camera.Size defaultPictureResolution = cameraParameters.getPictureSize();

        // The copy is sorted and pruned instead of the list returned by getSupportedPictureSizes.
        List<Camera.Size> rawSupportedSizes = new ArrayList<>(supportedPreviewResolutions);

        // sort by size, descending
        Collections.sort(rawSupportedSizes, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            // Returns -1 when a has more pixels, so larger sizes sort first and get(0) is the
            // largest survivor.
            return bPixels < aPixels ? -1 : bPixels > aPixels ? 1 : 0;
        });

        // remove resolutions outside of allowed bounds
        Iterator<Camera.Size> it = rawSupportedSizes.iterator();

        double screenAspectRatio = BeautyApp.getApp().getScreenWidth() / (double) BeautyApp.getApp().getScreenHeight();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int realWidth = supportedPreviewResolution.width;
            int realHeight = supportedPreviewResolution.height;

            int resolutionLongEdge = realWidth;
            int resolutionShortEdge = realHeight;
            // Long and short edges are taken regardless of orientation, so the ratio is at most 1.
            if (realWidth < realHeight) {
                resolutionLongEdge = realHeight;
                resolutionShortEdge = realWidth;
            }
            double aspectRatio = resolutionShortEdge / (double) resolutionLongEdge;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);

            if (distortion > MAX_ASPECT_DISTORTION || realWidth * realHeight > MAX_PICTURE_PIXELS) {
                it.remove();
            }
        }

        if (!rawSupportedSizes.isEmpty()) {
            return rawSupportedSizes.get(0);
        } else {
            return defaultPictureResolution;
        }
    }

    /**
     * Drops sizes outside the pixel bounds or the aspect limit and returns at once a size whose
     * short and long edges equal the screen width and height; otherwise it returns the largest
     * survivor, or the current preview size. Example with a 720 by 1280 screen: 1280x720 has
     * 921,600 pixels, within bounds, and ratio 0.5625 equal to the screen's, so it matches
     * exactly.
     */
    private Camera.Size findBestPreviewResolution() {
        Camera.Parameters cameraParameters = mCamera.mCameraInstance.getParameters();

        Camera.Size defaultPreviewResolution = cameraParameters.getPreviewSize();

        List<Camera.Size> rawSupportedSizes = cameraParameters.getSupportedPreviewSizes();
        // A null size list skips the search and keeps the current preview size.
        if (rawSupportedSizes == null) {
            return defaultPreviewResolution;
        }

        // sort by size, descending
        List<Camera.Size> supportedPreviewResolutions = new ArrayList<>(rawSupportedSizes);
        Collections.sort(supportedPreviewResolutions, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            return bPixels < aPixels ? -1 : bPixels > aPixels ? 1 : 0;
        });


        double screenAspectRatio = BeautyApp.getApp().getScreenWidth() / (double) BeautyApp.getApp().getScreenHeight();
        // remove resolutions outside of allowed bounds
        Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int realWidth = supportedPreviewResolution.width;
            int realHeight = supportedPreviewResolution.height;
            if (realWidth * realHeight < MIN_PREVIEW_PIXELS || realWidth * realHeight > MAX_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }

            boolean isCandidatePortrait = realWidth < realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realWidth : realHeight;
            int maybeFlippedHeight = isCandidatePortrait ? realHeight : realWidth;

            double aspectRatio = maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }

            if (maybeFlippedWidth == BeautyApp.getApp().getScreenWidth() &&
                    maybeFlippedHeight == BeautyApp.getApp().getScreenHeight()) {
                return supportedPreviewResolution;
            }
        }

        // If no exact match, use the largest preview size
        if (!supportedPreviewResolutions.isEmpty()) {
            return supportedPreviewResolutions.get(0);
        } else {
            // If there is nothing at all suitable, return current preview size
            return defaultPreviewResolution;
        }
    }

    /**
     * Starts a thread that waits 100 ms and then asks the open camera to autofocus, so pointFocus
     * goes on to apply its parameters without waiting. On a successful focus the callback runs
     * setUpCamera, which releases and reopens the camera.
     */
    private void autoFocus() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mCamera.mCameraInstance != null) {
                    try {
                        mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    mCamera.setUpCamera(mCurrentCameraId);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }

    /**
     * Cancels any running focus, writes a metering area and, where the camera lists it, the
     * continuous focus mode into the shared parameters field, then applies it. Any failure, such
     * as no open camera, is logged.
     */
    private void pointFocus(int x, int y) {
        try {
            // Cancelling first stops any focus in progress before the parameters are read and
            // changed.
            mCamera.mCameraInstance.cancelAutoFocus();
            // The parameters field is shared: this loads it, showPoint edits it and setParameters
            // below applies it.
            parameters = mCamera.mCameraInstance.getParameters();
            showPoint(x, y);
            autoFocus();
            mCamera.mCameraInstance.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showPoint(int x, int y) {
        // Camera.Area coordinates run from -1000 to 1000. The area's horizontal bounds come from
        // the touch y and its vertical bounds from the touch x; each edge is clamped to that range
        // and the area spans up to 200 units. Example on a 1080 by 1920 screen: a touch at (540,
        // 0) gives left 0 and top -1000, hence the rectangle (-1000, -100, -900, 100) with weight
        // 800.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            // Integer arithmetic maps x from 0 to the screen width onto 1000 down to -1000, and y
            // from 0 to the screen height onto -1000 up to 1000.
            int left = -x * 2000 / this.getResources().getDisplayMetrics().widthPixels + 1000;
            int top = y * 2000 / this.getResources().getDisplayMetrics().heightPixels - 1000;
            int areaLeft, areaTop, areaRight, areaBottom;
            if (top < -900) {
                areaLeft = -1000;
            } else {
                areaLeft = top - 100;
            }

            if (left >= -900) {
                areaTop = left - 100;
            } else {
                areaTop = -1000;
            }
            if (top > 900) {
                areaRight = 1000;
            } else {
                areaRight = top + 100;
            }
            if (left <= 900) {
                areaBottom = left + 100;
            } else {
                areaBottom = 1000;
            }

            Camera.Area area = new Camera.Area(new Rect(areaLeft, areaTop, areaRight,
                    areaBottom), 800);
            areas.add(area);
            parameters.setMeteringAreas(areas);
        }
        // This only updates the shared parameters object; pointFocus applies it with
        // setParameters, which rejects a focus mode the camera does not list.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

    }

    /**
     * Request code 0 is the one onActivityResult checks.
     */
    private void startPermissionsActivity() {
        try {
            PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches startPermissionsActivity; a denied result closes this screen.
        if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            // Finishing here keeps the activity from running without the permissions it needs.
            finish();
        }
    }

    public FilterType filterType = FilterType.Original;

    /**
     * Each value carries the icon shown for that camera.
     */
    public enum CameraMode {

        FRONT(R.drawable.beauty_ic_selfie_new),
        POSTPOSITION(R.drawable.beauty_ic_no_selfie);

        public final int id;

        CameraMode(int mid) {
            id = mid;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Each value carries the timer icon shown for that delay.
     */
    public enum DelayMode {
        TAKE_NOW(R.mipmap.img_set_timer),
        DELAY_3(R.mipmap.img_set_timer3s),
        DELAY_5(R.mipmap.img_set_timer5s);

        public final int mMode;

        DelayMode(int id) {
            mMode = id;
        }

        public int getmMode() {
            return mMode;
        }
    }

    /**
     * Seconds left in the countdown; takePicture sets it and timerUpdateTask counts it down to
     * zero.
     */
    public int delayTime = 0;

    /**
     * Cycles TAKE_NOW to DELAY_3 to DELAY_5 and back to TAKE_NOW, updating the timer icon each
     * time.
     */
    public void delayTake() {
        switch (delayMode) {
            case TAKE_NOW:
                delayMode = DelayMode.DELAY_3;
                break;
            case DELAY_3:
                delayMode = DelayMode.DELAY_5;
                break;
            case DELAY_5:
                delayMode = DelayMode.TAKE_NOW;
                break;
        }

        img_timer.setImageResource(delayMode.getmMode());

    }

    /**
     * Sets the countdown length from delayMode and queues timerUpdateTask, which takes the picture
     * once the count reaches zero.
     */
    public void takePicture() {
        switch (delayMode) {
            case TAKE_NOW:
                delayTime = 0;
                break;
            case DELAY_3:
                delayTime = 3;
                break;
            case DELAY_5:
                delayTime = 5;
                break;
        }

        // post only queues the task, so startPreview below runs first and restarts the preview,
        // which the camera stops after each takePicture.
        handler.post(timerUpdateTask);
        try {
            mCamera.mCameraInstance.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles flash OFF to ON, ON to AUTO (or to OFF when AUTO is not listed) and AUTO to OFF, each
     * step only when the target mode is listed; the icon shows flashlite_on for ON and AUTO. A
     * null camera, missing parameters or no flash modes leave everything unchanged.
     */
    public void turnLight(Camera camera) {
        if (camera == null || camera.getParameters() == null
                || camera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)) {//关闭状态
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            img_flash.setImageResource(R.mipmap.flashlite_on);
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {//开启状态
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                img_flash.setImageResource(R.mipmap.flashlite_on);
            } else if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                img_flash.setImageResource(R.mipmap.flashlite_off);
            } else {
                return;
            }
            camera.setParameters(parameters);
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)
                && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {//自动状态
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            img_flash.setImageResource(R.mipmap.flashlite_off);
        }
    }


    /**
     * Straight-line distance between pointers 0 and 1; the event has to hold at least two
     * pointers, as it does for ACTION_POINTER_DOWN.
     */
    public float spacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onScrollHorizontalLeft() {
        // A left swipe steps to the next filter, a right swipe to the previous one.
        FilterType type = slideFilter(true);
        Log.e(TAG, " onScrollHorizontalRight: " + type);
        switchFilterTo(DisplayUtils.createFilter(MainActivity.this, type));
    }

    @Override
    public void onScrollHorizontalRight() {
        FilterType type = slideFilter(false);
        Log.e(TAG, " onScrollHorizontalRight: " + type);
        switchFilterTo(DisplayUtils.createFilter(MainActivity.this, type));
    }

    /**
     * Steps filterName forward or back through FilterTypes with wrap-around, shows its name,
     * refills the list for the current effectClass and selects the matching item, then stores and
     * returns the FilterType that FilterUtil maps it to.
     */
    public FilterType slideFilter(boolean isNext) {
        int ordinal = filterName.ordinal();
        // Example: stepping forward from the last value gives Original; stepping back from ordinal
        // 0 gives M4.
        if (isNext)
            filterName = ordinal < FilterTypes.values().length - 1 ? FilterTypes.values()[ordinal + 1] : FilterTypes.Original;
        else
            filterName = (ordinal > FilterTypes.values().length - 1 || ordinal == 0) ? FilterTypes.M4
                    : FilterTypes.values()[ordinal - 1];
        if (txt_tips.getVisibility() == View.INVISIBLE)
            txt_tips.setVisibility(View.VISIBLE);
        setTxt_tips(filterName.getName());
        switch (effectClass) {
            case FILTER:
                ActionListManager.initFilterAdapter(list, adapter);
                break;
            case LIGHT:
                ActionListManager.initLightAdapter(list, adapter);
                break;
            case MIRROR:
                ActionListManager.initMirrorAdapter(this, list, adapter);
                break;
            default:
                break;
        }
        for (ActionItem item : list) {
            item.setSelected(false);
            if (filterName.equals(item.getResName())) {
                item.setSelected(true);
            }
        }

        filterType = FilterUtil.getFilterType(filterName);
        return filterType;
    }

    /**
     * Installs filter as the live preview filter: keeps it in mFilter, treats it as a group, adds
     * the vignette when effectMode is VIGNETTE, moves MirrorFilter stages to the end and sets the
     * group on mGPUImage. A filter that is not a group fails the cast and is set as it is.
     */
    public void switchFilterTo(final GPUImageFilter filter) {
        mFilter = filter;
        try {
            group = (GPUImageFilterGroup) filter;
            if (effectMode == EffectMode.VIGNETTE) {
                // The vignette is added to the passed group itself; each caller in this class
                // passes the result of DisplayUtils.createFilter.
                group.addFilter(DisplayUtils.createFilter(getApplicationContext(), FilterType.VIGNETTE_NORMAL));
            }
            List<GPUImageFilter> filters = group.getFilters();
            ArrayList<Integer> integers = new ArrayList<>();
            ArrayList<GPUImageFilter> baseFilters = new ArrayList<>();
            for (GPUImageFilter baseFilter : filters) {
                if (baseFilter instanceof MirrorFilter) {
                    int index = filters.indexOf(baseFilter);
                    integers.add(index);
                    baseFilters.add(baseFilter);
                }
            }

            for (Integer i : integers) {
                filters.remove((int) i);
            }
            for (GPUImageFilter baseFilter : baseFilters) {
                group.addFilter(baseFilter);
            }
            // The filter change is queued to run on the GL thread at the next draw, which
            // setFilter requests when the view is in RENDERMODE_WHEN_DIRTY.
            mGPUImage.setFilter(group);
        } catch (Exception e) {
            mGPUImage.setFilter(mFilter);
        }
    }
}
