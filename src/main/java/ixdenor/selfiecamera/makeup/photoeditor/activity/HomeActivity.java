/*
 * Runs the home screen of a photo editing app, with feature tiles and a right-side drawer whose
 * taps open photo pickers and other screens, most of them behind a storage permission check. On
 * creation it sizes the collage display area from the screen, fetches categories over the network
 * into the local database, offers a permission dialog and loads a native ad and an interstitial.
 * btnClick remembers the last tapped tile, so that onRequestPermissionsResult can open that tile's
 * target once storage is granted. The held interstitial is shown after most tile navigations, and
 * the shared BeautyApp.appOpenManager.isAdShow flag is set around each show. The back key loads a
 * fresh interstitial over an exit screen, and onResume counts resumes to prompt for a rating.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.DisplayUtils;

import converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import mobi.charmer.lib.activity.FragmentActivityTemplate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.db.DBHelper;
import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.scrapbook.DialogUtils;
import ixdenor.selfiecamera.makeup.photoeditor.shadow.CollageConfig;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;
import ixdenor.selfiecamera.makeup.photoeditor.util.SharepreferencesUtil;
import ixdenor.selfiecamera.makeup.photoeditor.view.CustomProgress;
import ixdenor.selfiecamera.makeup.photoeditor.view.RateDialog;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.WAStatusActivity;

public class HomeActivity extends FragmentActivityTemplate implements View.OnClickListener {
    /**
     * Indices 0 and 1 are the storage permissions and index 2 is the camera; tiles check only 0
     * and 1, but every request with code 200 asks for all three.
     */
    public static final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Replaced as a whole by each successful category response rather than appended to.
     */
    public ArrayList<Category.Data> dataArrayList = new ArrayList<>();
    /**
     * Each instance holds the ad it loaded, so no ad outlives the screen whose callbacks it
     * carries. It is nulled once shown, because an interstitial shows only once; null means
     * nothing is ready and showInterstitial does nothing.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Last tapped tile: 1 edit, 2 collage, 3 freestyle, 4 WA saver, 5 insta saver or iv_wa, 6
     * creation, 7 filter. The default 0 means no tile was tapped, and a permission grant in that
     * state only dismisses permissionDialog.
     */
    public int btnClick;
    /**
     * Only the key "click" is written, so each logged tap overwrites the previous entry.
     */
    public Map<String, String> homeClickLog;
    public DBHelper dbHelper;
    public CardView card_view;
    public ImageView iv_native_image;
    public CustomProgress customProgress;
    /**
     * Holds the RATE_LATER flag that onResume checks before prompting; Rateeditor writes to the
     * same file.
     */
    public SharedPreferences RatePref;
    public SharedPreferences.Editor Rateeditor;
    /**
     * Static, so these resume counts are shared across instances and last for the whole process,
     * not for one screen.
     */
    public static int countrate , countratelater;
    public LinearLayout nativeAdContainer;

    /**
     * Builds a Retrofit client with a Gson converter and enqueues the category request
     * asynchronously, so results reach dbHelper after onCreate has returned. Rows are inserted on
     * the first run and updated afterwards. Any exception in handling the response is caught and
     * printed, and a failed call is ignored, so the database keeps whatever it had.
     */
    private void getStickers() {

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BaseUrl.resolve("https://api.example/"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(Objects.requireNonNull(converterFactory, "factory == null"));
        Retrofit retrofit = retrofitBuilder.build();
        APIService classifyService = retrofit.create(APIService.class);

        Call<Category> call = classifyService.getCategories();
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                try {
                    // A null body throws here, before isFirstTime runs, so an empty response does
                    // not use up the first-run flag.
                    dataArrayList = response.body().getData();

                    // isFirstTime writes its flag on the call that returns true, so only the first
                    // response that reaches this point inserts; every later one updates the
                    // existing rows.
                    if (isFirstTime()) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data dd = dataArrayList.get(i);
                            dbHelper.insertCAT(dd);
                        }
                    } else {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            Category.Data dd = dataArrayList.get(i);
                            dbHelper.updateCategory(dd);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {

            }
        });
    }

    public ImageView drawer_open;
    public TextView iv_free_style, iv_filter;
    public ImageView iv_play;
    public DrawerLayout drawerLayout;
    public LinearLayout wa_saver, insta_saver;
    public TextView iv_wa;
    public LinearLayout rateus, shareapp;

    /**
     * setContentView has to come before init, because init looks up views. Both dbHelper and the
     * views must exist before the async network and ad callbacks that use them can fire.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseAnalytics.getInstance(this);
        Window window = getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled because
        // setStatusBarColor takes effect only with that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white00));
        customProgress = CustomProgress.getInstance();
        setContentView(R.layout.beauty_activity_home_main);
        RatePref = getApplicationContext().getSharedPreferences("RatePref", MODE_PRIVATE);
        Rateeditor = RatePref.edit();

        init();

        BeautyApp.appOpenManager.isAdShow = true;
        homeClickLog = new HashMap<>();
        dbHelper = new DBHelper(this);

        // Reserve height: the width in dp is widthPixels / density + 0.5, truncated, and above 500
        // dp takes 90 dp, else 50 dp. For example, 1080 px at density 3.0 gives 360.5, truncated
        // to 360, so 50 dp is used.
        int add = DisplayUtils.dp2px(BeautyApp.context, (int) ((BeautyApp.context.getResources().getDisplayMetrics().widthPixels / BeautyApp.context.getResources().getDisplayMetrics().density) + 0.5f) > 500 ? 90 : 50);
        int padding;
        // This test uses raw pixels, not dp: a 480 px wide screen takes 153 dp, and a 481 px one
        // takes 190 dp.
        if (this.getResources().getDisplayMetrics().widthPixels <= 480) {
            padding = DisplayUtils.dp2px(BeautyApp.context, 153);
        } else {
            padding = DisplayUtils.dp2px(BeautyApp.context, 190);
        }
        // The height limit subtracts both reserves from the screen height, so it drops as either
        // reserve grows.
        CollageConfig.InitMaxShowSize(getResources().getDisplayMetrics().widthPixels, DisplayUtils.getScreenHeight(BeautyApp.context) - padding - add);
        // Categories are fetched only when a network is available; otherwise a toast is shown and
        // this screen does not retry.
        if (NetworkCheck.isNetworkAvailable(this)) {
            getStickers();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        // addFirstFlag sets the flag that isFirstOpen checks, so this block runs only on the first
        // launch while the preferences file survives.
        if (isFirstOpen()) {
            addFirstFlag();
            SharepreferencesUtil.setSharepreferences(this);
        }

        // The dialog's button asks for all three permissions with request code 200, and
        // onRequestPermissionsResult handles the answer.
        this.permissionDialog = DialogUtils.createPermissionDialog(this, false);
        this.permissionDialog.findViewById(R.id.btn_permission).setOnClickListener(view ->
                ActivityCompat.requestPermissions(HomeActivity.this, permissions, 200));
        // Shown only when all three are missing; holding any one of them, for example only the
        // camera, skips the dialog.
        if (!this.hasPermission(permissions[0]) && !this.hasPermission(permissions[1]) && !this.hasPermission(permissions[2])) {
            this.permissionDialog.show();
        } else {
            if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
                this.permissionDialog.dismiss();
            }
        }
        // Ads load last, after init has bound card_view, iv_native_image and nativeAdContainer,
        // which the ad callbacks change.
        LoadNative();
        loadadsAdmob();
    }


    /**
     * Requests one native ad. On success the ad is inflated into a layout, filled in and placed in
     * the container. The listener toggles between card_view with the ad and the placeholder image.
     * Setup exceptions are printed and leave the placeholder state untouched.
     */
    private void LoadNative() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeads));
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.beauty_native_ad_container_bigger, null);

                populateUnifiedNativeAdView(nativeAd, adView);
                // Clearing the container first keeps a later ad from being stacked on an earlier
                // one.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            });

            AdLoader adLoader = builder.
                    withAdListener(new AdListener() {
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            card_view.setVisibility(View.GONE);
                            iv_native_image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            card_view.setVisibility(View.VISIBLE);
                            iv_native_image.setVisibility(View.GONE);
                        }
                    }).
                    build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true without checking on API 22 and below, where permissions are granted at install;
     * from API 23 it asks the runtime grant state.
     */
    private boolean hasPermission(String str) {
        return !this.isAboveLollipop() || ContextCompat.checkSelfPermission(this, str) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Binds the views and makes this activity the click handler for every tile and drawer item, so
     * all navigation goes through onClick.
     */
    private void init() {
        card_view = findViewById(R.id.card_view);
        iv_native_image = findViewById(R.id.iv_native_image);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer_open = findViewById(R.id.ic_drawer);
        wa_saver = findViewById(R.id.wa_saver);
        insta_saver = findViewById(R.id.insta_saver);
        iv_filter = findViewById(R.id.iv_filter);
        iv_free_style = findViewById(R.id.iv_free_style);
        iv_play = findViewById(R.id.iv_play);
        iv_wa = findViewById(R.id.iv_wa);
        rateus = findViewById(R.id.rateus);
        shareapp = findViewById(R.id.shareapp);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        ImageView iv_camera = findViewById(R.id.iv_camera);
        TextView iv_edit = findViewById(R.id.iv_edit);
        TextView iv_creation = findViewById(R.id.iv_creation);
        TextView iv_collage = findViewById(R.id.iv_collage);

        drawer_open.setOnClickListener(this);
        iv_creation.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        iv_collage.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        iv_free_style.setOnClickListener(this);
        wa_saver.setOnClickListener(this);
        insta_saver.setOnClickListener(this);
        iv_wa.setOnClickListener(this);
        rateus.setOnClickListener(this);
        shareapp.setOnClickListener(this);
        // The drawer's privacy and feedback items are handled in onClick too.
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);

        // The WA saver entry is hidden on API 30 and above and shown below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wa_saver.setVisibility(View.GONE);
        } else {
            wa_saver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for API 23 and above, since the test is strictly greater than 22.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Tile cases set btnClick before checking permission, so that a permission request started
     * here can open the same target in onRequestPermissionsResult. log starts as "Gallery" and is
     * changed only by the camera and collage cases.
     */
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        String log = "Gallery";

        switch (id) {

            // Opening uses the absolute Gravity.RIGHT while the other cases close with
            // GravityCompat.END; in a left-to-right layout both refer to the same edge.
            case R.id.ic_drawer:
                try {
                    // open the drawer attached to the right edge
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the camera screen without any permission check or interstitial.
            case R.id.iv_camera:
                Intent selfiecamera = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(selfiecamera);
                log = "Selfie";
                homeClickLog.put("click", log);
                break;

            // Edit allows a single image and shows no interstitial, and it logs "Gallery" whether
            // or not the permission was granted.
            case R.id.iv_edit:
                btnClick = 1;
                // Only the two storage permissions are required; the camera grant is not checked.
                boolean permStoragedit = hasPermission(permissions[0]) && hasPermission(permissions[1]);
                if (permStoragedit) {
                    CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 1, "edit");
                    homeClickLog.put("click", log);
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                    homeClickLog.put("click", log);
                }
                break;
            case R.id.iv_collage:
                btnClick = 2;
                boolean perm_collage = this.hasPermission(permissions[0]) && this.hasPermission(permissions[1]);
                if (perm_collage) {
                    // Collage allows up to 9 images; showInterstitial runs only after the picker
                    // has been started.
                    CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 9, "collage");
                    showInterstitial();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                // Set after the branch, so a collage tap is logged whether the picker opened or a
                // permission request was made.
                log = "Collage";
                homeClickLog.put("click", log);
                break;
            case R.id.iv_free_style:
                btnClick = 3;
                boolean permStoragefreestyle = this.hasPermission(permissions[0]) && this.hasPermission(permissions[1]);
                if (permStoragefreestyle) {
                    CollageAlbumActivity.startAllPhotosActivity(this, 9, "freestyle");
                    showInterstitial();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                break;
            case R.id.wa_saver:
                btnClick = 4;
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                boolean permstoragewa = hasPermission(permissions[0]) && hasPermission(permissions[1]);
                if (permstoragewa) {
                    startActivity(new Intent(HomeActivity.this, WAStatusActivity.class));
                    showInterstitial();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                break;
            // Both views share this case and btnClick 5, and open InstagramActivity without an
            // interstitial.
            case R.id.insta_saver:
            case R.id.iv_wa:
                btnClick = 5;
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                boolean permstoragesta = hasPermission(permissions[0]) && hasPermission(permissions[1]);
                if (permstoragesta) {
                    startActivity(new Intent(HomeActivity.this, InstagramActivity.class));
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                break;
            case R.id.iv_creation:
                btnClick = 6;
                boolean permStoragecreation = hasPermission(permissions[0]) && hasPermission(permissions[1]);
                if (permStoragecreation) {
                    intent = new Intent(HomeActivity.this, CreationActivity.class);
                    startActivity(intent);
                    showInterstitial();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                break;
            case R.id.iv_filter:
                btnClick = 7;
                boolean perfilter = hasPermission(permissions[0]) && hasPermission(permissions[1]);
                if (perfilter) {
                    CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 1, "filter");
                    showInterstitial();
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 200);
                }
                // Filter logs with the default "Gallery" value.
                homeClickLog.put("click", log);

                break;
            // Shares a text that holds a store link built from this package name. If no chooser
            // can start, the failure is ignored and the drawer is still closed afterwards.
            case R.id.shareapp:
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception ignored) {
                }
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                break;
            case R.id.rateus:
                RateDialog dialogRate = new RateDialog(this, false);
                dialogRate.show();
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                break;
            // The drawer closes only after the browser intent has started; if no app can open the
            // link, the exception is swallowed and the drawer stays open.
            case R.id.privacy_policy:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/privacy"));
                    startActivity(browserIntent);
                    if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        drawerLayout.closeDrawer(GravityCompat.END);
                    }
                } catch (Exception e) {
                }
                break;

            case R.id.feedback:
                intent = new Intent(HomeActivity.this, ContactUsActivity.class);
                startActivity(intent);
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                break;
        }
    }


    /**
     * No-op while no ad is held. Callers start their target screen first, so the ad appears over
     * it. isAdShow is set as soon as show() returns, and the content callback then updates it
     * again.
     */
    private void showInterstitial() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(HomeActivity.this);
                BeautyApp.appOpenManager.isAdShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes flag 1 and mCurrentCameraId 1 to the "isfirst" file; apply() saves in the background.
     */
    public void addFirstFlag() {
        SharedPreferences.Editor edit = getSharedPreferences("isfirst", MODE_PRIVATE).edit();
        edit.putInt("flag", 1);
        edit.putInt("mCurrentCameraId", 1);
        edit.apply();
    }

    /**
     * An unset flag reads as 0, so this stays true until addFirstFlag has run.
     */
    public boolean isFirstOpen() {
        return getSharedPreferences("isfirst", MODE_PRIVATE).getInt("flag", 0) == 0;
    }

    /**
     * Uses this activity's own preferences file. The first call reads false, writes true and
     * returns true; every later call reads true and returns false.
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
     * Shown after a storage denial that can still be explained. OK asks for the permissions again;
     * Later moves the task to the back and finishes this activity.
     */
    private void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Allow permission");
        builder.setMessage("Allow permission so you can access gallery so you can edit photos");
        builder.setPositiveButton("OK", (dialog, which) -> {
            ActivityCompat.requestPermissions(HomeActivity.this, HomeActivity.permissions, 200);
            dialog.cancel();
        });
        builder.setNegativeButton("Later", (dialog, which) -> {
            dialog.cancel();
            moveTaskToBack(true);
            finish();
        });
        builder.create().show();
    }

    /**
     * Loads one interstitial into mInterstitialAd. After a shown ad is dismissed it loads again,
     * so an ad is ready for the next tile. A failed load or a failed show does not start another
     * load.
     */
    public void loadadsAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                BeautyApp.appOpenManager.isAdShow = false;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        BeautyApp.appOpenManager.isAdShow = false;
                        mInterstitialAd = null;
                        loadadsAdmob();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The field is left as it was, and no reload starts here.
                        BeautyApp.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on show, so showInterstitial cannot present the same ad twice.
                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow = true;
                    }
                });
            }
        });
    }

    /**
     * Registers the asset views by id, fills the headline, call to action and icon, and calls
     * setNativeAd last so the ad is bound to a fully built view.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

        TextView headline = (TextView) nativeAdView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());

        // A missing call to action hides its view but keeps its space (INVISIBLE), while a missing
        // icon removes its space (GONE).
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            TextView cta = (TextView) nativeAdView.getCallToActionView();
            cta.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Back closes an open drawer first. Otherwise it shows a progress dialog and loads a fresh
     * interstitial. InHousetAdsActivity opens whether the load succeeds or fails, and on success
     * the ad is shown over it. Returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                this.drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                // Hidden in both load callbacks, and again in onDestroy in case the screen dies
                // first.
                customProgress.showProgress(this, "Loading...", false);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.interads), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow = false;
                        Intent exitIntent = new Intent(HomeActivity.this, InHousetAdsActivity.class);
                        startActivity(exitIntent);
                        customProgress.hideProgress();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Replaces any interstitial already held, so an ad loaded for the tiles is
                        // dropped here.
                        mInterstitialAd = interstitialAd;
                        // As in loadadsAdmob, dismissal starts another load for the tiles.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BeautyApp.appOpenManager.isAdShow = false;
                                loadadsAdmob();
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

                        // The exit screen starts before show(), so the ad covers it.
                        Intent exitIntent = new Intent(HomeActivity.this, InHousetAdsActivity.class);
                        startActivity(exitIntent);

                        try {
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(HomeActivity.this);
                            }
                            BeautyApp.appOpenManager.isAdShow = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        customProgress.hideProgress();
                    }
                });
            }
        }
        return false;
    }

    /**
     * Created in onCreate and dismissed in onRequestPermissionsResult when a grant arrives with no
     * tile tapped.
     */
    public Dialog permissionDialog;

    /**
     * Only request code 200 is handled, and only grantResults[0], which is the read-storage result
     * given the array order; write and camera results are not checked. For example, read granted
     * with write denied counts as granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0) {
            try {
                Intent intent;
                boolean storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // Both rationale checks are true only when the user denied without choosing not to
                // be asked again. After a permanent denial nothing happens here.
                if (!storage && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openDialog();
                } else if (storage) {
                    // Permission was granted from inside a tile, so that tile's target is opened
                    // now with its image limits, in the same gallery as a tap with the permission.
                    if (btnClick == 1) {
                        CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 1, "edit");

                    } else if (btnClick == 2) {
                        CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 9, "collage");
                        return;
                    } else if (btnClick == 3) {
                        CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 9, "freestyle");
                        return;

                    } else if (btnClick == 4) {
                        intent = new Intent(HomeActivity.this, WAStatusActivity.class);
                        startActivity(intent);
                    } else if (btnClick == 5) {
                        intent = new Intent(HomeActivity.this, InstagramActivity.class);
                        startActivity(intent);
                        return;
                    } else if (btnClick == 6) {
                        intent = new Intent(HomeActivity.this, CreationActivity.class);
                        startActivity(intent);
                        return;
                    } else if (btnClick == 7) {
                        CollageAlbumActivity.startAllPhotosActivity(HomeActivity.this, 1, "filter");
                        return;

                    } else {
                        permissionDialog.dismiss();
                        return;
                    }
                    // Reached only for btnClick 1 and 4; the other tiles return before this point.
                    showInterstitial();
                }
            } catch (Exception e) {
                // Failures here produce no output and are not rethrown.
                e.fillInStackTrace();
            }
        }
    }

    public void onStart() {
        super.onStart();  // Always call the superclass method first
    }

    /**
     * Each resume increments both static counters. While RATE_LATER is false, the fifth resume
     * shows the rating dialog and resets countrate. While RATE_LATER is true, countrate keeps
     * growing, so once the flag is cleared the next resume prompts at once.
     */
    public void onResume() {
        super.onResume();
        countrate++;
        countratelater++;

        if (!RatePref.getBoolean("RATE_LATER", false)) {
            if (countrate >= 5) {
                countrate = 0;
                RateDialog dialogRate = new RateDialog(this, false);
                dialogRate.show();
            }
        }


        // The exact comparison means the flag is cleared on every tenth resume. commit() writes
        // synchronously, so the next resume sees the new value.
        if (countratelater == 10) {
            Rateeditor.putBoolean("RATE_LATER", false);
            Rateeditor.commit();
            countratelater = 0;
        }

    }

    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }


    public void onStop() {
        super.onStop();  // Always call the superclass method first
    }


    /**
     * Hides the progress dialog before teardown, since the back-key ad load may still be showing
     * it.
     */
    public void onDestroy() {
        customProgress.hideProgress();
        super.onDestroy();

    }


}
