/*
 * Shows a swipeable pager over one of three status lists and lets the user save, share or repost
 * the entry on screen. onCreate runs initData, which starts the interstitial load, adds the banner
 * and picks the list from the intent extras, then initViews, which builds one fragment per entry
 * and wires the buttons. The fields pos, url and imgFile hold the current page; the page listener
 * refreshes them and the button handlers read them. Back and the up button both go through
 * goBackToActivity, which shows a loaded interstitial before finishing.
 */
package ixdenor.selfiecamera.makeup.photoeditor.wpstatus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.ViewImageActivity;
import ixdenor.selfiecamera.makeup.photoeditor.adapter.FragmenetAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.application.BeautyApp;
import ixdenor.selfiecamera.makeup.photoeditor.fragments.ImageViewFragment;
import ixdenor.selfiecamera.makeup.photoeditor.model.ModelStatus;
import ixdenor.selfiecamera.makeup.photoeditor.util.Constants;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppPictureAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppSavedStatusesAdaptor;
import ixdenor.selfiecamera.makeup.photoeditor.wpstatus.Adaptor.WhatsAppVideosAdaptor;

public class WAViewImageActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public TextView tvPercentage;

    public static int BtnClickCount = 0;
    /**
     * Null until a load succeeds, and set back to null when the ad shows, is dismissed or fails to
     * load, so each loaded ad is shown at most once.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * True when the intent's "SAVED" extra is set; then the saved-statuses list is used whatever
     * type holds.
     */
    public boolean isSaved;
    public String type;
    /**
     * Set true in onPause, onStop and onDestroy, and false in initData and onResume.
     */
    public boolean isActivityLeft;
    public int pos;
    public File imgFile;
    public ArrayList<ModelStatus> modelStatuses;
    /**
     * Starting page from the intent's "pos" extra, default 0; must be a valid index into
     * modelStatuses.
     */
    public int position;
    public ImageView iv_share, iv_save, iv_repost , exitEditMode;
    public String url;
    /**
     * Empty until initViews sets it to WAStatusActivity.SAVED_PATH; it is both the save target
     * folder and the folder checked for an existing copy.
     */
    public String path = "";

    /**
     * Builds a content URI for imgFile under the authority packageName + ".provider"; FileProvider
     * throws IllegalArgumentException if that authority or the file's folder is not configured for
     * it.
     */
    private Uri createCacheFile() {
        return FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationInfo().packageName + ".provider", imgFile);
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density and truncating, e.g. 1080
     * px at density 2.75 gives 392.7, so 392 dp.
     */
    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Takes the extension from the path and maps it, e.g. "/a/b.jpg" gives "jpg" and then
     * "image/jpeg"; the result is null when the extension is missing or unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }



    /**
     * Runs before initViews and fills in modelStatuses and position, which initViews depends on.
     */
    private void initData() {
        isActivityLeft = false;
        LoadAds();

        tvPercentage = findViewById(R.id.tvPercentage);
        progressBar = findViewById(R.id.progressBar);
        iv_share = findViewById(R.id.iv_share);
        iv_save = findViewById(R.id.iv_save);
        iv_save.setVisibility(View.VISIBLE);
        iv_repost = findViewById(R.id.iv_repost);
        exitEditMode = findViewById(R.id.exitEditMode);
        exitEditMode.setOnClickListener(view -> {
            onBackPressed();
        });

        LinearLayout adContainer = this.findViewById(R.id.banner_container);
        // The banner is built in code; loadBanner sets its size before loading, because the ads
        // library requires a size before loadAd.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerads));
        adContainer.addView(adView);
        loadBanner(this, adView);

        // Missing extras fall back to page 0, not saved, and a null type.
        try {
            position = getIntent().getIntExtra("pos", 0);
            isSaved = getIntent().getBooleanExtra("SAVED", false);
            type = getIntent().getStringExtra("atype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved statuses win over type; otherwise "0" picks the picture list and any other value
        // the video list, a missing type included. type is read only when isSaved is false. The
        // list is the adaptor's static list, not a copy.
        modelStatuses = isSaved ? WhatsAppSavedStatusesAdaptor.arrayList : "0".equals(type) ? WhatsAppPictureAdaptor.arrayList : WhatsAppVideosAdaptor.arrayList;
    }

    /**
     * Needs initData to have run, since it reads modelStatuses and position.
     */
    private void initViews() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // With an empty list only a toast is shown; no adapter is set and the buttons get no
        // listeners.
        if (modelStatuses.size() != 0) {
            for (int i = 0; i < modelStatuses.size(); i++) {
                // Every entry gets its own fragment with its full path under "url", and all
                // fragments are created up front.
                Fragment obj = new ImageViewFragment();
                fragmentList.add(obj);
                Bundle bundle = new Bundle();
                bundle.putString("url", modelStatuses.get(i).getFull_path());
                obj.setArguments(bundle);
            }
            viewPager.setAdapter(new FragmenetAdapter(getSupportFragmentManager(), fragmentList));
            // Index errors from this position surface on the get calls below if the intent's "pos"
            // is out of range.
            viewPager.setCurrentItem(position);
            // pos is the page on screen; share reads it and onPageSelected keeps it current
            pos = position;
            url = modelStatuses.get(position).getFull_path();

            path = WAStatusActivity.SAVED_PATH;
            File file2 = new File(url);
            // The icon is ic_save when a file of the same name already exists in the saved folder,
            // e.g. url "/x/y/a.jpg" checks path + "/a.jpg"; otherwise ic_save_black.
            iv_save.setImageResource((new File(path, file2.getName()).exists()) ? R.drawable.ic_save : R.drawable.ic_save_black);

            imgFile = new File(modelStatuses.get(position).getFull_path());
            // Only onPageSelected does work; it keeps pos, imgFile, url and the save icon in step
            // with the visible page, so the buttons always act on it.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageSelected(int pos1) {
                    pos = pos1;
                    imgFile = new File(modelStatuses.get(pos).getFull_path());
                    url = modelStatuses.get(pos).getFull_path();

                    File outputFile = new File(url);

                    iv_save.setImageResource((new File(path, outputFile.getName()).exists()) ? R.drawable.ic_save : R.drawable.ic_save_black);
                }
            });

            // Copies the current url into the saved folder; copyFile switches the icon to ic_save
            // on success.
            iv_save.setOnClickListener(view -> {
                       copyFileOrDirectory(url, path);
            });
            iv_share.setOnClickListener(view -> {
                // Shares the current page's file with the MIME type guessed from its extension;
                // the type is null when none matches.
                shareVia(getMimeType(modelStatuses.get(pos).getFull_path()));
            });
            iv_repost.setOnClickListener(view -> {
                // Reposts imgFile to the package named by Constants.WHATSAPP.
                sharePhoto(Constants.WHATSAPP);
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the adaptive size from getAdSize and then loads a fresh request into the given view.
     */
    public static void loadBanner(Activity activity, AdView mAdView) {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size with screen width.
        mAdView.setAdSize(getAdSize(activity));
        // Load the banner ad.
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads asynchronously; the callbacks keep BeautyApp.appOpenManager.isAdShow true only while
     * the interstitial is on screen.
     */
    public void LoadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        BeautyApp.appOpenManager.isAdShow = false;
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        BeautyApp.appOpenManager.isAdShow = false;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference here means a later back press
                                        // finds null and skips the ad.
                                        mInterstitialAd = null;
                                        BeautyApp.appOpenManager.isAdShow = true;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        BeautyApp.appOpenManager.isAdShow=false;
                    }
                });

    }

    /**
     * outToDirectory is the destination file itself. Its parent folders and an empty file are
     * created first, then the channel copy writes source.size() bytes from position 0;
     * FileOutputStream truncates an existing file, so a repeat save overwrites it. Both channels
     * are closed by try-with-resources, even when the copy throws.
     */
    public void copyFile(File file, File outToDirectory) throws IOException {
        if (!outToDirectory.getParentFile().exists()) {
            outToDirectory.getParentFile().mkdirs();
        }

        if (!outToDirectory.exists()) {
            outToDirectory.createNewFile();
        }

        try (FileChannel source = new FileInputStream(file).getChannel();
             FileChannel destination = new FileOutputStream(outToDirectory).getChannel()) {
            destination.transferFrom(source, 0, source.size());
            Toast.makeText(this, "Status Saved", Toast.LENGTH_SHORT).show();
            iv_save.setImageResource(R.drawable.ic_save);
        }
    }

    /**
     * Copies str into the folder str2, keeping its name. A directory is mirrored recursively, e.g.
     * "/s/d" holding "a.jpg" saved into "/t" becomes "/t/d/a.jpg". Each recursive call has its own
     * try, so one failing child shows "Save Failed" and the loop goes on with the rest.
     */
    public void copyFileOrDirectory(String str, String str2) {
        try {
            File file = new File(str);
            File file2 = new File(str2, file.getName());
            if (file.isDirectory()) {
                for (String str3 : file.list()) {
                    copyFileOrDirectory(new File(file, str3).getPath(), file2.getPath());

                }
                return;
            }
            copyFile(file, file2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A show error is caught and only printed, so back still works. super.onBackPressed is used
     * because calling onBackPressed would come straight back here.
     */
    public void goBackToActivity() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                BeautyApp.appOpenManager.isAdShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }


    /**
     * setContentView must come before initData and initViews, since both look up views by id.
     */
    @Override
    @TargetApi(16)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_view_pager);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up button takes the same path as back.
        if (menuItem.getItemId() == android.R.id.home) {
            goBackToActivity();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * onPause, onResume and onStop only flip isActivityLeft; they add nothing else to the default
     * lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
    }

    @Override
    public void onStop() {
        isActivityLeft = true;
        super.onStop();
    }

    /**
     * When the package is installed, imgFile goes to it as a content URI, with its MIME type taken
     * from the content resolver. Otherwise a toast is shown and the store page for that package is
     * opened.
     */
    public void sharePhoto(String packageName) {
        if (ViewImageActivity.isPackageInstalled(WAViewImageActivity.this, packageName)) {
            Uri uriFile = createCacheFile();
            if (uriFile != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Without this flag, the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriFile, WAViewImageActivity.this.getContentResolver().getType(uriFile));
                intent.putExtra(Intent.EXTRA_STREAM, uriFile);
                intent.putExtra(Intent.EXTRA_TEXT, "Personalise more creative photos with this app \nhttps://play.google.com/store/apps/details?id=" + WAViewImageActivity.this.getPackageName());
                intent.setPackage(packageName);
                WAViewImageActivity.this.startActivity(intent);
                return;
            }
            Toast.makeText(WAViewImageActivity.this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(WAViewImageActivity.this, "Can't find this App, please download and try it again", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + packageName));
        WAViewImageActivity.this.startActivity(i);
    }

    /**
     * Uses the same provider authority as createCacheFile and the imgFile of the current page, and
     * offers the system chooser instead of a fixed app.
     */
    public void shareVia(String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(str);
        Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imgFile);
        intent.putExtra(Intent.EXTRA_TEXT, "Get more status with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
